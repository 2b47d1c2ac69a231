package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MobTools' ResHelper: only the cache directory lookup.
 */
public class ResHelper {
    /**
     * The app's cache directory (or a sub-directory of it), created if needed, ending with a separator
     */
    public static String getCachePath(Context context, String category) {
        File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
