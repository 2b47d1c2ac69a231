/*
 * Regex checks and filtering for account input; each method treats null as a non-match or as
 * empty.
 */
package zct.hsgd.winbase.utils;

import java.util.regex.Pattern;

public class UtilsUserAccountMatcher {
    /**
     * For example "13812345678" matches; "12812345678" fails on its second digit, and 10 or 12
     * digits fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 只保留汉字、字母和数字
    private static final Pattern NOT_ALLOWED = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private UtilsUserAccountMatcher() {
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isPhoneNum(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * 去掉汉字、字母、数字以外的字符
     */
    public static String stringFilter(String text) {
        return text == null ? "" : NOT_ALLOWED.matcher(text).replaceAll("").trim();
    }

    public static boolean isContainChinese(String text) {
        // find() succeeds on any single ideograph in the range, so "abc中" counts.
        return text != null && CHINESE.matcher(text).find();
    }
}
