/*
 * Asks protocol 763 which payment methods apply to an order, sending the customer, the order and
 * the device location as text coordinates. A chosen entry's payType, payParam and discount feed
 * WinProtocol764.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订单可用的支付方式；应答 {"payTypes":[{payType,payName,discount,payParam}]}
 */
public class WinProtocol763 extends WinProtocolBase {
    public WinProtocol763(Context context, String customerId, String orderNo, String latitude, String longitude) {
        super(context, 763, json("customerId", customerId, "orderNo", orderNo,
                "latitude", latitude, "longitude", longitude));
    }
}
