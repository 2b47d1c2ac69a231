/*
 * Runs the app's launch path under Robolectric, with TestServer as a rule, and clears the saved
 * user before each test so it starts signed out. launch() resolves the single LAUNCHER activity,
 * runs it through setup, and expects it to finish and start another activity. The signed-out test
 * opens the fragment host that launch leads to and gathers its visible texts. The signed-in test
 * signs in first and expects the main tab screen.
 */
package solridor.zct.hsgd.wincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginOrRegistertMainFragment;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * Starts the app under Robolectric against the replacement server (started by TestServer, which points the
 * app's server setting at it): launches the manifest's LAUNCHER activity, follows it to the first screen and
 * prints the texts that screen shows. README: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Rule
    public TestServer mServer = new TestServer();

    @Before
    public void signOut() {
        // Saving the empty list "[]" leaves no signed-in user when launch runs.
        WinUserManagerHelper.getUserManager(null).save(null, "[]");
    }

    /**
     * The LAUNCHER activity from the manifest, started; returns the screen it opened
     */
    public static Intent launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity must answer the launcher intent for this package.
        assertEquals(1, launchers.size());
        // asSubclass throws ClassCastException at once if the resolved name is not an Activity.
        Class<? extends Activity> start = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, main).setup().get();
        // The launcher activity must finish itself after starting the next screen.
        assertTrue(activity.isFinishing());
        // Returns the intent it started, as recorded by Robolectric's shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not VISIBLE, INVISIBLE ones included, are skipped along with all their
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void signedOutTheAppOpensTheEntryScreen() throws Exception {
        Intent next = launch();
        // The host activity receives the fragment class name as an extra.
        assertEquals(RetailSalerLoginOrRegistertMainFragment.class.getName(),
                next.getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS));
        Activity first = Robolectric.buildActivity(WinFragmentHostActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(first.getWindow().getDecorView(), texts);
        System.out.println("first screen (server " + mServer.server.getAddress() + "): " + texts);
        // Using the list as the message prints every collected text if the check fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("注册", "登录", "激活门店")));
    }

    @Test
    public void signedInTheAppOpensTheMainScreen() throws Exception {
        TestServer.signIn();
        assertEquals(WinMainTabActivity.class.getName(), launch().getComponent().getClassName());
    }
}
