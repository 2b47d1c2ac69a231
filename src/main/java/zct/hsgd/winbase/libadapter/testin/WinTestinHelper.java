/*
 * Reports whether the app is running in a test harness, by asking ActivityManager.
 */
package zct.hsgd.winbase.libadapter.testin;

import android.app.ActivityManager;

/**
 * Testin云测：自动化测试时设备处于测试模式(系统属性ro.test_harness)
 */
public class WinTestinHelper {

    private WinTestinHelper() {
    }

    public static boolean isTestin() {
        return ActivityManager.isRunningInTestHarness();
    }
}
