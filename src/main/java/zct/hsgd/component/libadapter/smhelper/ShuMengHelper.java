/*
 * Keeps two device-level values in shared preferences: a device identifier that is written once,
 * and a flag saying whether a user record already exists on this device. The two methods do not
 * depend on each other and return nothing, so callers read the stored values back from
 * preferences.
 */
package zct.hsgd.component.libadapter.smhelper;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * 设备标识与防重复注册：设备号保存在通用设置"smdid"中，
 * 检查结果保存在"shuMeng"文件的"smKey"中(0 可以注册，1 本设备已注册过)
 */
public class ShuMengHelper {
    private static final String KEY_DEVICE_ID = "smdid";
    private static final String SHARED_NAME = "shuMeng";
    private static final String KEY_CHECK = "smKey";
    private static final int CHECK_OK = 0;
    private static final int CHECK_REPEAT = 1;

    /**
     * 取设备号(ANDROID_ID，取不到时生成一个)并保存，已保存的不再改变
     */
    public void getQueryId() {
        // Once any non-empty id is stored, it is kept even if ANDROID_ID later changes.
        if (!TextUtils.isEmpty(UtilsSharedPreferencesCommonSetting.getStringValue(KEY_DEVICE_ID))) {
            return;
        }
        String id = Settings.Secure.getString(WinBase.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback is a random UUID without its four dashes, which leaves 32 hex
            // characters; a new one is made only when nothing is stored.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        UtilsSharedPreferencesCommonSetting.setStringValue(KEY_DEVICE_ID, id);
    }

    /**
     * 本设备上已有注册或登录过的客户记录时视为重复注册
     */
    public void registerCheckPhoneStatus(Activity activity) {
        // Any stored user info counts as already registered; only a null user gives CHECK_OK.
        boolean registered = WinUserManagerHelper.getUserManager(activity).getUserInfo() != null;
        // Overwritten on every call, so the stored flag reflects only the latest check.
        new UtilsSharedPreferences(activity, SHARED_NAME).setIntValue(KEY_CHECK, registered ? CHECK_REPEAT : CHECK_OK);
    }
}
