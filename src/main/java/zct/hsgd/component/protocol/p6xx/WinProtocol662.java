/*
 * Wrapper that passes an M662Request to WinProtocolBase as protocol number 662.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import zct.hsgd.component.protocol.p6xx.model.M662Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 检查订单能否进行下一步(如送货拍照)；允许时error为0
 */
public class WinProtocol662 extends WinProtocolBase {
    public WinProtocol662(Context context, M662Request request) {
        super(context, 662, request);
    }
}
