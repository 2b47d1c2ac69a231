/*
 * Sends protocol 7311 with only the customer id; each item in the reply is read as an
 * M7311Response.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 替下单列表：业务员替该客户门店下的、待确认的订单，新的在前；应答 {"results":[替下单]}
 */
public class WinProtocol7311 extends WinProtocolBase {
    public WinProtocol7311(Context context, String customerId) {
        super(context, 7311, json("customerId", customerId));
    }
}
