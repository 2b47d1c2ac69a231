package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 取消一个替下单
 */
public class WinProtocol7312 extends WinProtocolBase {
    private final JsonObject mBody = new JsonObject();

    public WinProtocol7312(Context context, String customerId, String preOrderNo) {
        super(context);
        mBody.addProperty("customerId", customerId);
        mBody.addProperty("preOrderNo", preOrderNo);
    }

    @Override
    public int getProtocolType() {
        return 7312;
    }

    @Override
    protected String getRequestInfo() {
        return mBody.toString();
    }
}
