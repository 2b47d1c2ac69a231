package zct.hsgd.component.libadapter.winframe;

/**
 * IFrame队列中的一项同步任务
 */
public abstract class WinSyncRunnable implements Runnable {
}
