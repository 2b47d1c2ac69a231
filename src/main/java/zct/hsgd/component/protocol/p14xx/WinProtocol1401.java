/*
 * Wrapper that passes an M1401Request to WinProtocolBase as protocol number 1401, which uploads
 * one photo for an order.
 */
package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 上传订单照片；应答 {"photoUrl":…}
 */
public class WinProtocol1401 extends WinProtocolBase {
    public WinProtocol1401(Context context, M1401Request request) {
        super(context, 1401, request);
    }
}
