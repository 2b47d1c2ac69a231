/*
 * Builds the protocol 731 request that fetches the customer's orders one page at a time. It
 * filters by status and optionally by order number or dealer. The constructor hands the six values
 * to the base class as alternating name and value arguments, and each order in the reply is an
 * M731Response.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 我的订单列表：status 0 全部，1 待付款，6 待收货，7 已完成；按页取，可按订单号或经销商筛选。
 * 应答 {"totalCount":n,"results":[订单]}，翻过最后一页时错误码70103
 */
public class WinProtocol731 extends WinProtocolBase {
    public WinProtocol731(Context context, String customerId, int status, int pageNo, int pageSize, String orderNo,
                          String dealerId) {
        super(context, 731, json("customerId", customerId, "status", status, "pageNo", pageNo,
                "pageSize", pageSize, "orderNo", orderNo, "dealerId", dealerId));
    }
}
