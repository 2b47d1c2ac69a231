/*
 * Keeps framework strings in one private preferences file; setShared writes asynchronously through
 * apply, and getShared returns null for a key that was never set.
 */
package zct.hsgd.winbase.shared;

import android.content.Context;

/**
 * 框架内部的键值存储(SharedPreferences "winbase_shared")
 */
public class WinBaseShared {
    private static final String FILE_NAME = "winbase_shared";

    private WinBaseShared() {
    }

    public static void setShared(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getShared(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
