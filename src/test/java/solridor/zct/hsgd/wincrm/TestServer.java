package solridor.zct.hsgd.wincrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.utils.UtilsConfigProperties;

/**
 * Starts the replacement server on a free loopback port for each test and points the app at it.
 */
public class TestServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0, new File("stubs/server-data.json")).start();
        UtilsConfigProperties.setServerAddress(server.getAddress());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Clicks the main screen's tab with this title
     */
    public static void clickTab(android.app.Activity main, String title) {
        android.view.ViewGroup bar = main.findViewById(zct.hsgd.component.R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((android.widget.TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Runs the main looper until the condition holds (10 s at most)
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Signs in the seed user 13800000000 and waits for the reply
     */
    public static Response signIn() {
        AtomicReference<Response> result = new AtomicReference<>();
        WinUserManagerHelper.getUserManager(null).login102("13800000000", "e10adc3949ba59abbe56e057f20f883e",
                (response, name, extra) -> result.set(response));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Waits for the page host opens with requestCode (pages it opened before are passed over)
     */
    public static IntentForResult started(android.app.Activity host, int requestCode) {
        AtomicReference<IntentForResult> found = new AtomicReference<>();
        waitFor(() -> {
            IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                found.set(next);
            }
            return found.get() != null;
        });
        return found.get();
    }
}
