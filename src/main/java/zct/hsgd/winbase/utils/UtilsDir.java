/*
 * Resolves the img and audio folders and creates them when missing. getExternalFilesDir returns
 * null when shared storage is not mounted, and that triggers the internal fallback. Neither
 * location needs a storage permission.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;

import java.io.File;

import zct.hsgd.winbase.WinBase;

/**
 * 应用的文件目录：优先外部存储上的应用目录，不可用时用内部目录；返回的路径以分隔符结尾
 */
public class UtilsDir {
    private static final String IMG = "img";
    private static final String AUDIO = "audio";

    private UtilsDir() {
    }

    public static String getImgPath() {
        return getDir(IMG);
    }

    public static String getAudioPath() {
        return getDir(AUDIO);
    }

    private static String getDir(String name) {
        Context context = WinBase.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
