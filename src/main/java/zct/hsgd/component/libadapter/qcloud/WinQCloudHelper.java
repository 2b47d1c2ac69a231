/*
 * Opens the short-video recording or editing screen by class name and hands it a WinRecordInfo
 * through TempData. Both entry points share open, which stores the info under RECORD_INFO before
 * starting the activity, so the screen can find it once it starts.
 */
package zct.hsgd.component.libadapter.qcloud;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.winbase.TempData;

/**
 * 腾讯云短视频的录制、编辑页面
 */
public class WinQCloudHelper {
    /**
     * 录制/编辑页面从TempData的这个键取得WinRecordInfo
     */
    public static final String RECORD_INFO = "win_record_info";
    /**
     * Resolved by name only when the activity starts; if no such class is declared in the app,
     * startActivity throws ActivityNotFoundException.
     */
    private static final String RECORD_ACTIVITY = "zct.hsgd.qcloudsdk.videorecord.TCVideoRecordActivity";
    private static final String EDITER_ACTIVITY = "zct.hsgd.qcloudsdk.videoeditor.TCVideoEditerActivity";

    private WinQCloudHelper() {
    }

    public static void openRecordingActivity(WinRecordInfo info, Activity activity) {
        open(info, activity, RECORD_ACTIVITY);
    }

    public static void openEditerActivity(WinRecordInfo info, Activity activity) {
        open(info, activity, EDITER_ACTIVITY);
    }

    private static void open(WinRecordInfo info, Activity activity, String className) {
        // 交给页面的是这个对象本身，背景音乐已下载时带着它的本地路径
        TempData.put(RECORD_INFO, info);
        activity.startActivity(new Intent().setClassName(activity, className));
    }
}
