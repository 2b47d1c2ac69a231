/*
 * Wraps NotificationManagerCompat so callers that need no notifications always pass; a user
 * blocking this app's notifications in system settings makes the result false.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class UtilsNotification {
    private UtilsNotification() {
    }

    /**
     * 不需要通知时(isNeedNotification为false)总是返回true，否则返回本应用的通知是否开启
     */
    public static boolean isNotificationEnabled(Context context, boolean isNeedNotification) {
        if (!isNeedNotification) {
            return true;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
