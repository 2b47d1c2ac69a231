/*
 * Reads keys from the bundled config.properties, which is loaded on first use and then cached.
 * Also resolves the server address, where a value saved through setServerAddress overrides the
 * file.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 读取随应用发布的配置文件assets/config.properties
 */
public class UtilsConfigProperties {
    private static final String CONFIG_FILE = "config.properties";
    private static final String KEY_SERVER = "server";
    private static final String KEY_ENV = "env";
    // 改写服务器地址的设置项
    private static final String SETTING_SERVER = "setting_server_address";
    private static Properties sProperties;

    private UtilsConfigProperties() {
    }

    /**
     * Synchronized so only one thread loads the file. If loading fails, the empty Properties is
     * still cached, so every later lookup returns null without retrying.
     */
    public static synchronized String getProperty(String key) {
        if (sProperties == null) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = WinBase.getApplicationContext().getAssets().open(CONFIG_FILE);
                properties.load(in);
            } catch (Exception e) {
                WinLog.e(e);
            } finally {
                UtilsClose.close(in);
            }
            sProperties = properties;
        }
        return sProperties.getProperty(key);
    }

    /**
     * 正式环境
     */
    public static boolean isReleaseCondition() {
        // Compared case-sensitively; a missing env key makes both isReleaseCondition and
        // isUatCondition false.
        return "release".equals(getProperty(KEY_ENV));
    }

    /**
     * 测试(UAT)环境
     */
    public static boolean isUatCondition() {
        return "uat".equals(getProperty(KEY_ENV));
    }

    /**
     * 服务器地址，以"/"结尾；设置项优先于配置文件
     */
    public static String getServerAddress() {
        String address = UtilsSharedPreferencesCommonSetting.getStringValue(SETTING_SERVER);
        if (TextUtils.isEmpty(address)) {
            address = getProperty(KEY_SERVER);
        }
        // Adds a missing trailing slash, e.g. "abc" becomes "abc/", so callers can append paths
        // directly.
        return address.endsWith("/") ? address : address + "/";
    }

    public static void setServerAddress(String address) {
        // Saving an empty string brings back the file's value, because getServerAddress treats an
        // empty setting as unset.
        UtilsSharedPreferencesCommonSetting.setStringValue(SETTING_SERVER, address);
    }
}
