/*
 * Sends the four pay-order values as a flat JSON body under protocol 668; M661Response reads this
 * reply too.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订货会订单支付：订货会统一服务支付，应答带支付宝支付所需的订单信息
 */
public class WinProtocol668 extends WinProtocolBase {
    public WinProtocol668(Context context, String payOrderNo, String channelId, String bizType, String businessType) {
        super(context, 668, json("payOrderNo", payOrderNo, "channelId", channelId,
                "bizType", bizType, "businessType", businessType));
    }
}
