/*
 * Static registry of open pages, filled and emptied by WinStatBaseActivity's onCreate and
 * onDestroy, used to finish pages in bulk.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面，用于退出应用
 */
public class WinFragmentActivityManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private WinFragmentActivityManager() {
    }

    static synchronized void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * 关闭全部页面
     */
    public static void exitAPP() {
        exitAppExcept(null);
    }

    /**
     * 关闭除except之外的全部页面
     */
    public static synchronized void exitAppExcept(Activity except) {
        // Iterates over a copy so changes to the list during the loop can't break it.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Pages are compared by identity; a null except finishes every page, and pages already
            // finishing are skipped.
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
