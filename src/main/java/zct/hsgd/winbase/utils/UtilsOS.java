/*
 * Picks camera behaviour by device brand. Build.BRAND is upper-cased with Locale.US, so "Xiaomi"
 * matches "XIAOMI" whatever the device language; in a Turkish locale, for example, i would
 * otherwise become a dotted capital. PHOTO_CATEGORY is wrapped as unmodifiable, so callers cannot
 * change the shared list.
 */
package zct.hsgd.winbase.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UtilsOS {

    /**
     * 系统拍照解析到这些包(系统的应用选择页)时，改用安全拍照的相机应用
     */
    public static final Collection<String> PHOTO_CATEGORY = Collections.unmodifiableList(Arrays.asList(
            "android", "com.huawei.android.internal.app"));

    // 系统相机拍照返回时常丢失页面的品牌：改用应用内相机
    private static final List<String> WIN_CAMERA_BRANDS = Arrays.asList("XIAOMI", "REDMI", "MEIZU");
    // 后台常被清理的品牌：订单照片拍完立即上传
    private static final List<String> UPLOAD_AT_ONCE_BRANDS = Arrays.asList("VIVO", "OPPO");

    private UtilsOS() {
    }

    /**
     * 为true时使用应用内相机
     */
    public static boolean getPhoneModel() {
        return WIN_CAMERA_BRANDS.contains(Build.BRAND.toUpperCase(Locale.US));
    }

    /**
     * 为true时订单照片立即上传，不等提交
     */
    public static boolean isSpecialPhoneModel() {
        return UPLOAD_AT_ONCE_BRANDS.contains(Build.BRAND.toUpperCase(Locale.US));
    }
}
