package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订单可用的支付方式；应答 {"payTypes":[{payType,payName,discount,payParam}]}
 */
public class WinProtocol763 extends WinProtocolBase {
    private final JsonObject mBody = new JsonObject();

    public WinProtocol763(Context context, String customerId, String orderNo, String latitude, String longitude) {
        super(context);
        mBody.addProperty("customerId", customerId);
        mBody.addProperty("orderNo", orderNo);
        mBody.addProperty("latitude", latitude);
        mBody.addProperty("longitude", longitude);
    }

    @Override
    public int getProtocolType() {
        return 763;
    }

    @Override
    protected String getRequestInfo() {
        return mBody.toString();
    }
}
