/*
 * Sends the server request that returns an order's pay info and turns its response into an
 * IMallCallback call. getPayResult picks protocol 668 when platform equals DINGHUOHUI and 661
 * otherwise, and both paths feed the reply through protocolResult. A successful response yields
 * onSucc with either the raw content or, when the content's channelId is "14", the param taken
 * from M661Response. An error response or content that fails to parse yields onFail.
 */
package com.alipay.sdk.pay.mgr;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol661;
import zct.hsgd.component.protocol.p6xx.WinProtocol668;
import zct.hsgd.component.protocol.p6xx.model.M661Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * 协议控制类 provide channelId param
 */
public class ProtocolMgr {

    private static final String DINGHUOHUI = "1";

    /**
     * 获取支付结果
     *
     * @param payOrderNo
     * @param channelId
     * @param bizType
     * @param businessType
     * @param platform
     * @param callback
     * @param payListener
     */
    public static void getPayResult(String payOrderNo, String channelId, String bizType, String businessType, String platform, final IMallCallback<String> callback, final IPayResultCallback payListener) {
        if (payListener != null) {
            // This runs before sending, so the listener's onPreExecute comes before the
            // onPostBackGround that AliPayEntrance calls once the result arrives.
            payListener.onPreExecute();
        }
        // A null or empty platform, or any value other than DINGHUOHUI, takes the 661 branch.
        if (!TextUtils.isEmpty(platform) && TextUtils.equals(DINGHUOHUI, platform)) {
            // 订货会订单支付: 订货会统一服务支付 接口号:668
            final WinProtocol668 sProtocol = new WinProtocol668(WinBase.getApplicationContext(), payOrderNo, channelId, bizType, businessType);
            sProtocol.setCallback(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int errCode, Response response, String errMsg) {
                    protocolResult(errCode, response, errMsg, callback);
                    // The callback is removed after it has run once, so the protocol object no
                    // longer holds the anonymous callback or, through it, callback.
                    sProtocol.removeCallback();
                }
            });
            sProtocol.sendRequest(true);
        } else {
            // 商城购物车结算支付: 统一服务支付 接口号:661
            final WinProtocol661 sProtocol = new WinProtocol661(WinBase.getApplicationContext(), payOrderNo, channelId, bizType, businessType);
            sProtocol.setCallback(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int errCode, Response response, String errMsg) {
                    protocolResult(errCode, response, errMsg, callback);
                    sProtocol.removeCallback();
                }
            });
            sProtocol.sendRequest(true);
        }
    }

    /**
     * 协议结果
     *
     * @param errCode
     * @param response
     * @param errMsg
     * @param callback
     */
    private static void protocolResult(int errCode, Response response, String errMsg, IMallCallback<String> callback) {
        // Success is judged by response.mError, not by the errCode argument.
        if (response.mError == 0) {
            if (callback != null) {
                try {
                    JSONObject object = new JSONObject(response.mContent);
                    if (object.has("channelId")) {
                        String channelId = object.optString("channelId");
                        // Only this channelId has the content parsed into M661Response, with just
                        // its param passed on. Any other value, or a missing channelId key, passes
                        // the whole content unchanged.
                        if(channelId.equals("14")){

                            M661Response mayaResponse = new M661Response(response.mContent);
                            callback.onSucc(mayaResponse.getParam(), null);
                        }else {
                            callback.onSucc(response.mContent, null);
                        }
                    } else {
                        callback.onSucc(response.mContent, null);
                    }
                } catch (JSONException e) {
                    // Content that is not a JSON object is reported through onFail with errMsg
                    // instead of reaching onSucc.
                    callback.onFail(response.mError, errMsg, null);
                }
            }
        } else {
            if (callback != null) {
                // With a null callback, both success and failure results are dropped silently.
                callback.onFail(response.mError, errMsg, null);
            }
        }
    }
}
