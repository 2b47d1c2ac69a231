/*
 * Contract between the order list presenter and its page. It covers list results and errors, chat,
 * payment and payment-type outcomes, cart and location events, and control of the progress dialog.
 * It extends IShareWinWeakReferenceHelper.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 订单列表页面：OrderPresenter的结果
 */
public interface IOrderImpl extends IShareWinWeakReferenceHelper {
    /**
     * 一页订单已取得，totalCount 为该筛选下的订单总数
     */
    void getOrderSuccess(List<M731Response> orderList, int totalCount);

    /**
     * 订单列表请求失败，70103 表示没有更多
     */
    void getOrderError(int errorCode);

    /**
     * Receives the order together with the chat user info for it.
     */
    void chatToDealer(M731Response order, HxUserInfo userInfo);

    /**
     * 在线支付已完成
     */
    void paySuccess();

    /**
     * 订单的支付方式已更新
     */
    void updateOrderStateSuccess();

    /**
     * 收到定位广播
     */
    void handleReceiver();

    /**
     * Receives the order together with its list of payment types.
     */
    void getSelectPayTypeSuccess(M731Response response, List<PayTypesInfo> payTypes);

    /**
     * 订单商品已加入购物车
     */
    void goToShoppingCart();

    /**
     * 去慧支付(快捷支付)
     */
    void toHuiPay(M731Response order, String payType);

    /**
     * 打开钱包支付页面，url 相对网页地址
     */
    void toPayUrlPage(M731Response order, String url, String payType);

    void showProgressDialog();

    void hideProgressDialog();
}
