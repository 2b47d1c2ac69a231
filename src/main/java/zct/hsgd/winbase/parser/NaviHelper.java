/*
 * Builds server URLs from the root given by UtilsConfigProperties, read again on every call, so a
 * server address changed in the settings applies at once. getBaseUrl appends a BaseUrlType path,
 * giving for example the root followed by "web/". The singleton holds no state of its own.
 */
package zct.hsgd.winbase.parser;

import android.content.Context;

import zct.hsgd.winbase.utils.UtilsConfigProperties;

/**
 * 服务器地址：由随应用发布的配置文件给出，可被设置改写
 */
public class NaviHelper {
    private static NaviHelper sInstance;

    private NaviHelper() {
    }

    public static synchronized NaviHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NaviHelper();
        }
        return sInstance;
    }

    /**
     * 以"/"结尾的地址，调用方直接拼接后缀
     */
    public String getBaseUrl(BaseUrlType type) {
        return getNavieAddress() + type.getPath();
    }

    /**
     * 服务器根地址，以"/"结尾
     */
    public static String getNavieAddress() {
        return UtilsConfigProperties.getServerAddress();
    }
}
