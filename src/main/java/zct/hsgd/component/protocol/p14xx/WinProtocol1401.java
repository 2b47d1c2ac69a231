package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 上传订单照片；应答 {"photoUrl":…}
 */
public class WinProtocol1401 extends WinProtocolBase {
    private final M1401Request mRequest;

    public WinProtocol1401(Context context, M1401Request request) {
        super(context);
        mRequest = request;
    }

    @Override
    public int getProtocolType() {
        return 1401;
    }

    @Override
    protected String getRequestInfo() {
        return new Gson().toJson(mRequest);
    }
}
