/*
 * Robolectric tests of the entry screen (carousel plus register, sign-in and activation buttons)
 * and of the sign-in screen, run against TestServer. The @Before step stores an empty user list,
 * so every test starts signed out. open(Intent) builds a WinFragmentHostActivity from an intent
 * that is already an activity intent, and open(Class) first wraps a fragment class through
 * NaviEngine. signIn chains the entry screen, the login screen and the submit click, and it
 * returns once the login screen has started its next page. Timed behaviour is driven by idling the
 * main looper for given durations.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Before
    public void signOut() {
        // Storing an empty JSON array as the user list leaves no user signed in; signInRules
        // relies on this when it expects no user info.
        WinUserManagerHelper.getUserManager(null).save(null, "[]");
    }

    /**
     * Unlike OrderScreens.open, the intent is used as given, so it must already target
     * WinFragmentHostActivity.
     */
    static WinFragmentHostActivity open(Intent intent) {
        return Robolectric.buildActivity(WinFragmentHostActivity.class, intent).setup().get();
    }

    static WinFragmentHostActivity open(Class<?> fragment) {
        Context context = RuntimeEnvironment.getApplication();
        return open(NaviEngine.toActivityIntent(context, new Intent(context, fragment)));
    }

    static String lastToast() {
        // The looper is idled so a toast posted by the last click has been shown.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv)).getText().toString();
    }

    /**
     * 登录注册主页面点登录，输入手机号和密码登录，等到登录页面打开下一页面；返回登录页面
     */
    static WinFragmentHostActivity signIn(WinFragmentHostActivity entry, String mobile, String pwd) {
        entry.findViewById(R.id.btn_login).performClick();
        // This takes the intent the entry started, so it is no longer queued.
        WinFragmentHostActivity login = open(shadowOf(entry).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login_submit).performClick();
        // The wait peeks without taking the intent, so callers can still read it from the returned
        // login screen.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    static String fragmentOf(Intent intent) {
        // A null intent yields null, so assertEquals reports a mismatch instead of throwing.
        return intent == null ? null : intent.getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS);
    }

    /**
     * Robolectric draws no frames: the pager's scroll is finished the way a frame would
     */
    private static void finishScroll(ViewPager pager) {
        // Idling 1 s gives the scroll time to run out; computeScroll is then called twice, and the
        // final idle runs whatever the finished scroll posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void carouselLoopsOverFourImages() {
        WinFragmentHostActivity activity = open(RetailSalerLoginOrRegistertMainFragment.class);
        ViewPager pager = activity.findViewById(R.id.fc_ml_110_vp);
        CirclePageIndicator indicator = activity.findViewById(R.id.fc_ml_110_indicator);
        // Six pages for four images means one extra page at each end; item 1 is the first real
        // image.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("第1张，共4张", indicator.getContentDescription());
        // every 5 s one page on; the trailing copy of the first image falls back to the real one
        TestServer.waitFor(() -> {
            // Each poll moves the clock on by 5 s, one carousel step.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return pager.getCurrentItem() == 2;
        });
        assertEquals("第2张，共4张", indicator.getContentDescription());
        // Items 3, 4 and 5 follow, each after the previous scroll has finished and 5 s have
        // passed. Item 5 is the trailing copy, so the indicator is back at image 1 of 4, and
        // finishing that scroll jumps the pager to item 1.
        for (int item = 3; item <= 5; item++) {
            finishScroll(pager);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(item, pager.getCurrentItem());
        }
        assertEquals("第1张，共4张", indicator.getContentDescription());
        finishScroll(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("第1张，共4张", indicator.getContentDescription());
    }

    @Test
    public void buttonsOpenRegisterSignInAndActivation() {
        WinFragmentHostActivity activity = open(RetailSalerLoginOrRegistertMainFragment.class);
        activity.findViewById(R.id.btn_register).performClick();
        // Register starts a plain activity class, while sign-in starts the host activity with a
        // fragment extra.
        assertEquals(WinRetailRegisterStep1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(RetailSalerLoginFragment.class.getName(), fragmentOf(shadowOf(activity).getNextStartedActivity()));
        // activation first asks the server for the location config
        activity.findViewById(R.id.btn_invoke).performClick();
        // Activation waits for the server reply before it starts the next page, so the test polls
        // for it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RetailSalerInvokeStoreFragment.class.getName(), fragmentOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(UtilsSharedPreferencesCommonSetting.getStringValue("location_config").contains("\"located\":false"));
    }

    @Test
    public void activationWithoutNetworkOnlyToasts() {
        WinFragmentHostActivity activity = open(RetailSalerLoginOrRegistertMainFragment.class);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no connection; the click must toast and start nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_invoke).performClick();
        assertEquals(activity.getString(R.string.no_connect_network_info), lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preorderFinishBroadcastClosesTheEntry() {
        WinFragmentHostActivity activity = open(RetailSalerLoginOrRegistertMainFragment.class);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("solridor.zct.hsgd.action.ACTION_PREORDER_FINISH"));
        // Idling without moving the clock runs only work that is already due, so the entry is not
        // finishing yet; it has finished once 300 ms have passed.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInOpensTheMainScreenAndClosesTheEntry() {
        WinFragmentHostActivity entry = open(RetailSalerLoginOrRegistertMainFragment.class);
        // These are the seed user's credentials on the test server.
        WinFragmentHostActivity login = signIn(entry, "13800000000", "123456");
        assertEquals(WinMainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000000", WinUserManagerHelper.getUserManager(null).getUserInfo().getId());
        // The entry closes at once, while the login screen closes only after the 300 ms delay.
        assertTrue(entry.isFinishing());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRules() {
        WinFragmentHostActivity login = open(RetailSalerLoginFragment.class);
        EditText mobile = login.findViewById(R.id.et_login_mobile);
        EditText pwd = login.findViewById(R.id.et_login_pwd);
        // Each case is mobile, password and expected toast. They cover an empty mobile, a 10-digit
        // mobile, an empty password, and a wrong password that the server rejects.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380000000", "123456", "手机号格式不正确"},
                {"13800000000", "", "密码不能为空"}, {"13800000000", "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            mobile.setText(c[0]);
            pwd.setText(c[1]);
            // Clearing toasts keeps the previous case's toast from satisfying the wait.
            ShadowToast.reset();
            login.findViewById(R.id.btn_login_submit).performClick();
            TestServer.waitFor(() -> lastToast() != null);
            assertEquals(c[2], lastToast());
        }
        // After all four failures, no page has been started and no user is signed in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(WinUserManagerHelper.getUserManager(null).getUserInfo());
    }
}
