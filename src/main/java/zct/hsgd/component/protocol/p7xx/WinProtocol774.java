/*
 * Sends protocol 774 with an immutable one-entry map holding the mobile number; the M774Response
 * constructor parses the reply text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import java.util.Collections;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 可选的邀请人(服务用户所在地区的品牌业务员)，应答内容见M774Response
 */
public class WinProtocol774 extends WinProtocolBase {
    public WinProtocol774(Context context, String mobile) {
        super(context, 774, Collections.singletonMap("mobile", mobile));
    }
}
