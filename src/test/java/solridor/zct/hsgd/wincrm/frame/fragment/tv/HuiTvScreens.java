package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.resmgr.WinMainTabActivity;

/**
 * What the Hui TV tests share: signing in the seed store, the 惠TV tab of the main screen, its tag pages,
 * the screens it opens, lists and toasts.
 */
final class HuiTvScreens {
    private HuiTvScreens() {
    }

    /**
     * Signs in the seed store and opens the main screen on its 惠TV tab; returns the home page
     */
    static HuiTvHomeFragment openHome() {
        assertEquals(0, TestServer.signIn().mError);
        WinMainTabActivity main = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        TestServer.clickTab(main, "惠TV");
        HuiTvHomeFragment home = (HuiTvHomeFragment) main.getSupportFragmentManager().findFragmentByTag("huitv");
        TestServer.waitFor(() -> ((ViewPager) home.findViewById(R.id.vp_huitv_tags)).getAdapter() != null);
        return home;
    }

    /**
     * The home's page of the tag, once the pager made it
     */
    static HuiTvTabFragment tagPage(HuiTvHomeFragment home, String tagId) {
        AtomicReference<HuiTvTabFragment> page = new AtomicReference<>();
        TestServer.waitFor(() -> {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                if (tagId.equals(fragment.getArguments().getString("tags_id")) && fragment.getView() != null) {
                    page.set((HuiTvTabFragment) fragment);
                }
            }
            return page.get() != null;
        });
        return page.get();
    }

    /**
     * Clicks the home's entry and opens the screen it started
     */
    static WinFragmentHostActivity openFromHome(HuiTvHomeFragment home, int entryId) {
        home.findViewById(entryId).performClick();
        return open(nextStarted(home.getActivity()));
    }

    static WinFragmentHostActivity open(Intent intent) {
        return Robolectric.buildActivity(WinFragmentHostActivity.class, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static RecyclerView list(View root) {
        return TestServer.find(root, RecyclerView.class);
    }

    static int count(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        return list.getAdapter().getItemCount();
    }

    /**
     * The shown row whose tag (the row's data) matches
     */
    static View row(RecyclerView list, java.util.function.Predicate<Object> match) {
        AtomicReference<View> row = new AtomicReference<>();
        TestServer.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (match.test(list.getChildAt(i).getTag())) {
                    row.set(list.getChildAt(i));
                }
            }
            return row.get() != null;
        });
        return row.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv)).getText().toString();
    }
}
