package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 地区是否限制营业执照：应答 {"checkIsNotLimit":"1"}(不限区域，身份证照片可代替营业执照)或"0"
 */
public class WinProtocol802 extends WinProtocolBase {
    private final String mRegionCode;

    public WinProtocol802(Context context, String regionCode) {
        super(context);
        mRegionCode = regionCode;
    }

    @Override
    public int getProtocolType() {
        return 802;
    }

    @Override
    protected String getRequestInfo() {
        try {
            return new JSONObject().put("regionCode", mRegionCode).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
