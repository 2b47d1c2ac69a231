package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订货会订单支付：订货会统一服务支付，应答带支付宝支付所需的订单信息
 */
public class WinProtocol668 extends WinProtocolBase {
    private final JsonObject mBody = new JsonObject();

    public WinProtocol668(Context context, String payOrderNo, String channelId, String bizType, String businessType) {
        super(context);
        mBody.addProperty("payOrderNo", payOrderNo);
        mBody.addProperty("channelId", channelId);
        mBody.addProperty("bizType", bizType);
        mBody.addProperty("businessType", businessType);
    }

    @Override
    public int getProtocolType() {
        return 668;
    }

    @Override
    protected String getRequestInfo() {
        return mBody.toString();
    }
}
