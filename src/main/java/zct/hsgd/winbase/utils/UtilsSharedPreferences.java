/*
 * Wraps one private SharedPreferences file, chosen by name at construction, for reading and
 * writing int values.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的SharedPreferences
 */
public class UtilsSharedPreferences {
    private final SharedPreferences mShared;

    public UtilsSharedPreferences(Context context, String fileName) {
        mShared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int def) {
        return mShared.getInt(key, def);
    }

    public void setIntValue(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getIntValue already sees the new value.
        mShared.edit().putInt(key, value).apply();
    }
}
