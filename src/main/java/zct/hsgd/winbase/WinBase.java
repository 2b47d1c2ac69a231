/*
 * Holds the Application and two strings in static fields that init sets and the getters read back.
 */
package zct.hsgd.winbase;

import android.app.Application;
import android.content.Context;

/**
 * 全局入口：保存Application以及渠道(src)、产品组(group)字符串，须在Application.onCreate中最先初始化
 */
public class WinBase {
    private static Application sApplication;
    private static String sSrcString;
    private static String sGroupString;

    private WinBase() {
    }

    public static void init(Application application, String src, String group) {
        sApplication = application;
        sSrcString = src;
        sGroupString = group;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        // Throws NullPointerException if init has not run yet, since sApplication is still null.
        return sApplication.getApplicationContext();
    }

    /**
     * 渠道号
     */
    public static String getSrcString() {
        // Returns null until init has run.
        return sSrcString;
    }

    /**
     * 产品组
     */
    public static String getGroupString() {
        return sGroupString;
    }
}
