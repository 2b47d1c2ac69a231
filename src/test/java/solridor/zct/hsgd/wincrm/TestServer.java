package solridor.zct.hsgd.wincrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.task.BackTask;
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
        // Robolectric's ActivityThread can't check for an SDK-sandbox activity, which LocalActivityManager's launch does
        Field flags = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl fake = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                (com.android.sdksandbox.flags.FeatureFlags) flags.get(null));
        fake.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        flags.set(null, fake);
    }

    /**
     * Lets the app's background requests finish and runs their callbacks before the server stops, so that
     * no reply lands in the next test
     */
    @Override
    protected void after() {
        try {
            Field executor = BackTask.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(null);
            int[] quiet = {0};
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                quiet[0] = pool.getActiveCount() == 0 && shadowMainLooper().isIdle() ? quiet[0] + 1 : 0;
                return quiet[0] > 2;
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
        }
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
     * The first view of this type in the tree under root (depth first), or null
     */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
     * The page at the address, as the server sends it
     */
    public static String get(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Signs in the seed user 13800000000 and waits for the reply
     */
    public static Response signIn() {
        return request(listener -> WinUserManagerHelper.getUserManager(null).login102("13800000000",
                "e10adc3949ba59abbe56e057f20f883e", listener));
    }

    /**
     * Sends a request through the user manager and waits for the reply
     */
    public static Response request(Consumer<IRequestListener> call) {
        AtomicReference<Response> result = new AtomicReference<>();
        call.accept((response, name, extra) -> result.set(response));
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
