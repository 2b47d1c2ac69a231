/*
 * Wrapper that passes an M1407Request to WinProtocolBase as protocol number 1407, which lists an
 * order's photos.
 */
package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import zct.hsgd.component.protocol.p14xx.model.M1407Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 订单已上传的照片，可按拍照位置筛选
 */
public class WinProtocol1407 extends WinProtocolBase {
    public WinProtocol1407(Context context, M1407Request request) {
        super(context, 1407, request);
    }
}
