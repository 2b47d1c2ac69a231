/*
 * Runs onBack on a shared cached thread pool, which reuses idle threads and starts new ones when
 * all are busy. Exceptions from onBack are logged and not rethrown, so a failing task does not end
 * its pooled thread.
 */
package zct.hsgd.winbase.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 在后台线程执行的任务
 */
public abstract class BackTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract void onBack();

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onBack();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        });
    }
}
