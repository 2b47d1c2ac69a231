/*
 * Static entry point for a payment: startPay leaves the shared AliPayEntrance listening with only
 * the given callback and then starts onlinePay, while removeListener detaches a callback from that
 * same instance.
 */
package com.alipay.sdk.pay.invoke;

import android.app.Activity;

import com.alipay.sdk.pay.callback.AliPayEntrance;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;

public class AliPay {

    /**
     * 支付入口
     */
    private static AliPayEntrance sPayEntrance;

    /**
     * 支付接口
     *
     * @param activity
     * @param payOrderNo
     * @param channelId
     * @param platform
     * @param payResultListener
     */
    public static void startPay(Activity activity, String payOrderNo,String channelId,String platform, IPayResultCallback payResultListener) {
        sPayEntrance = AliPayEntrance.getAliPayEntrance();
        // Clearing before adding drops the listeners of any earlier payment, so only the latest
        // caller hears the result.
        sPayEntrance.clearListener();
        sPayEntrance.addListener(payResultListener);

        sPayEntrance.onlinePay(activity, payOrderNo, channelId, platform, payResultListener);
    }

    /**
     * 取消监听
     *
     * @param resultListener
     */
    public static void removeListener(IPayResultCallback resultListener) {
        // sPayEntrance is set only by startPay, so removing a listener before any payment has
        // started does nothing.
        if (sPayEntrance != null) {
            sPayEntrance.removeListener(resultListener);
        }
    }
}
