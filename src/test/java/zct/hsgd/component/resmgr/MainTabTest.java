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

import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.WinWebContentFragment;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.parser.Response;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void tabsComeFromTheTreeSentAtSignIn() {
        AtomicReference<Response> result = new AtomicReference<>();
        WinUserManagerHelper.getUserManager(null).login102("13800000000", "e10adc3949ba59abbe56e057f20f883e",
                (response, name, extra) -> result.set(response));
        TestServer.waitFor(() -> result.get() != null);
        assertEquals(0, result.get().mError);
        assertEquals("惠民便利店", WinUserManagerHelper.getUserManager(null).getUserInfo().getString("storename"));

        WinMainTabActivity activity = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        LinearLayout bar = activity.findViewById(R.id.main_tab_bar);
        assertEquals(2, bar.getChildCount());
        assertEquals("首页", ((TextView) bar.getChildAt(0)).getText().toString());
        WinWebContentFragment home = (WinWebContentFragment) activity.getSupportFragmentManager().findFragmentByTag("shouye");
        String url = Shadows.shadowOf((android.webkit.WebView) home.getView().findViewById(R.id.web_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(mServer.server.getAddress() + "web/home?userId=13800000000"));
    }
}
