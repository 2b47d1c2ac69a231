package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 用户的图片(按类型，每类一项及其审核状态)，应答内容为M898Response的列表
 */
public class WinProtocol899 extends WinProtocolBase {
    private final String mUserId;
    private final String mTypes;

    /**
     * @param types 图片类型，逗号分隔；为null时查门店照片
     */
    public WinProtocol899(Context context, String userId, String types) {
        super(context);
        mUserId = userId;
        mTypes = types;
    }

    @Override
    public int getProtocolType() {
        return 899;
    }

    @Override
    protected String getRequestInfo() {
        try {
            return new JSONObject().put("userId", mUserId).put("types", mTypes).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
