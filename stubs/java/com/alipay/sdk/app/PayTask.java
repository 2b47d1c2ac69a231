package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the app-payment cashier). There is no cashier and no
 * account here: every payment comes back unpaid, as Alipay reports a failed payment
 * (resultStatus 4000), with the order string it was given echoed in the memo.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call; must not run on the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("PayTask.pay must not run on the main thread");
        }
        return "resultStatus={4000};memo={订单未支付: " + orderInfo + "};result={}";
    }
}
