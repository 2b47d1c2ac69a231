/*
 * Static logging entry point. Each level method turns its arguments into one line with the time
 * since the previous call, the calling file, method and line, and the thread, then passes it to
 * LogFileHelper and/or android.util.Log according to three static switches. mEnableAllLog gates t,
 * s, tt and the output part of tl. e ignores both it and mFileEnable, so e always writes to the
 * file helper. tl also appends every line to a shared-preferences store whatever the switches are.
 * getLog dumps logcat lines tagged WinLog into styled text with error lines in red, then clears
 * logcat.
 */
package zct.hsgd.winbase.winlog;

import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * 主要实现使用采集日志和保存日志文件的功能
 */
@Keep
public class WinLog {
	private static final int NESTLAYERS = 4;
	private static final String BLANK = " ";
	private static final String TAG = "WinLog";
	/**
	 * Master switch: while false, t, s and tt return at once and tl stops after its
	 * shared-preferences append.
	 */
	private static boolean mEnableAllLog = false;
	/**
	 * Controls file output for t, s, tt and tl, but not for e.
	 */
	private static boolean mFileEnable = false;
	private static boolean mSystemEnable = false;
	/**
	 * Time of the last e, t or tl call, shared among them, so each gap measures the interval since
	 * any of those three; s keeps its own clock in the next field.
	 */
	private static long mMilliSec = System.currentTimeMillis();
	private static long mMilliSecSpecial = System.currentTimeMillis();

	public static void enableAllLog(boolean log) {
		mEnableAllLog = log;
	}

	public static boolean isEnableAllLog() {
		return mEnableAllLog;
	}

	public static void logToFile(boolean file) {
		mFileEnable = file;
	}

	public static void logToSystem(boolean system) {
		mSystemEnable = system;
	}

    /**
     * 是否输出到系统日志
     */
    public static boolean isLogToSystem() {
        return mSystemEnable;
    }

	/**
	 * 将缓冲的日志写入文件
	 */
	public static void finishLog() {
		LogFileHelper.getInstance().finishLog();
	}

	/**
	 * Joins the arguments with " : "; for example ("a", 5, null) gives "a : 5 : null", and no
	 * arguments give "".
	 */
	private static String getArgsStr(Object... args) {
		if (args.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(args.length * 8 + 8);
		boolean firstTime = true;
		for (Object obj : args) {
			if (firstTime) {
				firstTime = false;
			} else {
				sb.append(" : ");
			}
			sb.append(getString(obj));
		}
		return sb.toString();
	}

	/**
	 * Callers pass an already joined string, which getArgsStr returns unchanged as a single
	 * argument.
	 */
	private static String getInfo(long gap, String args) {
		StackTraceElement[] stackInfos = Thread.currentThread()
				.getStackTrace();
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		// Index 4 skips the stack-walking frames, getInfo and the public log method, so it names
		// the code that called e, t, s or tl. This holds only when those methods call getInfo
		// directly.
		if (stackInfos.length > NESTLAYERS) {
			sb.append(TAG).append(BLANK).append("args:").append(getArgsStr(args))
					.append(BLANK)
					.append(stackInfos[NESTLAYERS].getFileName())
					.append(BLANK)
					.append(stackInfos[NESTLAYERS].getMethodName() + BLANK)
					.append(stackInfos[NESTLAYERS].getLineNumber() + BLANK)
					.append("Gap:").append(gap + BLANK)
					.append("ThreadName:").append(Thread.currentThread().getName() + BLANK)
					.append("ThreadID:").append(Thread.currentThread().getId());
		} else {
			// When the stack is too short, the file, method and line part is left out.
			sb.append(TAG).append(BLANK).append("args:").append(getArgsStr(args))
					.append(BLANK).append("Gap:").append(gap + BLANK)
					.append("ThreadName:").append(Thread.currentThread().getName() + BLANK)
					.append("ThreadID:").append(Thread.currentThread().getId());
		}
		return sb.toString();
	}

	private static String getString(Object obj) {
		String str = "";
		if (obj == null)
			str = "null";
		else {
			// An Exception contributes only its message, which may be null and is then appended as
			// "null". Other Throwables contribute their full printed stack trace.
			if (obj instanceof Exception)
				str = ((Exception) obj).getMessage();
			else if (obj instanceof Throwable) {
				Throwable throwable = (Throwable) obj;
				StringWriter stringWriter = new StringWriter(128);
				throwable.printStackTrace(new PrintWriter(stringWriter));
				str = stringWriter.toString();
			} else if (obj instanceof String)
				str = (String) obj;
			else
				str = obj.toString();
		}
		return str;
	}

    /**
     * 异常输出到日志系统和日志文件
     */
    public static void e(Object... args) {
        long now = System.currentTimeMillis();
        long gap = now - mMilliSec;
        mMilliSec = System.currentTimeMillis();
        String info = getInfo(gap, getArgsStr(args));
        // Unlike the other levels, e writes to file without checking mEnableAllLog or mFileEnable.
        LogFileHelper.getInstance().logtofile(TAG, info);
        if (mSystemEnable)
            Log.e(TAG, info);
    }

    /**
     * 普通调试日志输出到日志系统和日志文件
     */
	public static void t(Object... args) {
		if (!mEnableAllLog) {
			return;
		}
		long now = System.currentTimeMillis();
		long gap = now - mMilliSec;
		mMilliSec = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));
		if (mFileEnable) {
			LogFileHelper.getInstance().logtofile(TAG, info);
		}
		if (mSystemEnable)
			overrideLog(TAG, info);
	}

	private static void overrideLog(String tag, String msg) {
		// Long messages are split into chunks because of the per-entry length limit of logcat.
		// With the tag "WinLog" (6 characters), each chunk is 1995 characters, so a 4000-character
		// message prints as 1995, 1995 and 10.
		int max_str_length = 2001 - tag.length();
		while (msg.length() > max_str_length) {
			Log.d(tag, msg.substring(0, max_str_length));
			msg = msg.substring(max_str_length);
		}
		Log.d(tag, msg);
	}

    /**
     * 特殊调试日志输出到日志系统和日志文件
     */
	public static void s(Object... args) {
		if (!mEnableAllLog) {
			return;
		}
		long now = System.currentTimeMillis();
		long gap = now - mMilliSecSpecial;
		mMilliSecSpecial = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));
		if (mFileEnable) {
			LogFileHelper.getInstance().logtofile(TAG, info);
		}
		if (mSystemEnable)
			Log.d(TAG, info);
	}
	/**
	 * 数字表示要输出相应的调用栈
	 */
	public static void tt(Integer... deep) {
		if (!mEnableAllLog) {
			return;
		}
		StackTraceElement[] stackInfos = Thread.currentThread().getStackTrace();
		if (stackInfos == null)
			return;
		int stackNum = stackInfos.length -3;//跳过前3个栈帧（获取调用栈的方法及tt本身）
		// With no argument the whole remaining stack is printed. For example, tt(2) prints the
		// caller of tt and that caller's caller. The depth is capped at the stack size, and zero
		// or a negative depth prints nothing.
		int real_deep = (deep!= null && deep.length > 0) ? deep[0]: stackNum;
		real_deep =Math.min(real_deep, (stackInfos.length -3));
		StringBuilder sb = new StringBuilder(TAG + "--[file:method:line]-");
		for (int i = 0; i < real_deep;i++) {
			sb.append("[").append(stackInfos[i + 3].getFileName())
					.append(":")
					.append(stackInfos[i + 3]	.getMethodName())
					.append(":")
					.append(stackInfos[i + 3].getLineNumber())
					.append("]")
					.append("\n");
		}
		
		if (mFileEnable) {
			LogFileHelper.getInstance().logtofile(TAG, sb.toString());
		}
		if (mSystemEnable)
			Log.e(TAG, sb.toString());
	}
    /**
     * 日志开关
     * @param turnOn
     */
	public static void logSwither (boolean turnOn){
	    // Sets all three switches to the same value.
	    enableAllLog(turnOn);
	    logToSystem(turnOn);
        logToFile(turnOn);
	}

    /**
     * 初始化保存在SharedPreferences中的日志信息
     */
    public static void initLogInfo() {
        UtilsSharedPreferencesCommonSetting.initLogInfo();
    }

    /**
     * 模块调试日志输出到日志系统，文件，以及sharepreference中
     * @param args
     */
    public static void tl(Object... args) {
        long now = System.currentTimeMillis();
        long gap = now - mMilliSec;
        mMilliSec = System.currentTimeMillis();
        String info = getInfo(gap, getArgsStr(args));
        // The shared-preferences append comes before the master-switch check, so tl always records
        // its line there.
        UtilsSharedPreferencesCommonSetting.appendLogInfo(info);
        if (!mEnableAllLog) {
            return;
        }
        if (mFileEnable) {
            LogFileHelper.getInstance().logtofile(TAG, info);
        }
        if (mSystemEnable)
            Log.d(TAG, info);
    }

    /**
     * 获取logcat日志
     * @return
     */
    public static SpannableStringBuilder getLog() {
        BufferedReader bufReader = null;
        Process process = null;
        try {
            Map<Integer, Integer> errorColorMap = new HashMap<>();
            List<String> cmd = new ArrayList<String>();
            SpannableStringBuilder content = new SpannableStringBuilder();

            cmd.add("logcat");
            // "-d" dumps the current buffer and exits, and "-s WinLog" keeps only lines with this
            // class's tag.
            cmd.add("-d");
            cmd.add("-v");
            cmd.add("time");
            cmd.add("-s");
            cmd.add(TAG);
            List<String> clearCmd = new ArrayList<String>();
            clearCmd.add("logcat");
            clearCmd.add("-c");

            process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
            bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            final String separator = System.getProperty("line.separator");
            while ((line = bufReader.readLine()) != null) {
                content.append(line);
                content.append(separator);
                // Lines containing "E/WinLog" are error-level entries. The recorded range excludes
                // the separator; for example, a 20-character line appended to empty content with
                // "\n" maps 0 to 20.
                if (line.contains("E/" + TAG)) {
                    // 记录该行的起止位置
                    errorColorMap.put(content.length() - line.length() - separator.length(),
                            content.length() - separator.length());
                }
            }
            // 读完并等dump结束，下面才清空日志
            process.waitFor();

            // 错误日志用不同颜色标示
            for (Map.Entry<Integer, Integer> integerEntry : errorColorMap.entrySet()) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                content.setSpan(span, integerEntry.getKey(), integerEntry.getValue(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Logcat is cleared only after the dump has been read and styled, so a failure earlier
            // leaves the log intact.
            clearLog(clearCmd);
            return content;
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            // 关闭输入流
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    WinLog.e(e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only when something threw; callers get null instead of partial text.
        return null;
    }

    /**
     * 执行清空命令，等它结束后销毁进程（同时关闭它的流）
     */
    private static void clearLog(List<String> clearCmd) throws IOException, InterruptedException {
        // clearLog waits for the clear command to finish before destroying its process.
        Process clear = Runtime.getRuntime().exec(clearCmd.toArray(new String[clearCmd.size()]));
        try {
            clear.waitFor();
        } finally {
            clear.destroy();
        }
    }
}
