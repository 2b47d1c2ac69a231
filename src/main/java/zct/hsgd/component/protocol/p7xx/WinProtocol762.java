package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订单操作：取消订单、核单、确认收货；应答 {"orderNo":…,"status":…}
 */
public class WinProtocol762 extends WinProtocolBase {
    private final M762Request mRequest;

    public WinProtocol762(Context context, M762Request request) {
        super(context);
        mRequest = request;
    }

    @Override
    public int getProtocolType() {
        return 762;
    }

    @Override
    protected String getRequestInfo() {
        return new Gson().toJson(mRequest);
    }
}
