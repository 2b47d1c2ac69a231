/*
 * Runs code on the main thread, inline when the caller is already there.
 */
package zct.hsgd.winbase.utils;

import android.os.Handler;
import android.os.Looper;

public class UtilsThread {
    /**
     * Handler bound to the main looper, created once when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UtilsThread() {
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
