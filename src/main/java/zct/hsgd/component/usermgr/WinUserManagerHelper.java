/*
 * Gives callers the single process-wide WinUserManager; the context argument is ignored.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

public class WinUserManagerHelper {
    private WinUserManagerHelper() {
    }

    /**
     * 进程内唯一的用户管理，context可为null
     */
    public static IWinUserManager getUserManager(Context context) {
        return WinUserManager.getInstance();
    }
}
