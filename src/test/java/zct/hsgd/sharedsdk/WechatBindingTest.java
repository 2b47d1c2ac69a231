/*
 * Checks WechatBinding's WeChat sign-in against the stubbed Platform, reading each outcome from
 * the local broadcast that initRegisterWeChat sends. Success sends "wechat_get_userInfo" carrying
 * the user as JSON, and every failure sends "BINDING_CANCLE_FAILED" along with a toast that says
 * why. setUp registers one receiver for both actions and calls initSDK before any test runs. Each
 * outcome is steered by Platform.answerNext and by whether the WeChat package has been added to
 * the shadow package manager, which starts without it.
 */
package zct.hsgd.sharedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class WechatBindingTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver in arrival order; JUnit builds a new test instance per test, so it
     * starts empty each time.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();
    private final WechatBinding mBinding = new WechatBinding();

    @Before
    public void setUp() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("wechat_get_userInfo");
        filter.addAction("BINDING_CANCLE_FAILED");
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver, filter);
        mBinding.initSDK(mApp);
    }

    private static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = Wechat.CLIENT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Clears earlier broadcasts and then demands exactly one, so a registration that sends both
     * actions, or none, fails here.
     */
    private String register() {
        mBroadcasts.clear();
        mBinding.initRegisterWeChat(mApp);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(1, mBroadcasts.size());
        return mBroadcasts.get(0).getAction();
    }

    /**
     * Reads the text from the app's custom toast layout by its view id, so a change to that layout
     * breaks this helper; only the latest toast is seen.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv))
                .getText().toString();
    }

    @Test
    public void authorizationSendsTheUserAndCancelRemovesIt() throws Exception {
        installWechat();
        HashMap<String, Object> user = new HashMap<>();
        for (String key : new String[]{"unionid", "province", "sex", "openid", "privilege", "nickname", "headimgurl", "country"}) {
            user.put(key, key + "-1");
        }
        user.put("city", "Xi'an");
        // The stub fails a completed user lookup that has no data, so the user map is handed in
        // with the answer.
        Platform.answerNext(Platform.ANSWER_COMPLETE, user);
        assertEquals("wechat_get_userInfo", register());
        JSONObject data = new JSONObject(mBroadcasts.get(0).getStringExtra("wechat_data"));
        assertEquals("openid-1", data.getString("openid"));
        // The apostrophe in the city value is expected to be dropped before the user is sent.
        assertEquals("Xian", data.getString("city"));
        // The stub stores authorization when the lookup completes, and cancleAuth must clear it
        // again.
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());

        mBinding.cancleAuth();
        assertFalse(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());
    }

    @Test
    public void missingClientCancelAndFailureBroadcastTheFailure() {
        // With WeChat not yet installed the lookup fails, and the toast says WeChat is not
        // installed; cancel and error then share this action but differ in their toasts.
        assertEquals("BINDING_CANCLE_FAILED", register());
        assertEquals("您还没有安装微信", toast());

        installWechat();
        Platform.answerNext(Platform.ANSWER_CANCEL, null);
        assertEquals("BINDING_CANCLE_FAILED", register());
        assertEquals("已取消微信授权", toast());

        Platform.answerNext(Platform.ANSWER_ERROR, null);
        assertEquals("BINDING_CANCLE_FAILED", register());
        assertEquals("微信授权失败", toast());
    }
}
