/*
 * Declares the event calls for clicks, page views, and crash and error records that carry a log
 * zip path and a time; one click overload takes no Context.
 */
package zct.hsgd.winbase.libadapter.winstat;

import android.content.Context;

/**
 * 统计打点
 */
public interface IWinStat {

    void addClickEvent(String eventId, String pageId, String srcId, String desc);

    void addClickEvent(Context context, String eventId, String pageId, String srcId, String desc);

    void addPageEvent(Context context, String pageId, String srcPageId, String srcId, String pageName);

    void addCrashEvent(Context context, String zipPath, long timeStamp);

    void updateErrorEventWithLogFile(long timeStamp, String zipPath);
}
