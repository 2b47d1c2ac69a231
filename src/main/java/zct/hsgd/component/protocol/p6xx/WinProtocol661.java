package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 商城购物车结算支付：统一服务支付，应答带支付宝支付所需的订单信息
 */
public class WinProtocol661 extends WinProtocolBase {
    private final JsonObject mBody = new JsonObject();

    public WinProtocol661(Context context, String payOrderNo, String channelId, String bizType, String businessType) {
        super(context);
        mBody.addProperty("payOrderNo", payOrderNo);
        mBody.addProperty("channelId", channelId);
        mBody.addProperty("bizType", bizType);
        mBody.addProperty("businessType", businessType);
    }

    @Override
    public int getProtocolType() {
        return 661;
    }

    @Override
    protected String getRequestInfo() {
        return mBody.toString();
    }
}
