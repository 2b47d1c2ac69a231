/*
 * Contract between the order detail presenter and its page. It covers fetched orders, confirmed
 * receipt, closing the page, location events and the progress dialog.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 订单详情页面：OrderInfoPresenter的结果
 */
public interface IOrderInfoImpl extends IShareWinWeakReferenceHelper {
    /**
     * 按订单号取得的订单
     */
    void getOrderSuccess(List<M731Response> orders);

    /**
     * 确认收货成功，resdesc 为该订单号
     */
    void getProtocol762Success(String resdesc);

    void finishActivity();

    /**
     * 收到定位广播
     */
    void onLocationObtained();

    void showProgressDialog();

    void hideProgressDialog();
}
