/*
 * Builds a two-key JSON body with WinProtocolBase.json and sends it as protocol 110.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 获取注册验证码：codeType "1" 短信，"2" 语音
 */
public class WinProtocol110 extends WinProtocolBase {
    public WinProtocol110(Context context, String mobile, String codeType) {
        super(context, 110, json("mobile", mobile, "codeType", codeType));
    }
}
