/*
 * Writes the given files into a new zip, one entry per existing file, copying each through a
 * shared 8 KB buffer and closing every stream even when a step throws.
 */
package zct.hsgd.winbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilsZip {
    private UtilsZip() {
    }

    /**
     * 将存在的源文件压缩进zip，不存在的源文件跳过
     *
     * @param comment zip注释，可为null
     */
    public static void zipFiles(File zip, String comment, File... srcFiles) throws Exception {
        // FileOutputStream replaces any existing file at this path.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            if (comment != null) {
                out.setComment(comment);
            }
            byte[] buffer = new byte[8192];
            for (File src : srcFiles) {
                // Null entries, directories and missing paths are skipped rather than failing the
                // whole zip.
                if (src == null || !src.isFile()) {
                    continue;
                }
                // Entries use only the file name, so two sources with the same name in different
                // folders make putNextEntry throw a duplicate-entry ZipException.
                out.putNextEntry(new ZipEntry(src.getName()));
                InputStream in = new FileInputStream(src);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    UtilsClose.close(in);
                }
                out.closeEntry();
            }
        } finally {
            UtilsClose.close(out);
        }
    }
}
