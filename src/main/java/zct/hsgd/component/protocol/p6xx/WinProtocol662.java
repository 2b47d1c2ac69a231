package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.p6xx.model.M662Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 检查订单能否进行下一步(如送货拍照)；允许时error为0
 */
public class WinProtocol662 extends WinProtocolBase {
    private final M662Request mRequest;

    public WinProtocol662(Context context, M662Request request) {
        super(context);
        mRequest = request;
    }

    @Override
    public int getProtocolType() {
        return 662;
    }

    @Override
    protected String getRequestInfo() {
        return new Gson().toJson(mRequest);
    }
}
