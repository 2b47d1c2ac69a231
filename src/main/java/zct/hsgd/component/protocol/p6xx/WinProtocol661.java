/*
 * Sends the four pay-order values as a flat JSON body under protocol 661; M661Response reads the
 * reply.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 商城购物车结算支付：统一服务支付，应答带支付宝支付所需的订单信息
 */
public class WinProtocol661 extends WinProtocolBase {
    public WinProtocol661(Context context, String payOrderNo, String channelId, String bizType, String businessType) {
        super(context, 661, json("payOrderNo", payOrderNo, "channelId", channelId,
                "bizType", bizType, "businessType", businessType));
    }
}
