/*
 * Treats null or empty paths as absent; File.delete returns false for a missing file and removes a
 * directory only when it is empty.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.io.File;

public class UtilsFile {
    private UtilsFile() {
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件，返回是否已删除
     */
    public static boolean delFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
