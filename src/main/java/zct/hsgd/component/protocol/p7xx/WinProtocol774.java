package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 可选的邀请人(服务用户所在地区的品牌业务员)，应答内容见M774Response
 */
public class WinProtocol774 extends WinProtocolBase {
    private final String mMobile;

    public WinProtocol774(Context context, String mobile) {
        super(context);
        mMobile = mobile;
    }

    @Override
    public int getProtocolType() {
        return 774;
    }

    @Override
    protected String getRequestInfo() {
        try {
            return new JSONObject().put("mobile", mMobile).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
