/*
 * Static helpers for working with file names.
 */
package zct.hsgd.winbase.file;

import android.text.TextUtils;

/**
 * 文件相关的工具
 */
public class FileHelper {
    private FileHelper() {
    }

    /**
     * 地址中的文件名部分(去掉路径和参数)，空地址为""
     */
    public static String getNameFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
