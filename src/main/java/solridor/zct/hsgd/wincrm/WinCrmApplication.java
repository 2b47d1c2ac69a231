/*
 * Start-up setup for the whole app. It first initialises WinBase with the source and group
 * strings. It then creates a "log" directory under internal files storage and gives that same
 * directory to the log file helper and to crash capture. Finally it configures analytics with the
 * "umeng_appkey" property.
 */
package solridor.zct.hsgd.wincrm;

import android.app.Application;

import java.io.File;

import zct.hsgd.component.libadapter.winumengsdk.IWinAnalytics;
import zct.hsgd.umengsdk.UMengSdkHelper;
import zct.hsgd.winCrashCapture.CrashCapture;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.winlog.LogFileHelper;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 应用入口：初始化WinBase、日志文件、崩溃捕获和统计
 */
public class WinCrmApplication extends Application {
    public static final String LOG_DIR = "log";

    @Override
    public void onCreate() {
        super.onCreate();
        WinBase.init(this, getString(R.string.win_src), getString(R.string.win_group));

        File logDir = new File(getFilesDir(), LOG_DIR);
        // mkdirs does nothing if the directory already exists, so this line is safe to run on
        // every launch.
        logDir.mkdirs();
        LogFileHelper.getInstance().initLogfileHelper(logDir);
        // Logging is switched on only when the build is not in release condition.
        WinLog.logSwither(!UtilsConfigProperties.isReleaseCondition());
        new CrashCapture().initCrashCapture(true, logDir);

        IWinAnalytics analytics = new UMengSdkHelper();
        analytics.configUmengSdk(this, UtilsConfigProperties.getProperty("umeng_appkey"));
    }
}
