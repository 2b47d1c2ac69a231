/*
 * Formats millisecond times as text with fixed patterns in the device's default time zone. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package zct.hsgd.winbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsDate {
    private UtilsDate() {
    }

    public static String formatDate(long time, String pattern) {
        // Locale.CHINA fixes the formatting locale instead of following the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前时间文字
     */
    public static String getNow() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /**
     * 当前时间，精确到秒(拍照水印等)
     */
    public static String getNowTime() {
        return getyyyyMMddHHmmss(System.currentTimeMillis());
    }

    /**
     * 两个毫秒时刻相隔的秒数
     */
    public static long timeInterval(long from, long to) {
        // Integer division truncates toward zero, e.g. 1999 ms gives 1 and -1999 ms gives -1.
        return (to - from) / 1000;
    }

    public static String getyyyyMMddHHmm(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static String getyyyyMMddHHmmss(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日志行的时间戳
     */
    public static String getTimeStamps() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 可用于文件名的时间
     */
    public static String getyyyyMMddHHmmss_f1(long time) {
        return formatDate(time, "yyyyMMdd_HHmmss");
    }
}
