/*
 * Sends protocol 802 with a one-entry map of regionCode. The reply's checkIsNotLimit is compared
 * as the text "1", not as a number.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import java.util.Collections;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 地区是否限制营业执照：应答 {"checkIsNotLimit":"1"}(不限区域，身份证照片可代替营业执照)或"0"
 */
public class WinProtocol802 extends WinProtocolBase {
    public WinProtocol802(Context context, String regionCode) {
        super(context, 802, Collections.singletonMap("regionCode", regionCode));
    }
}
