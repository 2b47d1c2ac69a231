/*
 * Sends protocol 7312 with the customer id and the preOrderNo of an M7311Response to cancel that
 * order.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 取消一个替下单
 */
public class WinProtocol7312 extends WinProtocolBase {
    public WinProtocol7312(Context context, String customerId, String preOrderNo) {
        super(context, 7312, json("customerId", customerId, "preOrderNo", preOrderNo));
    }
}
