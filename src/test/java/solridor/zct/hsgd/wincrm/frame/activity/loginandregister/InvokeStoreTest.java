/*
 * Robolectric tests for store activation: entering a store phone, reading a code that names a
 * salesperson and the store, and the server marking the pre-registered store active. setUp clears
 * BaiduMapHelper's static sLocation so a fix from an earlier test cannot leak in, and tests that
 * need a fix call setLocation before opening the scan screen. scanFails feeds one code to the
 * scanner, waits for a toast, notes whether the screen is going back, and then tears the screen
 * down.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winscanner.WinScannerForQrCode;

@RunWith(RobolectricTestRunner.class)
public class InvokeStoreTest {
    @Rule
    public TestServer mServer = new TestServer();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // no fix from an earlier test
        Field location = BaiduMapHelper.class.getDeclaredField("sLocation");
        // sLocation is private and static, so it needs setAccessible and is set with a null
        // target.
        location.setAccessible(true);
        location.set(null, null);
    }

    /**
     * Sets a GPS last known location. The info screen later shows these coordinates as "39.91" and
     * "116.39".
     */
    private void setLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.91);
        location.setLongitude(116.39);
        location.setTime(System.currentTimeMillis());
        shadowOf(mApp.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static ActivityController<WinFragmentHostActivity> open(Intent intent) {
        return Robolectric.buildActivity(WinFragmentHostActivity.class, intent).setup();
    }

    /**
     * preUserName is the store phone entered on the previous screen. The store number read from
     * the code is checked against it.
     */
    private ActivityController<WinFragmentHostActivity> openScan(String preUserName) {
        Intent intent = new Intent(mApp, RetailSalerInvokeStoreScanQrCodeFragment.class).putExtra("preUserName", preUserName);
        return open(NaviEngine.toActivityIntent(mApp, intent));
    }

    /**
     * The camera reads the code; answers the toast shown, and whether the screen went back
     */
    private static String scanFails(ActivityController<WinFragmentHostActivity> scan, String code) {
        // Reset so that a toast from an earlier scan is not taken as this scan's answer.
        ShadowToast.reset();
        assertTrue(WinScannerForQrCode.read(code));
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Read before the screen is destroyed. " <-" in the returned text marks a scan that also
        // closed the screen.
        boolean back = scan.get().isFinishing();
        // Destroying the screen removes its scan receiver from the process-wide
        // LocalBroadcastManager.
        scan.pause().stop().destroy();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.winsdk_toast_tv)).getText() + (back ? " <-" : "");
    }

    @Test
    public void storePhoneThenScanActivatesTheStore() {
        setLocation();
        Activity entry = EntryScreenTest.open(RetailSalerLoginOrRegistertMainFragment.class);
        entry.findViewById(R.id.btn_invoke).performClick();
        TestServer.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity invoke = open(shadowOf(entry).getNextStartedActivity()).get();
        ((EditText) invoke.findViewById(R.id.et_invoke_store_phone)).setText("13700000001");
        invoke.findViewById(R.id.btn_invoke_store_next).performClick();
        Intent next = shadowOf(invoke).getNextStartedActivity();
        // The phone typed here is passed to the scan screen as preUserName.
        assertEquals("13700000001", next.getStringExtra("preUserName"));

        ActivityController<WinFragmentHostActivity> scanCtl = open(next);
        Activity scan = scanCtl.get();
        // the code typed into the embedded scanner, then 确定
        EditText typed = TestServer.find(scan.getWindow().getDecorView(), EditText.class);
        typed.setText("SR:13900000001;STORE:13700000001");
        // The 确定 button is taken as the last child of the typed field's parent.
        ViewGroup scanner = (ViewGroup) typed.getParent();
        TextView ok = (TextView) scanner.getChildAt(scanner.getChildCount() - 1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        TestServer.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // The first pre-registered store on the server is now active.
        JsonObject store = mServer.server.data.getAsJsonArray("preStores").get(0).getAsJsonObject();
        assertTrue(store.get("active").getAsBoolean());

        Activity info = open(shadowOf(scan).getNextStartedActivity()).get();
        assertEquals("13900000001", ((TextView) info.findViewById(R.id.tv_invoke_sr_mobile)).getText().toString());
        assertEquals("13700000001", ((TextView) info.findViewById(R.id.tv_invoke_store_phone)).getText().toString());
        assertEquals("39.91", ((TextView) info.findViewById(R.id.tv_invoke_latitude)).getText().toString());
        assertEquals("116.39", ((TextView) info.findViewById(R.id.tv_invoke_longitude)).getText().toString());
        // its scan receiver stays in the process-wide LocalBroadcastManager until destroyed
        scanCtl.pause().stop().destroy();
    }

    @Test
    public void noFixBadCodeOtherStoreServerRefusalAndBadPhoneAreStopped() {
        // Each case expects a toast, and " <-" where the scan also sends the screen back.
        String codeErr = mApp.getString(R.string.invoke_store_qr_code_err) + " <-";
        // With no fix, even a well-formed code is stopped.
        assertEquals(mApp.getString(R.string.no_location_info) + " <-",
                scanFails(openScan("13700000001"), "13900000001 13700000001"));
        setLocation();
        // A single number and a store number that differs from preUserName are both refused as bad
        // codes.
        assertEquals(codeErr, scanFails(openScan("13700000001"), "13900000001"));
        assertEquals(codeErr, scanFails(openScan("13700000001"), "13900000001 13700000002"));
        // A pairing the server refuses shows the server's error without going back, and the second
        // store stays inactive.
        assertEquals(ErrorInfoConstants.getErrMsg(ErrorInfoConstants.ERR_STORE_NOT_PAIRED), scanFails(openScan("13700000002"), "13900000001 13700000002"));
        assertFalse(mServer.server.data.getAsJsonArray("preStores").get(1).getAsJsonObject().get("active").getAsBoolean());

        Activity invoke = open(NaviEngine.toActivityIntent(mApp, new Intent(mApp, RetailSalerInvokeStoreFragment.class))).get();
        ((EditText) invoke.findViewById(R.id.et_invoke_store_phone)).setText("1370000000");
        invoke.findViewById(R.id.btn_invoke_store_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(invoke).getNextStartedActivity());
    }
}
