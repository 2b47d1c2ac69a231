/*
 * Records the payment method chosen for an order through protocol 764. It passes the payType,
 * payParam and discount taken from a WinProtocol763 entry. The payUrl in the reply is relative, so
 * it needs a base address before it is loaded.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 更新订单的支付方式(支付状态)；应答 {"orderNo","payType","payOrderNo","payUrl"}，
 * payOrderNo 为在线支付单号，payUrl 为钱包支付页面(相对网页地址)
 */
public class WinProtocol764 extends WinProtocolBase {
    public WinProtocol764(Context context, String customerId, String orderNo, String payType, String payParam,
                          double payDiscount) {
        super(context, 764, json("customerId", customerId, "orderNo", orderNo, "payType", payType,
                "payParam", payParam, "payDiscount", payDiscount));
    }
}
