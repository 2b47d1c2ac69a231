/*
 * A coordinate string counts only if it parses as a number that is not zero within UtilsFloat's
 * 1e-6 tolerance. So "0.0000001" and "abc" are rejected, like the literal text null.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

public class UtilsLocation {
    private UtilsLocation() {
    }

    /**
     * 经纬度都有效(非空、非"null"、非0)时为true
     */
    public static boolean isLocationed(String lat, String lon) {
        return isValid(lat) && isValid(lon);
    }

    /**
     * 同isLocationed，不依赖定位配置
     */
    public static boolean isLocationedUnLoadConfig(String lat, String lon) {
        return isLocationed(lat, lon);
    }

    private static boolean isValid(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return false;
        }
        try {
            return !UtilsFloat.equals(Double.parseDouble(value), 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
