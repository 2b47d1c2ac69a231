/*
 * Checks that the main tab screen is built from the resource tree the test server sends at
 * sign-in. After signing in, it walks the server's "resources" entries whose parent is "main" and
 * expects one tab view per entry, with titles in the same order and no extra tabs. It also checks
 * that the home fragment tagged "shouye" loads the server's home page for the signed-in user, with
 * its back button hidden.
 */
package zct.hsgd.component.resmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.WinWebContentFragment;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void tabsComeFromTheTreeSentAtSignIn() {
        // An mError of 0 means sign-in succeeded; the store name check confirms that the user info
        // was stored.
        assertEquals(0, TestServer.signIn().mError);
        assertEquals("惠民便利店", WinUserManagerHelper.getUserManager(null).getUserInfo().getString("storename"));

        WinMainTabActivity activity = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        LinearLayout bar = activity.findViewById(R.id.main_tab_bar);
        // one tab per child of the tree node "main", in the order sent
        int i = 0;
        for (com.google.gson.JsonElement node : mServer.server.data.getAsJsonArray("resources")) {
            if ("main".equals(node.getAsJsonObject().get("parent").getAsString())) {
                assertEquals(node.getAsJsonObject().get("title").getAsString(), ((TextView) bar.getChildAt(i++)).getText().toString());
            }
        }
        // i counts the matching nodes, so equality with the child count rules out extra tabs.
        assertEquals(i, bar.getChildCount());
        WinWebContentFragment home = (WinWebContentFragment) activity.getSupportFragmentManager().findFragmentByTag("shouye");
        String url = Shadows.shadowOf((android.webkit.WebView) home.getView().findViewById(R.id.web_content)).getLastLoadedUrl();
        // Only the prefix is checked, so anything appended after the user id is allowed.
        assertTrue(url, url.startsWith(mServer.server.getAddress() + "web/home?userId=13800000000"));
        assertEquals(android.view.View.GONE, home.getView().findViewById(R.id.title_bar_back).getVisibility());
    }
}
