/*
 * Sends protocol 762 with a prepared M762Request as its body; that request's operType chooses
 * cancel, check or receipt.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订单操作：取消订单、核单、确认收货；应答 {"orderNo":…,"status":…}
 */
public class WinProtocol762 extends WinProtocolBase {
    public WinProtocol762(Context context, M762Request request) {
        super(context, 762, request);
    }
}
