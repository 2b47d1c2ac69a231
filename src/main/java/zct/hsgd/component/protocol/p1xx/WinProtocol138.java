package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import com.google.gson.JsonObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 激活门店：业务员(srMobile)扫描预注册门店(preUserPhone)的二维码，带上扫码处的经纬度
 */
public class WinProtocol138 extends WinProtocolBase {
    private final String mSrMobile;
    private final String mPreUserPhone;
    private final String mLatitude;
    private final String mLongitude;

    public WinProtocol138(Context context, String srMobile, String preUserPhone, String latitude, String longitude) {
        super(context);
        mSrMobile = srMobile;
        mPreUserPhone = preUserPhone;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Override
    public int getProtocolType() {
        return 138;
    }

    @Override
    protected String getRequestInfo() {
        JsonObject body = new JsonObject();
        body.addProperty("srMobile", mSrMobile);
        body.addProperty("preUserPhone", mPreUserPhone);
        body.addProperty("latitude", mLatitude);
        body.addProperty("longitude", mLongitude);
        return body.toString();
    }
}
