/*
 * Every public method turns its arguments into key and value strings and passes them to save,
 * which adds the event type and the current time in milliseconds. The overloads without a Context
 * take the application context from WinBase, so WinBase.init must have run before they are called.
 */
package zct.hsgd.winbase.libadapter.winstat;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 统计打点：每个事件作为一行JSON追加到应用目录下的统计文件winstat.txt，供统计模块上传
 */
public class WinStatHelper implements IWinStat {
    public static final String STAT_FILE = "winstat.txt";
    private static WinStatHelper sInstance;

    private WinStatHelper() {
    }

    /**
     * Creates one shared instance on first use; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized IWinStat getInstance() {
        if (sInstance == null) {
            sInstance = new WinStatHelper();
        }
        return sInstance;
    }

    @Override
    public void addClickEvent(String eventId, String pageId, String srcId, String desc) {
        addClickEvent(WinBase.getApplicationContext(), eventId, pageId, srcId, desc);
    }

    @Override
    public void addClickEvent(Context context, String eventId, String pageId, String srcId, String desc) {
        save(context, "click", "eventId", eventId, "pageId", pageId, "srcId", srcId, "desc", desc);
    }

    @Override
    public void addPageEvent(Context context, String pageId, String srcPageId, String srcId, String pageName) {
        save(context, "page", "pageId", pageId, "srcPageId", srcPageId, "srcId", srcId, "pageName", pageName);
    }

    @Override
    public void addCrashEvent(Context context, String zipPath, long timeStamp) {
        // Crash and error records carry the same keys and differ only in their type and in where
        // the context comes from.
        save(context, "crash", "zipPath", zipPath, "logTime", String.valueOf(timeStamp));
    }

    @Override
    public void updateErrorEventWithLogFile(long timeStamp, String zipPath) {
        save(WinBase.getApplicationContext(), "error", "zipPath", zipPath, "logTime", String.valueOf(timeStamp));
    }

    /**
     * Synchronized on the single instance, so two events never write to the file at once and each
     * one stays on its own line.
     */
    private synchronized void save(Context context, String type, String... keyValues) {
        BufferedWriter writer = null;
        try {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
            // Reads keyValues as key, value pairs; an odd trailing key is skipped, so five strings
            // give two pairs. A null value leaves its key out, because JSONObject.put removes the
            // key when the value is null.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                event.put(keyValues[i], keyValues[i + 1]);
            }
            File file = new File(context.getApplicationContext().getFilesDir(), STAT_FILE);
            // true opens the file for appending and creates it if it does not exist.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(event.toString());
            writer.write("\n");
        } catch (Exception e) {
            // Failures are only logged; the caller gets no error back.
            WinLog.e(e);
        } finally {
            UtilsClose.close(writer);
        }
    }
}
