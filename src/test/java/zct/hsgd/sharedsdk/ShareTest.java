/*
 * Drives Share.startShare under Robolectric against the ShareSDK stubs and checks both the Intent
 * each share hands over and the results the caller's WinShareResultListener records. Whether
 * WeChat counts as installed is faked through the shadow package manager. The overloads that take
 * text with images, or text alone, open the stub's platform list, so a test picks an entry before
 * anything is shared. The overloads that name a platform share at once. The stub Platform posts
 * its answer to the main looper, so each check idles that looper first, and Platform.answerNext
 * sets the outcome of only the next action.
 */
package zct.hsgd.sharedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import zct.hsgd.winbase.libadapter.winsharesdk.Image;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the share
        // list dialog; each test gets a fresh one.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The stub Platform decides whether the client is present by looking up this package, so this
     * toggles between handing the share to WeChat and answering with the client-missing error.
     * Only packageName is filled, which is all that lookup needs.
     */
    private static void installWechat(boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = Wechat.CLIENT_PACKAGE;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        } else {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(Wechat.CLIENT_PACKAGE);
        }
    }

    /** Records "platform:TYPE" of every result */
    private static WinShareResultListener recorder(final List<String> results) {
        // Entries read like "Wechat:SHARE_SUCCESS"; a share that ends with no platform chosen
        // records "null:" plus the type.
        return (platformName, type) -> results.add(platformName + ":" + type);
    }

    /**
     * Idles first because the stub runs the hand-over from a posted task. getNextStartedActivity
     * consumes what it returns, so successive calls yield successive shares, and null if nothing
     * was started.
     */
    private static Intent handedOver() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The stub lists its platforms as Wechat, WechatMoments, ShortMessage, so index 0 is WeChat
     * and 2 is SMS; idling lets the posted share run.
     */
    private static void pick(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shareReachesWechatAndReportsAMissingClient() {
        installWechat(true);
        List<String> results = new ArrayList<>();
        // A mutable copy, so the size check further down would catch Share removing the picture
        // from the caller's list.
        ArrayList<Image> images = new ArrayList<>(Collections.singletonList(
                new Image(solridor.zct.hsgd.wincrm.R.drawable.saler_icon_prod_order_info_coupons)));
        Share.startShare(mActivity, "今日特价", images, recorder(results));
        pick(0);
        Intent intent = handedOver();
        assertEquals(Wechat.CLIENT_PACKAGE, intent.getPackage());
        assertEquals("今日特价", intent.getStringExtra(Intent.EXTRA_TEXT));
        // The drawable resource must reach WeChat as a non-empty file at the path the Intent
        // carries.
        assertTrue(new File(intent.getStringExtra("imagePath")).length() > 0);
        assertEquals(Collections.singletonList("Wechat:SHARE_SUCCESS"), results);
        // the caller's list stays whole, so sharing it again carries the picture again
        Share.startShare(mActivity, "今日特价", images, recorder(new ArrayList<>()));
        pick(0);
        assertEquals(1, images.size());
        assertTrue(new File(handedOver().getStringExtra("imagePath")).length() > 0);

        // a text-only share after it carries no picture
        ShareParam param = new ShareParam();
        param.setShareText("今日特价");
        Share.startShare(mActivity, Wechat.NAME, param, recorder(new ArrayList<>()));
        assertNull(handedOver().getStringExtra("imagePath"));

        installWechat(false);
        // results is reused, so it is cleared to hold only the missing-client answer, which the
        // stub posts and which reaches the listener as WECHAT_UNINSTALL.
        results.clear();
        Share.startShare(mActivity, Wechat.NAME, param, recorder(results));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Wechat:WECHAT_UNINSTALL"), results);
    }

    @Test
    public void contentIsAdjustedPerPlatform() {
        // WechatMoments shares through the WeChat client, so it must be installed; SMS has no
        // client package and is always available.
        installWechat(true);
        ShareParam param = new ShareParam();
        param.setShareText("新品到店");
        param.setUrl("https://shop.example/p/1");
        Share.startShare(mActivity, ShortMessage.NAME, param, recorder(new ArrayList<>()));
        // Text and URL are joined with one space; with the text null, the body is the URL alone,
        // with no leading space and no "null".
        assertEquals("新品到店 https://shop.example/p/1", handedOver().getStringExtra("sms_body"));
        param.setShareText(null);
        Share.startShare(mActivity, ShortMessage.NAME, param, recorder(new ArrayList<>()));
        assertEquals("https://shop.example/p/1", handedOver().getStringExtra("sms_body"));

        param = new ShareParam();
        param.setTitle("新品");
        param.setShareText("好友文字");
        param.setWechatMomentsText("朋友圈文字");
        param.setWechatDistinguish("朋友圈标题");
        Share.startShare(mActivity, WechatMoments.NAME, param, recorder(new ArrayList<>()));
        Intent intent = handedOver();
        // For Moments the subject comes from the Moments title rather than setTitle, and the text
        // from the Moments text rather than the friends text.
        assertEquals("朋友圈标题", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("朋友圈文字", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listenersLiveUntilClearedOrRemoved() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        WinShareResultListener firstListener = recorder(first);
        WinShareResultListener secondListener = recorder(second);
        ShareParam param = new ShareParam();
        param.setShareText("t");
        Share.startShare(mActivity, ShortMessage.NAME, param, firstListener);
        ShadowLooper.idleMainLooper();
        // the text-and-images overload too starts with only its own listener
        Platform.answerNext(Platform.ANSWER_CANCEL, null);
        Share.startShare(mActivity, "t", new ArrayList<Image>(), secondListener);
        pick(2);
        // Each list holds only its own share's result, so the second share did not report to
        // firstListener.
        assertEquals(Collections.singletonList("ShortMessage:SHARE_SUCCESS"), first);
        assertEquals(Collections.singletonList("ShortMessage:FINISH_SHARE_ACTIVITY_BY_CANCEL"), second);

        // A plain error, unlike the missing-WeChat one, maps to SHARE_FAILED.
        Platform.answerNext(Platform.ANSWER_ERROR, null);
        Share.startShare(mActivity, "t", new ArrayList<Image>(), secondListener);
        pick(2);
        assertEquals("ShortMessage:SHARE_FAILED", second.get(1));
        // With no answer queued the share would complete, so the unchanged size shows the removed
        // listener got nothing.
        Share.startShare(mActivity, "t", new ArrayList<Image>(), secondListener);
        Share.removeListener(secondListener);
        pick(2);
        assertEquals(2, second.size());

        // the other overloads start with only their own listener; closing the sheet is a cancel
        List<String> third = new ArrayList<>();
        Share.startShare(mActivity, "t", recorder(third));
        // Cancelling the list reports with no platform name, hence the "null:" prefix.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("null:FINISH_SHARE_ACTIVITY_BY_CANCEL"), third);
        assertEquals(2, second.size());
    }
}
