/*
 * Turns an order response's payInfo code into a display label and classifies its orderSource.
 * getPayType and getPayMode map the same codes to partly different string resources. getPayType
 * returns "" for a null response or an unlisted code. getPayMode falls back to the offline label
 * and then lets onlinePayStatus and the "hph002" source override the switch result. The three is*
 * checks compare orderSource exactly, case included.
 */
package zct.hsgd.hxdorder.utils;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.WinBase;

public class OrderUtils {
    public static final String PAY_PLATEFORM = "1";

    /**
     * Codes "31" and "32" share one label. Code "1" splits on whether arrivalDate is set: with a
     * date it gives the cash label, without one the offline-case label, which code "2" also uses.
     * Example: payInfo "14" gives pay_alipay.
     */
    public static String getPayType(Context context, M731Response m731Response) {

        String payType = "";
        if (m731Response != null) {
            switch (m731Response.payInfo) {
                case "1":
                    if (!TextUtils.isEmpty(m731Response.arrivalDate)) {
                        payType = context.getResources().getString(R.string.pay_cash);
                    } else {
                        payType = context.getResources().getString(R.string.pay_offline_case);
                    }
                    break;
                case "2":
                    payType = context.getResources().getString(R.string.pay_offline_case);
                    break;
                case "5":
                    payType = context.getResources().getString(R.string.pay_unknown);
                    break;
                case "10":
                    payType = context.getResources().getString(R.string.pay_lakala_sdk);
                    break;
                case "11":
                    payType = context.getResources().getString(R.string.pay_lakala_wm);
                    break;
                case "13":
                    payType = context.getResources().getString(R.string.pay_scode_alipay);
                    break;
                case "12":
                    payType = context.getResources().getString(R.string.pay_lakala_mpos);
                    break;
                case "14":
                    payType = context.getResources().getString(R.string.pay_alipay);
                    break;
                case "15":
                    payType = context.getResources().getString(R.string.pay_autonomy);
                    break;

				case "16":
					payType = context.getResources().getString(R.string.winretail_pay_mode_transfer);
					break;

                case "32":
                case "31":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_huiqianbao);
                    break;
                case "36":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_balance);
                    break;

            }
        }
        return payType;
    }

    /**
     * 获取支付方式并转换为中文返回
     *
     * @param response
     * @return
     */
    public static String getPayMode(M731Response response) {

        // The response and its orderSource must be non-null. Unlisted or missing payInfo codes
        // fall back to the offline label rather than "".
        Context context = WinBase.getApplicationContext();
        String payMode = "";
        switch (response.payInfo == null ? "" : response.payInfo) {

            // Codes "2" and "10" both map to the quick-pay label here, whereas getPayType gives
            // them different labels.
            case "2":
            case "10":
                payMode = context.getString(R.string.order_pay_now_kj);
                break;
            case "13":
                payMode = context.getString(R.string.pay_scode_alipay);
                break;
            case "14":
                payMode = context.getString(R.string.order_pay_now_zhifubao);
                break;
            case "15":
                payMode = context.getString(R.string.pay_autonomy);
                break;
            case "11":
                payMode = context.getString(R.string.order_wx_pay_code);
                break;
            case "12":
                payMode = context.getString(R.string.order_pay_pos);
                break;
            case "1":
                // type为1时，有到货日期与没有到货日期对应不同的支付方式
                if (!TextUtils.isEmpty(response.arrivalDate)) {
                    payMode = context.getString(R.string.ordercommit_pay_offline);
                } else {
                    payMode = context.getString(R.string.order_pay_delivery);
                }
                break;
			case "16":
				payMode = context.getString(R.string.winretail_pay_mode_transfer);
				break;
            case "31":
            case "32":
                payMode = context.getString(R.string.winretail_pay_mode_huiqianbao);
                break;
            case "36":
                payMode = context.getResources().getString(R.string.winretail_pay_mode_balance);
                break;
            default:
                payMode = context.getString(R.string.ordercommit_pay_offline);
                break;
        }
        // Any onlinePayStatus other than 0 or 1 discards the switch result: code "2" becomes the
        // delivery label and every other code the offline label. Example: payInfo "13" with status
        // 2 yields the offline label, not the Alipay one.
        if (response.onlinePayStatus != 0 && response.onlinePayStatus != 1) {
            if ("2".equals(response.payInfo)) {
               payMode = context.getString(R.string.order_pay_delivery);
            } else {
               payMode = context.getString(R.string.ordercommit_pay_offline);
            }

        }
        // Checked last, so it wins over both steps above: an "hph002" order with onlinePayStatus 0
        // always shows pay_offline_case_online, whatever payInfo holds.
        if(response.orderSource.equals("hph002") && response.onlinePayStatus == 0){
            payMode = context.getString(R.string.pay_offline_case_online);
        }
        return payMode;
    }

    /**
     * 判断是否为经销商销退订单
     * @param m731Response
     * @return
     */
    public static boolean isHdhThd(M731Response m731Response){
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null
        // orderSource gives false here. The response itself must be non-null.
        return TextUtils.equals(m731Response.orderSource, "HDHTHD");
    }

    /**
     * 判断是否为标准渠道
     * @param m731Response
     * @return
     */
    public static boolean isHph(M731Response m731Response){
        return TextUtils.equals(m731Response.orderSource, "hph002");
    }

    /**
     * 判断是否为经销商渠道
     * @param m731Response
     * @return
     */
    public static boolean isHdh(M731Response m731Response){
        // True for "HDHTHD" and "hdh001"; any other value, including null, gives false.
        return isHdhThd(m731Response) || TextUtils.equals(m731Response.orderSource, "hdh001");
    }

}
