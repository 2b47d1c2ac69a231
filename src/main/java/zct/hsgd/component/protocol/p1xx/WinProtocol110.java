package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 获取注册验证码：codeType "1" 短信，"2" 语音
 */
public class WinProtocol110 extends WinProtocolBase {
    private final String mMobile;
    private final String mCodeType;

    public WinProtocol110(Context context, String mobile, String codeType) {
        super(context);
        mMobile = mobile;
        mCodeType = codeType;
    }

    @Override
    public int getProtocolType() {
        return 110;
    }

    @Override
    protected String getRequestInfo() {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mMobile);
        body.addProperty("codeType", mCodeType);
        return body.toString();
    }
}
