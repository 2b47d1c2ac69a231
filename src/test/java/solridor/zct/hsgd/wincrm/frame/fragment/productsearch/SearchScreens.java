/*
 * Static helpers that the search tests import to open the search tab after sign-in and to read
 * what the screens show. Most readers first idle the main Looper, so that posted work, such as a
 * server answer handed to the UI, has run before any view is read. Lists are reached through
 * list(), which digs the RecyclerView out of its wrapper. Popups, toasts and started activities
 * are read from Robolectric's shadows.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.resmgr.WinMainTabActivity;

/**
 * What the search tests share: the search tab of the main screen after sign-in, the result grid, popups.
 */
final class SearchScreens {
    private SearchScreens() {
    }

    /**
     * Signs the seed user in and opens the main screen on its search tab
     */
    static WinMainTabActivity openSearchTab() {
        TestServer.signIn();
        WinMainTabActivity activity = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        TestServer.clickTab(activity, "搜索");
        return activity;
    }

    static void search(Activity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
    }

    static RecyclerView grid(Activity activity) {
        return list(activity, R.id.rcl_prod_view);
    }

    /**
     * The RecyclerView inside a WinRecyclerView
     */
    static RecyclerView list(Activity activity, int id) {
        // Takes the wrapper's second child, then that child's first child, so it depends on the
        // order in which the wrapper holds its views.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getChildAt(0);
    }

    /**
     * The texts of a list's rows, once laid out
     */
    static List<String> texts(Activity activity, int listId, int textId) {
        // Only rows that are laid out are children of the list, so rows off screen are left out of
        // the result.
        ShadowLooper.idleMainLooper();
        RecyclerView list = list(activity, listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    /**
     * The product names the grid holds, once the server's answer is shown
     */
    static List<String> names(Activity activity) {
        ShadowLooper.idleMainLooper();
        RecyclerView grid = grid(activity);
        List<String> names = new ArrayList<>();
        // Counts by the adapter, not by laid-out children. A position with no holder still takes a
        // slot as "?", so the list's size always equals the item count.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            // Each cell's tag holds the product that is bound to it.
            names.add(holder == null ? "?" : ((WinProdInfoEntity) holder.itemView.getTag()).getProdName());
        }
        return names;
    }

    static int count(Activity activity) {
        ShadowLooper.idleMainLooper();
        return grid(activity).getAdapter().getItemCount();
    }

    /**
     * The grid cell of the product
     */
    static View row(Activity activity, String name) {
        // The index from names() is an adapter position but is used here as a child index; the two
        // agree only while the grid is unscrolled and every row is laid out. An unknown name gives
        // -1, and getChildAt then returns null.
        return grid(activity).getChildAt(names(activity).indexOf(name));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pass the popup seen before to wait for a new one; pass null to accept any popup that is
     * showing. Each candidate is kept in the AtomicReference because a lambda cannot assign to a
     * local variable.
     */
    static View latestPopup(PopupWindow previous) {
        AtomicReference<PopupWindow> popup = new AtomicReference<>();
        TestServer.waitFor(() -> {
            popup.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return popup.get() != null && popup.get() != previous && popup.get().isShowing();
        });
        return popup.get().getContentView();
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise returns the text of the toast's own
        // text view.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        // Peeking leaves the intent queued until getNextStartedActivity takes it. Each call
        // therefore consumes one started intent, and a later call waits for the next one.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
