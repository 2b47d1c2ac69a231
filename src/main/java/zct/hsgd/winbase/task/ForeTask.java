/*
 * Hands onFore to UtilsThread.runOnMainThread, so code started on any thread can update views.
 */
package zct.hsgd.winbase.task;

import zct.hsgd.winbase.utils.UtilsThread;

/**
 * 在主线程执行的任务
 */
public abstract class ForeTask {

    public abstract void onFore();

    public void start() {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onFore();
            }
        });
    }
}
