/*
 * Installs itself as the default uncaught-exception handler and formats each crash stack into
 * text. When saving is off, the text only goes to WinLog. When saving is on, each crash gets a
 * timestamp that names a crash text file and a zip. The crash text is appended to the crash file,
 * WinLog is finished, and zipCrashLog packs the crash file with the front and background log
 * files, deletes the crash file and reports the zip path as a crash event. The file-name fields
 * are written in uncaughtException and read in zipCrashLog, so that order is required. In every
 * case, the previously installed handler gets the crash last.
 */
package zct.hsgd.winCrashCapture;

import android.support.annotation.Keep;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsZip;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 异常日志捕获
 */

@Keep
public class CrashCapture implements Thread.UncaughtExceptionHandler {
    private String mCrashFileName;// 异常日志文件
    private String mCrashZipLogName;// 异常日志的压缩包,按时间生成
    private String mLogFileName;// dump 整个log文件
    private File mLogDir;// log文件存放目录
    private boolean mZipToFile;
    /**
     * Shared by the three file names and the crash event, so all of them carry the same moment.
     */
    private long mLogTimeStamp;
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 之前的默认处理器

    private static final int STACK_DEEPTH = 100;

    /**
     * 初始化 异常捕获拦截器 zipToFile为false时,不保存文件
     */
    public void initCrashCapture(boolean zipToFile, File logDir) {
        // Fields are set after registering, so a crash in between sees mZipToFile false and is
        // only logged. The previous default handler is kept and gets each crash afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mZipToFile = zipToFile;
        mLogDir = logDir;
    }

    /**
     * 用于捕获 Throwable
     */
    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // A null throwable returns at once, and the previous default handler is not called for it.
        if (null == e) {
            return;
        }

        // 不保存文件，仅输出日志
        if (!mZipToFile) {
            String logContent = printException(e);
            WinLog.t("crash:");
            WinLog.t(logContent);
        } else {
            try {
                // For example, one timestamp gives "LOG<t>.txt", "crash<t>.txt" and "zip<t>.zip",
                // all with the same formatted time <t>.
                mLogTimeStamp = System.currentTimeMillis();

                String time = UtilsDate.getyyyyMMddHHmmss_f1(mLogTimeStamp);
                mLogFileName = "LOG" + time + ".txt";
                mCrashFileName = "crash" + time + ".txt";
                mCrashZipLogName = "zip" + time + ".zip";

                File crashLogFile = new File(mLogDir, mCrashFileName);

                String crash = printException(e);
                WinLog.t(crash);
                BufferedWriter bf = null;
                try {
                    // 先把崩溃信息存一下
                    bf = new BufferedWriter(new FileWriter(crashLogFile, true));
                    bf.write(crash);
                    bf.flush();
                } catch (Exception exception) {
                    WinLog.e(exception);
                } finally {
                    UtilsClose.close(bf);
                }
                WinLog.finishLog();
                // true selects the branch that packs the crash file with log_front.txt and
                // log_background.txt.
                zipCrashLog(true);
            } catch (Exception exception) {
                WinLog.e(exception);
            }
        }
        // This runs after both the log-only path and the file path, so the earlier handler's
        // behaviour still follows the capture.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 输出堆栈信息，最多STACK_DEEPTH条
     */
    private String printException(Throwable e) {

        // 获取堆栈信息
        StackTraceElement[] stackArray = e.getStackTrace();
        // The number of frames is capped at STACK_DEEPTH. A 250-frame stack prints 100 lines. With
        // zero frames, the loop never runs, so even e.toString() is left out and only the Begin
        // and End markers remain.
        int deepth = stackArray.length;
        if (deepth > STACK_DEEPTH) {
            deepth = STACK_DEEPTH;
        }
        StringBuilder strBuild = new StringBuilder();
        strBuild.append("Crash Begin: \r\n");
        for (int i = 0; i < deepth; i++) {
            if (i == 0) {
                strBuild.append("Exception in ").append(stackArray[i].getClassName()).append(" in ").append(stackArray[i].getMethodName()).append("\r\n");
                strBuild.append(e.toString());
                // The pattern matches runs of brace groups that contain no nested braces, and
                // group(1) is the last group in each run. For "x{a}{b} y{c}", the values found are
                // "{b}" and then "{c}". Each one overwrites the "crashclass" shared value, so
                // "{c}" remains.
                Pattern pattern = Pattern.compile("(\\{[^{}]*\\})+");
                Matcher matcher = pattern.matcher(e.toString());
                while (matcher.find()) {
                    String value = matcher.group(1);
                    WinBaseShared.setShared(WinBase.getApplicationContext(), "crashclass", value);
                }
            } else {
                // Frames after the first are written as "  at:Class.method(File.java:42)".
                strBuild.append("  at:").append(stackArray[i].getClassName()).append(".").append(stackArray[i].getMethodName()).append("(").append(stackArray[i].getFileName()).append(":").append(stackArray[i].getLineNumber()).append(")");
            }

            strBuild.append("\r\n");

        }
        strBuild.append("Crash End. \r\n");
        return strBuild.toString();
    }

    /**
     * zip crash 日志
     *
     * @param isInForegroudOrBackground 是否打包前后台日志
     */
    private synchronized void zipCrashLog(boolean isInForegroudOrBackground) {
        File crashZipFile = null;
        if (!isInForegroudOrBackground) {
            // 获取zip对象
            crashZipFile = new File(mLogDir, mCrashZipLogName);
            // 获取crash异常日志对象
            File crashLog = new File(mLogDir, mCrashFileName);
            // 获取整个log对象
            File logFile = new File(mLogDir, mLogFileName);
            // zip 文件
            try {
                // The two source files are deleted only after zipFiles returns. If it throws, both
                // files are kept.
                UtilsZip.zipFiles(crashZipFile, null, crashLog, logFile);

                // zip 成功,删除这两个文件
                crashLog.delete();
                logFile.delete();
            } catch (Exception e) {
                WinLog.e(e);
            }
        } else {
            // 获取zip对象
            crashZipFile = new File(mLogDir, mCrashZipLogName);
            // 获取crash异常日志对象
            File crashLog = new File(mLogDir, mCrashFileName);
            // 获取前后台日志对象
            File frontFileLogFile = new File(mLogDir, "log_front.txt");
            File backgroundFileLogFile = new File(mLogDir, "log_background.txt");
            // zip 文件
            try {
                UtilsZip.zipFiles(crashZipFile, null, crashLog, frontFileLogFile, backgroundFileLogFile);
                // Only the crash file is removed. The front and background logs stay in place
                // after being zipped.
                crashLog.delete();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // 添加 Crash 数据打点
        WinStatHelper.getInstance().addCrashEvent(WinBase.getApplicationContext(), crashZipFile.getAbsolutePath(), mLogTimeStamp);
    }
}
