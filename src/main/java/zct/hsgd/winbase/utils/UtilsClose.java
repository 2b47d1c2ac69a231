/*
 * Closes quietly: null is ignored and a failing close is only logged, so finally blocks need no
 * try of their own.
 */
package zct.hsgd.winbase.utils;

import java.io.Closeable;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsClose {
    private UtilsClose() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
