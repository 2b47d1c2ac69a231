/*
 * Robolectric tests of what app start-up sets up: the application held by WinBase, the log files,
 * the crash-handler chain, and WinToast. The first test writes a log line, flushes it with
 * finishLog, and calls the installed CrashCapture directly. It then checks the single zip that
 * call leaves, and writes about 200 KB of log to check that both log files stay under 32 KB. The
 * toast tests idle the main looper so posted work runs before the shown toast or the remaining
 * threads are inspected.
 */
package solridor.zct.hsgd.wincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winCrashCapture.CrashCapture;
import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpWinBaseLogsAndCrashCapture() throws Exception {
        // WinBase must already hold the application object before any test code runs.
        assertTrue(WinBase.getApplication() instanceof WinCrmApplication);
        assertEquals("winretailzctsaler", WinBase.getGroupString());
        File logDir = new File(WinBase.getApplication().getFilesDir(), WinCrmApplication.LOG_DIR);

        WinLog.e("front log line");
        // finishLog flushes the log so the file can be read back right away.
        WinLog.finishLog();
        String front = new String(Files.readAllBytes(new File(logDir, "log_front.txt").toPath()), "UTF-8");
        assertTrue(front.contains("front log line"));

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashCapture);
        // The handler is called directly on the test thread, so no real crash happens.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Exactly one zip*.zip archive is expected, holding a crash entry and the front log.
        File[] zips = logDir.listFiles((dir, name) -> name.startsWith("zip") && name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().startsWith("crash")));
            assertTrue(zip.getEntry("log_front.txt") != null);
        }

        // steady logging turns the two files over and over; each keeps only its last turn
        char[] line = new char[1000];
        java.util.Arrays.fill(line, 'x');
        // 200 lines of 1000 characters is about 195 KB, roughly six times the 32 KB bound asserted
        // below.
        for (int i = 0; i < 200; i++) {
            WinLog.e(new String(line));
        }
        WinLog.finishLog();
        assertTrue(new File(logDir, "log_front.txt").length() < 32 * 1024);
        assertTrue(new File(logDir, "log_background.txt").length() < 32 * 1024);
    }

    @Test
    public void crashCaptureHandsTheCrashOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        // A recording handler is installed before CrashCapture is created, so it becomes the
        // previous handler that CrashCapture forwards to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            new CrashCapture().initCrashCapture(false, null);
            IllegalStateException boom = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            // The very same exception must arrive exactly once.
            assertEquals(Collections.singletonList(boom), seen);
        } finally {
            // Restores the app's handler so later tests still see CrashCapture.
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
    }

    @Test
    public void winToastShowsItsText() {
        WinToast.show(WinBase.getApplicationContext(), "已保存");
        // Idling runs the show call that was posted to the main looper.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the toast's own layout view, found by its id.
        assertEquals("已保存", ((TextView) toast.getView().findViewById(R.id.winsdk_toast_tv)).getText().toString());
    }

    @Test
    public void timedToastLeavesNoTimerThreadBehind() throws InterruptedException {
        // Timer threads already running are recorded, so only threads this toast adds are checked.
        Set<Thread> before = timerThreads();
        WinToast.showToastCusTime(WinBase.getApplicationContext(), "请稍候", 100);
        ShadowLooper.idleMainLooper();
        Set<Thread> left = timerThreads();
        // Waits up to 100 rounds of 20 ms, about 2 seconds, for any new timer thread to end.
        for (int i = 0; i < 100 && !before.containsAll(left); i++) {
            Thread.sleep(20);
            left = timerThreads();
        }
        left.removeAll(before);
        assertEquals(Collections.emptySet(), left);
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "Timer-" is the prefix java.util.Timer gives its threads by default.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
