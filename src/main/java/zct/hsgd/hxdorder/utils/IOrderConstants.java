/*
 * Shared order constants: integer codes for the order-list action buttons, order status keys and
 * display labels for payment methods. Interface fields are implicitly public static final. The int
 * fields and the String literal fields are compile-time constants. Each payment label, however, is
 * read from the application's string resources when the interface is first initialized, so
 * WinBase.getApplication() must already be set before any of those labels is touched.
 */
package zct.hsgd.hxdorder.utils;

import zct.hsgd.component.R;
import zct.hsgd.winbase.WinBase;

public interface IOrderConstants {
    // 我的订单页面的按钮类型
    int ACTION_TO_CART = 0; // 再次购买
    int ACTION_PAY_NOW = 1; // 立即支付
    int ACTION_TO_CALL = 2; // 我要催单
    int ACTION_CHAT_ONLINE = 3; // 在线客服
    int ACTION_ORDER_CLICK = 4;
    int ACTION_EVALUATION = 5; // 立即评价
    int ACTION_CANCEL_ORDER = 6; // 取消订单
    int ACTION_GOODS_FINISH = 7; // 完成
    int ACTION_REL_TIME_FINISH = 8;
    int ACTION_HPH_SHOW_LOGISTICS = 9; // 实时物流
    int ACTION_HPH_SHOW_ABNORMAL = 10; // 查看异常

    /**
     * These three status keys hold the same values as the matching constants in OrderConstant.
     */
    String SHOW_ORDER_STATUS_CHECKED = "order_checked";

    String SHOW_ORDER_STATUS_UNCHECKED = "order_check";
    String SHOW_ORDER_STATUS_FINISHED = "order_finish";

    // 支付方式
    final static String PAY_DELIVERY_STR = WinBase.getApplication().getString(
            R.string.order_pay_delivery);

    final static String PAY_CASH_STR = WinBase.getApplication().getString(
            R.string.ordercommit_pay_offline);

    final static String PAY_QUICK_STR = WinBase.getApplication().getString(
            R.string.pay_lakala_sdk);

    final static String PAY_CARD_STR = WinBase.getApplication().getString(
            R.string.order_pay_pos);

    final static String PAY_BY_ALIPAY = WinBase.getApplication().getString(
            R.string.pay_scode_alipay);

    final static String PAY_BY_ALIPAY_SAOMA = WinBase.getApplication()
            .getString(R.string.order_pay_now_zhifubao);

    final static String PAY_WX_SCAN_STR = WinBase.getApplication().getString(
            R.string.order_wx_pay_code);

    final static String PAY_ONESELF_ZHIFU_STR = WinBase.getApplication()
            .getString(R.string.pay_autonomy);

	final static String PAY_MOBILE = WinBase.getApplication().getString(R.string.order_pay_mobile);

	final static String PAY_TRANSFER = WinBase.getApplication().getString(
            R.string.winretail_pay_mode_transfer);

    final static String PAY_HUIQIANBAO = WinBase.getApplication().getString(
            R.string.winretail_pay_mode_huiqianbao);

}
