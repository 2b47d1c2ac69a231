/*
 * Routes a task to the main thread through UtilsThread.runOnMainThread.
 */
package zct.hsgd.winbase.utils;

/**
 * 任务调度
 */
public class UtilsTask {
    private UtilsTask() {
    }

    /**
     * 在主线程执行
     */
    public static void fore(Runnable runnable) {
        UtilsThread.runOnMainThread(runnable);
    }
}
