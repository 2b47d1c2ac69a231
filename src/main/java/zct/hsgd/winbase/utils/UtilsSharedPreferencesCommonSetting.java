/*
 * Static accessors over the private "common_setting" preferences file, opened through the
 * application context on every call. Typed getters and setters back the named photo-taking
 * settings and a rolling text log. Strings default to null and booleans to false unless a default
 * is passed.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zct.hsgd.winbase.WinBase;

/**
 * 应用通用设置，保存在SharedPreferences "common_setting" 中
 */
public class UtilsSharedPreferencesCommonSetting {
    private static final String FILE_NAME = "common_setting";
    private static final String KEY_LOG_INFO = "log_info";
    private static final String KEY_TAKE_PHOTO_TYPE = "take_photo_type";
    private static final String KEY_TAKE_PHOTO_SWITHER = "take_photo_swither";
    private static final String KEY_TAKE_PHOTO_UPLOAD_SWITHER = "take_photo_upload_swither";
    // SharedPreferences中保留的模块日志长度上限
    private static final int LOG_INFO_MAX = 16 * 1024;

    private UtilsSharedPreferencesCommonSetting() {
    }

    private static SharedPreferences getShared() {
        return WinBase.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        return getShared().getString(key, null);
    }

    public static void setStringValue(String key, String value) {
        getShared().edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key) {
        // A key that was never written reads as false.
        return getBooleanValue(key, false);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return getShared().getBoolean(key, def);
    }

    public static void setBooleanValue(String key, boolean value) {
        getShared().edit().putBoolean(key, value).apply();
    }

    /**
     * 下次拍照用的相机："sys" 系统相机，"win" 应用内相机
     */
    public static String getTakePhotoType() {
        // Null until a type has been set.
        return getStringValue(KEY_TAKE_PHOTO_TYPE);
    }

    public static void setTakePhotoType(String type) {
        setStringValue(KEY_TAKE_PHOTO_TYPE, type);
    }

    /**
     * 开关为true时不用系统拍照
     */
    public static boolean getTakePhotoSwither() {
        return getBooleanValue(KEY_TAKE_PHOTO_SWITHER);
    }

    /**
     * 照片是否立即上传的开关
     */
    public static boolean getTakePhotoUploadSwither() {
        return getBooleanValue(KEY_TAKE_PHOTO_UPLOAD_SWITHER);
    }

    /**
     * 清空保存的模块日志
     */
    public static void initLogInfo() {
        // After removal the next append starts again from an empty log.
        getShared().edit().remove(KEY_LOG_INFO).apply();
    }

    /**
     * 追加一条模块日志，超过上限时丢弃最早的部分
     */
    public static synchronized void appendLogInfo(String info) {
        // Synchronized on the class so two appends can't both read the same old log and lose an
        // entry; a missing log reads as empty, so the first append stores just the info plus a
        // newline.
        String log = getShared().getString(KEY_LOG_INFO, "") + info + "\n";
        if (log.length() > LOG_INFO_MAX) {
            // Keeps the newest LOG_INFO_MAX (16384) chars: a 16390-char log drops its first 6.
            log = log.substring(log.length() - LOG_INFO_MAX);
        }
        getShared().edit().putString(KEY_LOG_INFO, log).apply();
    }
}
