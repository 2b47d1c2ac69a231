/*
 * Each getLocationConfig call builds a fresh WinProtocol139 request and replaces the stored
 * protocol and callback, so removeCallback only detaches the most recent request. The result
 * handler reads mCallBack only when the reply arrives. Clearing it first therefore silences the
 * notification, while a successful reply is still saved.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.app.Activity;
import android.content.Context;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * 按定位取服务器的地区配置(139)，保存在通用设置"location_config"中；
 * 成功与否都在主线程回调
 */
public class UtilsLocationConfig {
    private static final String KEY_LOCATION_CONFIG = "location_config";
    private final Context mContext;
    private WinProtocolBase mProtocol;
    private ILocalConfigCallBack mCallBack;

    public interface ILocalConfigCallBack {
        void callback();
    }

    public UtilsLocationConfig(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * @param lat 纬度，未定位时为null或"null"
     * @param lon 经度
     * @param regionCode 已知的地区编码，可为空
     */
    public void getLocationConfig(String lat, String lon, String regionCode, ILocalConfigCallBack callBack) {
        mCallBack = callBack;
        mProtocol = new WinProtocol139(mContext, lat, lon, regionCode);
        mProtocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // Only an error code of 0 with non-null content overwrites the stored config. A
                // failed reply keeps the previous value but still notifies the caller.
                if (response.mError == 0 && response.mContent != null) {
                    UtilsSharedPreferencesCommonSetting.setStringValue(KEY_LOCATION_CONFIG, response.mContent);
                }
                // Read at reply time rather than captured at request time, so removeCallback
                // called in between takes effect.
                ILocalConfigCallBack cb = mCallBack;
                if (cb != null) {
                    cb.callback();
                }
            }
        });
        mProtocol.sendRequest(false);
    }

    public void removeCallback() {
        mCallBack = null;
        if (mProtocol != null) {
            mProtocol.removeCallback();
        }
    }

    private static class WinProtocol139 extends WinProtocolBase {
        WinProtocol139(Context context, String lat, String lon, String regionCode) {
            // Packs the three values as key/value pairs for request number 139.
            super(context, 139, json("lat", lat, "lon", lon, "regionCode", regionCode));
        }
    }
}
