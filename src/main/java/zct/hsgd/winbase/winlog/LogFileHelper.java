/*
 * Writes timestamped log lines into two files in one directory, switching between them once about
 * 30 KB has gone into the current one, and on request packs either those two files or a fresh
 * logcat dump into a zip whose path is then recorded through WinStatHelper. initLogfileHelper has
 * to run first: it sets the directory, empties both files and opens the writer that logtofile and
 * finishLog use. saveLogToFile chooses the route from WinLog.isLogToSystem(). Either it zips the
 * two files at once, or it starts logcat writing to a file and, 1000 ms later, keeps only this
 * process's lines, zips them and stops logcat. The timestamp and the temporary names are held in
 * fields so the delayed step and zipLog can read them.
 */
package zct.hsgd.winbase.winlog;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsZip;

/**
 * 将日志重定向到日志文件
 */
public class LogFileHelper {

    /**
     * Created on the first call of getInstance and reused by every later call.
     */
    private static LogFileHelper sInstance;
    // 重定向到文件的buffered writer
    private BufferedWriter mBufWriter;
    // 当前日志文件已写入的大小
    private long mBufferedSize;
    // 日志文件存储的目录
    private File mLogDir;
    // 前台采集的日志文件名称
    private static final String FRONT_FILE = "log_front.txt";
    // 后台采集的日志文件名称
    private static final String BACKGROUND_FILE = "log_background.txt";
    // 前台，后台日志文件的集合
    private ArrayList<File> mLogFileList;
    // 待压缩的日志文件名
    private String mTmpLogFile;
    // zip文件名
    private String mTmpZipFile;
    // 当前所在前台后台文件的索引
    private int mFileIndex;
    // 文件大小限制
    private static final int FILE_LEN = 30 * 1024;
    // 采集日志后，延时压缩处理，这期间的延时时间
    private static final int HANDLER_TIME = 1000;
    /**
     * Set by saveLogToFile and read by zipLog, which reports it together with the zip path; it
     * stays 0 until a save is requested.
     */
    private long mLogTimeStamp = 0;

    private LogFileHelper() {

    }

    public static LogFileHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LogFileHelper();
        }
        return sInstance;
    }

    /**
     * 初始化，需要在使用前调用
     * 
     * @param dir
     *            日志文件储存的目录
     */
    public void initLogfileHelper(File dir) {
        mLogDir = dir;
        // The list order matters: index 0 is the front file and index 1 the background file, which
        // is how switchToNextFile picks its target.
        mLogFileList = new ArrayList<File>();

        File frontFile = new File(mLogDir, FRONT_FILE);
        File backgroundFile = new File(mLogDir, BACKGROUND_FILE);
        mLogFileList.add(frontFile);
        mLogFileList.add(backgroundFile);
        mBufferedSize = 0;
        // Both files are deleted, so each initialisation starts from empty files and the size
        // counter of 0 is accurate.
        if (frontFile.exists()) {
            frontFile.delete();
        }
        if (backgroundFile.exists()) {
            backgroundFile.delete();
        }
        try {
            mBufWriter = new BufferedWriter(new FileWriter(frontFile, true));
            // If opening fails, the writer keeps its previous value, which is null on a first
            // initialisation, and the index is not reset.
            mFileIndex = 0;
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 将缓冲区内容写入文件
     */
    void finishLog() {
        try {
            mBufWriter.flush();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 写入日志，每次写入都需要判断文件是否已经到限制条件，如果到了，关闭文件切换到另外一个文件进行写入
     * 
     * @param tag
     *            日志TAG，在该项目中为WinLog
     * @param args
     *            日志信息
     */
    void logtofile(String tag, String args) {
        // Exceptions are caught here without calling WinLog.e, because WinLog.e writes back
        // through this method.
        try {

            String msg = UtilsDate.getTimeStamps() + "  " + tag + "  " + args + "\r\n";
            mBufWriter.write(msg);
            // The counter adds the encoded byte length of the whole line, CRLF included, and is
            // checked only after the write. With FILE_LEN at 30720, a file therefore switches on
            // the first write that takes it past 30720 and can exceed the limit by up to one
            // message.
            mBufferedSize += msg.getBytes().length;
            // 日志大小超过限制值，将文件关闭，准备写入下一个文件
            if (mBufferedSize > FILE_LEN) {
                mBufWriter.flush();
                mBufWriter.close();
                // The writer is closed and cleared before switchToNextFile replaces it with a
                // writer on the other file.
                mBufWriter = null;
                switchToNextFile();
            }

        } catch (Exception e) {

        }
    }

    /**
     * 切换到下一个文件，如果当前正在写入的是最后一个文件，则切换到前台文件
     */
    private void switchToNextFile() {
        // The index alternates 0, 1, 0: from 1 it becomes 2 and is wrapped back to 0, the front
        // file.
        mFileIndex++;
        if (mFileIndex > 1) {
            mFileIndex = 0;
        }
        try {
            // The file is opened anew, so text from its earlier turn is dropped and the size
            // counter, restarting at 0, matches the file.
            mBufWriter = new BufferedWriter(new FileWriter(mLogFileList.get(mFileIndex), false));
        } catch (Exception e) {
            WinLog.e(e);
        }
        // The counter is reset even when opening the next file failed.
        mBufferedSize = 0;
    }

    /**
     * 保存带指定时间戳的日志到文件
     * 
     * @param tm
     *            时间戳
     */
    public void saveLogToFile(long tm) {
        // The timestamp is stored before either branch, so the report from zipLog carries it even
        // when zipping runs later from the handler.
        mLogTimeStamp = tm;
        if (WinLog.isLogToSystem()) {
            saveLogcatToFile(tm);
        } else {
            // Only the zip name is needed on this route, since the two fixed files are packed
            // directly.
            mTmpZipFile = "zip" + UtilsDate.getyyyyMMddHHmmss_f1(tm) + ".zip";
            zipLog(true);
        }
    }

    /**
     * 保存logcat采集的日志到文件
     * 
     * @param tm
     *            时间戳
     */
    private void saveLogcatToFile(long tm) {
        String strTime = UtilsDate.getyyyyMMddHHmmss_f1(tm);
        // The log file and the zip share the same formatted time, so each zip matches its source
        // file.
        mTmpLogFile = "log" + strTime + ".txt";

        mTmpZipFile = "zip" + strTime + ".zip";

        ArrayList<String> cmd = new ArrayList<String>();
        cmd.add("logcat");
        cmd.add("-f");
        cmd.add(mTmpLogFile);
        cmd.add("-v");
        cmd.add("time");
        try {
            // logcat runs with mLogDir as its working directory, so the relative -f file name
            // lands in that directory, and "-v time" prefixes each line with its time.
            final Process process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]), null, mLogDir);
            // A Handler built without a Looper binds to the calling thread's Looper, so this path
            // needs a caller thread that has one.
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The order is filter, then zip the filtered file, then stop logcat.
                    clearLogFileByPid();
                    LogFileHelper.this.zipLog(false);
                    process.destroy();
                }
            };
            // The one-second delay gives logcat time to write the buffered log into the file
            // before it is filtered.
            h.sendEmptyMessageDelayed(0, HANDLER_TIME);
        } catch (IOException e) {
            WinLog.e(e);
        }
    }

    /**
     * 压缩指定日志
     * 
     * @param isFrontAndBackground
     *            指定需要压缩前台后台日志还是logcat日志
     */
    private void zipLog(boolean isFrontAndBackground) {
        File zipFile;
        // logcat日志压缩
        if (!isFrontAndBackground) {
            zipFile = new File(mLogDir, mTmpZipFile);
            File srcFile = new File(mLogDir, mTmpLogFile);
            try {
                // The source file is deleted only when zipping did not throw.
                UtilsZip.zipFiles(zipFile, null, srcFile);
                srcFile.delete();
            } catch (Exception e) {
                WinLog.e(e);
            }
            // 前台后台日志压缩
        } else {
            zipFile = new File(mLogDir, mTmpZipFile);
            File frontFile = new File(mLogDir, FRONT_FILE);
            File backgroundFile = new File(mLogDir, BACKGROUND_FILE);
            try {
                UtilsZip.zipFiles(zipFile, null, frontFile, backgroundFile);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // 日志压缩完毕，将信息记录到统计文件winstat中
        WinStatHelper.getInstance().updateErrorEventWithLogFile(mLogTimeStamp, zipFile.getAbsolutePath());
    }

    /**
     * 过滤logcat采集的日志，将含有应用本身pid的日志过滤出来保存
     */
    private void clearLogFileByPid() {
        WinLog.t("begin clear the log file");
        // A line is kept when its text contains the decimal pid anywhere; for example, pid 123
        // also keeps a line that contains 1234.
        int myPid = android.os.Process.myPid();
        File file = new File(mLogDir, mTmpLogFile);
        if (!file.exists()) {
            return;
        }
        WinLog.t("log file size before reduce: " + (file.length() / 1024) + "KB");

        // The filtered copy is built in a sibling ".tmp" file and then replaces the original by
        // deleting it and renaming the copy.
        File tmpFile = new File(mLogDir, mTmpLogFile + ".tmp");
        BufferedWriter writer;
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));
            writer = new BufferedWriter(new FileWriter(tmpFile, true));
            String line = reader.readLine();
            while (line != null) {
                if (line.contains(String.valueOf(myPid))) {
                    writer.write(line);
                    writer.write("\r\n");
                    writer.flush();
                }
                line = reader.readLine();
            }
            writer.close();
            reader.close();
        } catch (Exception e) {
            WinLog.e(e);
        }
        // This runs even after a read or write failure, so the original file is replaced by
        // whatever the copy holds.
        file.delete();
        tmpFile.renameTo(file);
    }
}
