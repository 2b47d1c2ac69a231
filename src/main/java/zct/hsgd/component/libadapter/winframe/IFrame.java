/*
 * Declares the contract for a component that queues sync tasks, runs them, marks each one finished
 * and resets.
 */
package zct.hsgd.component.libadapter.winframe;

public interface IFrame {

    void startSync();

    void addSyncTask(WinSyncRunnable winSyncRunnable);

    void clearSyncTask();

    void init();

    // 重置
    void taskReset();

    void setSyncTaskFinished(WinSyncRunnable winSyncRunnable);

    // 初始化任务
    void initSyncTask();
}
