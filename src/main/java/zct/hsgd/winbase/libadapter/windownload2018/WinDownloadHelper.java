/*
 * Downloads a URL to a file on a background task and reports to a listener on the main thread.
 * start hands the work to download, which posts onStart and then calls fetch up to 1 + retry
 * times. fetch streams the body into a side file ending in ".tmp" and renames it to the target
 * only after the whole body is read. Every listener call goes through post, which drops it when
 * the listener is null.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 文件下载：后台HTTP GET，先写临时文件，完整后改名；失败按策略重试
 */
public class WinDownloadHelper {
    private static final int TIMEOUT = 15000;

    private WinDownloadHelper() {
    }

    public static IWinDownload getNewInstance() {
        return new IWinDownload() {
            @Override
            public void start(final String url, final String fileName, final String dirPath, final WinDownloadStrategy strategy,
                              final WinDownloadListener listener, final Map<String, String> headers) {
                new BackTask() {
                    @Override
                    public void onBack() {
                        // A null strategy means zero retries, so only one attempt is made.
                        download(url, new File(dirPath, fileName), strategy == null ? 0 : strategy.getError(), listener, headers);
                    }
                }.start();
            }
        };
    }

    private static void download(String url, final File file, int retry, final WinDownloadListener listener,
                                 Map<String, String> headers) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        }, listener);
        // Makes retry + 1 attempts: setError(2) gives attempts 0, 1 and 2. If all of them fail,
        // the method returns after onStart with no further callback.
        for (int i = 0; i <= retry; i++) {
            if (fetch(url, file, listener, headers)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNext(file.getAbsolutePath());
                        listener.onComplete();
                    }
                }, listener);
                return;
            }
        }
    }

    private static boolean fetch(String url, File file, final WinDownloadListener listener, Map<String, String> headers) {
        // The partial body goes to a file beside the target, so the target name only appears once
        // the download is complete.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates the target directory, which both the temp file and the rename below need.
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Any status other than 200 counts as a failed attempt and is logged.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                WinLog.e("download " + url + ": " + conn.getResponseCode());
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and that -1 is passed on
            // as the total.
            final long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long read = 0;
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                read += len;
                // Copied into a final local so each posted runnable reports the count at its own
                // chunk, not a later one.
                final long done = read;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.updateProgress(done, total);
                    }
                }, listener);
            }
            // Closed before the rename so every byte is written first; the second close in finally
            // then has no effect.
            out.close();
            return temp.renameTo(file);
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        } finally {
            UtilsClose.close(out);
            UtilsClose.close(in);
            // After a successful rename the temp file no longer exists, so this only removes what
            // a failed attempt left behind.
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * With a null listener nothing is posted, which lets the runnables above call listener without
     * a null check.
     */
    private static void post(Runnable runnable, WinDownloadListener listener) {
        if (listener != null) {
            UtilsThread.runOnMainThread(runnable);
        }
    }
}
