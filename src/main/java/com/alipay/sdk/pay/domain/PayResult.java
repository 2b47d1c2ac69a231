/*
 * Pulls resultStatus out of a raw payment result by splitting it on semicolons. Empty input, or no
 * item that matches, leaves the status null.
 */
package com.alipay.sdk.pay.domain;

import android.text.TextUtils;

/**
 * 支付宝支付结果：从 resultStatus={…};memo={…};result={…} 中取出resultStatus
 */
public class PayResult {
    private static final String KEY_STATUS = "resultStatus={";
    private String mResultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith(KEY_STATUS) && item.endsWith("}")) {
                // For example, "resultStatus={abc}" loses its 14-character prefix and its final
                // brace, giving "abc"; if a later item also matches, it overwrites the value.
                mResultStatus = item.substring(KEY_STATUS.length(), item.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return mResultStatus;
    }
}
