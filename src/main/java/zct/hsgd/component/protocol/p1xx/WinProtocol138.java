package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 激活门店：业务员(srMobile)扫描预注册门店(preUserPhone)的二维码，带上扫码处的经纬度
 */
public class WinProtocol138 extends WinProtocolBase {
    /**
     * Sends the four values as one flat JSON object; the coordinates stay text.
     */
    public WinProtocol138(Context context, String srMobile, String preUserPhone, String latitude, String longitude) {
        super(context, 138, json("srMobile", srMobile, "preUserPhone", preUserPhone,
                "latitude", latitude, "longitude", longitude));
    }
}
