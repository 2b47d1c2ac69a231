/*
 * Sends protocol 766 with just the dealerId as its body; check hxId before starting a chat,
 * because the reply may lack it.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 经销商的聊天账号；应答 {hxId,mobile,storeName,nickName,customerId}，未开通聊天时hxId为空
 */
public class WinProtocol766 extends WinProtocolBase {
    public WinProtocol766(Context context, String dealerId) {
        super(context, 766, json("dealerId", dealerId));
    }
}
