/*
 * Static helpers used by the order tests to drive screens and read the server's data. Pages open
 * through open(), which turns a navigation intent into a WinFragmentHostActivity that Robolectric
 * runs through setup; openTree first resolves a tree code into such an intent. row, nextStarted
 * and newPopup poll through TestServer.waitFor, while rowCount and confirmDialog idle the main
 * looper first so pending work has run. serverOrder hands back the server's own JSON object, so
 * edits to it change what later requests return. signInAndLocate must run before pages that need a
 * user or a position.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * What the order tests share: signing in the seed user, a location fix, opening the order pages
 * by their tree codes, finding rows and answering dialogs.
 */
final class OrderScreens {
    /**
     * Only static members; the class is never instantiated.
     */
    private OrderScreens() {
    }

    static void signInAndLocate() {
        // An mError other than 0 means sign-in failed, and the test stops here.
        assertEquals(0, TestServer.signIn().mError);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.91);
        location.setLongitude(116.40);
        location.setAccuracy(12f);
        // The fix is time-stamped now.
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's shadow LocationManager returns this fix as the last known GPS location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static ActivityController<WinFragmentHostActivity> openTree(String treeCode) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = NaviTreecodeJump.getIntent(context, ResourceObject.getResourceObject(treeCode));
        return open(intent);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready when
     * this returns.
     */
    static ActivityController<WinFragmentHostActivity> open(Intent intent) {
        return Robolectric.buildActivity(WinFragmentHostActivity.class,
                NaviEngine.toActivityIntent(RuntimeEnvironment.getApplication(), intent)).setup();
    }

    /**
     * Depth-first search in child order; it returns the outermost, first-found RecyclerView, or
     * null when there is none.
     */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row of the order, once the list shows it
     */
    static View row(WinFragmentHostActivity activity, String orderNo) {
        // An AtomicReference lets the polling lambda hand its result out.
        AtomicReference<View> row = new AtomicReference<>();
        TestServer.waitFor(() -> {
            RecyclerView list = list(activity.getWindow().getDecorView());
            // The list may not exist yet before layout; a null simply fails this poll. Only
            // laid-out children are searched, so an order outside the visible rows is never found.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Rows are matched by the M731Response set as the child's tag; if two children
                // match, the later one wins.
                if (child.getTag() instanceof M731Response && orderNo.equals(((M731Response) child.getTag()).orderNo)) {
                    row.set(child);
                }
            }
            return row.get() != null;
        });
        return row.get();
    }

    static int rowCount(WinFragmentHostActivity activity) {
        // Pending main-thread work runs first. The count is the adapter's item count, not the
        // number of children laid out.
        ShadowLooper.idleMainLooper();
        return list(activity.getWindow().getDecorView()).getAdapter().getItemCount();
    }

    /**
     * Throws if the id is absent or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void confirmDialog() {
        // The looper is idled so the dialog has been shown before its OK button is clicked.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(zct.hsgd.component.R.id.win_dialog_ok).performClick();
    }

    static String latestToast() {
        // Returns null when no toast has been shown; otherwise it reads the text view inside the
        // toast's custom layout.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv)).getText().toString();
    }

    static Intent nextStarted(android.app.Activity activity) {
        // peek does not remove the intent; getNextStartedActivity then takes it, so the next call
        // sees the following start.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String title(android.app.Activity activity) {
        return text(activity.getWindow().getDecorView(), zct.hsgd.component.R.id.title_bar_title);
    }

    /**
     * A pay-type popup shown after the given one
     */
    static View newPopup(android.widget.PopupWindow previous) {
        // The match is by identity against previous, and the popup must also be showing.
        AtomicReference<android.widget.PopupWindow> popup = new AtomicReference<>();
        TestServer.waitFor(() -> {
            popup.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return popup.get() != null && popup.get() != previous && popup.get().isShowing();
        });
        return popup.get().getContentView();
    }

    /**
     * Returns the element inside the server's "orders" array, or null when no order number
     * matches.
     */
    static JsonObject serverOrder(TestServer server, String orderNo) {
        for (JsonElement element : server.server.data.getAsJsonArray("orders")) {
            if (orderNo.equals(element.getAsJsonObject().get("orderNo").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
