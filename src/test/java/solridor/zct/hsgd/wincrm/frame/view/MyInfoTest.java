/*
 * Covers the "me" tab of the main screen and the store pages it opens. Each test signs in against
 * TestServer and, where needed, edits the server's JSON data before the screen loads it. The tab
 * test checks the store header, the balance and order counts, the rounded head photo and where
 * each entry leads. The store tests follow the edit-and-return flow through a host activity, the
 * licence photo upload through the camera activity, and how the licence label depends on the
 * uploaded images and on the list of regions that require a licence. The last test strips the
 * order tree nodes and checks the fallback destination.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerBusinessLicenceFragment;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCheckFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.storeinfo.MineStoreFragment;
import stubserver.UserHandlers;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wintakecropphoto.camera.ActivityCapture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void myInfoTabShowsTheStoreAndCountsAndOpensItsPages() throws Exception {
        TestServer.signIn();
        // Starts at -1 so the wait below can tell whether the broadcast has arrived yet.
        AtomicInteger newOrders = new AtomicInteger(-1);
        // Registered before the main screen is built, so a broadcast sent while the tab loads is
        // not missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                newOrders.set(intent.getIntExtra(MallLocalizeUtil.EXTRA_ORDER_NEW, -1));
            }
        }, new IntentFilter(MallLocalizeUtil.ACTION_MESSAGE));
        WinMainTabActivity main = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        TestServer.clickTab(main, "我的");
        // Both the coupon count and the broadcast must have arrived before the texts below are
        // read.
        TestServer.waitFor(() -> "2".equals(text(main, R.id.wtv_coupon_num)) && newOrders.get() >= 0);
        assertEquals("惠民便利店 138****0000", text(main, R.id.wtv_store_name) + " " + text(main, R.id.wtv_store_phone));
        assertEquals("120 1 1", text(main, R.id.wtv_huimoney_num) + " " + text(main, R.id.wtv_win_num) + " " + text(main, R.id.wtv_pay_num));
        // 待发货=待审核的订单数，待收货=待收货的订单数，待评价=已完成中未评价的；小红点为各筛选的新订单之和
        assertEquals("1 3 2", text(main, R.id.windot_send_goods_num) + " " + text(main, R.id.windot_receiving_num)
                + " " + text(main, R.id.windot_evaluate_num));
        assertEquals(4, newOrders.get());
        // 头像为服务器上的门店照片，圆角显示
        ImageView head = main.findViewById(R.id.iv_head);
        // The photo loads asynchronously; the wait ends once it is shown as a rounded drawable
        // whose bitmap is 16 pixels wide.
        TestServer.waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 16);

        // Each click starts an activity, and getNextStartedActivity removes it from the queue, so
        // every click is paired with exactly one read.
        main.findViewById(R.id.rl_send_goods).performClick();
        assertEquals("dingd_check", shadowOf(main).getNextStartedActivity().getStringExtra(NaviTreecodeJump.EXTRA_TREE_CODE));
        main.findViewById(R.id.ll_coupon).performClick();
        // The coupon and payment entries open web pages; page() fetches their address from the
        // server so their content can be checked.
        assertTrue(page(shadowOf(main).getNextStartedActivity()).contains("满50减5元"));
        main.findViewById(R.id.ll_pay).performClick();
        assertTrue(page(shadowOf(main).getNextStartedActivity()).contains("方便面 五连包 ×10"));
        main.findViewById(R.id.rl_saler_info).performClick();
        assertEquals(MineStoreFragment.class.getName(),
                shadowOf(main).getNextStartedActivity().getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void myStoreEditsAFieldAndUploadsTheLicence() {
        // Camera permission is granted and the device brand is set up front, before the store page
        // and the capture flow run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowBuild.setBrand("Xiaomi");
        TestServer.signIn();
        ActivityController<WinFragmentHostActivity> store = open(MineStoreFragment.class);
        FragmentActivity host = store.get();
        assertEquals("13800000000 暂无 北京市北京市东城区 东华门大街1号", text(host, R.id.et_account) + " "
                + text(host, R.id.et_wechat) + " " + text(host, R.id.tv_area) + " " + text(host, R.id.tv_saler_channel));
        // 门店照片已验证；没有营业执照和身份证，地区不限：待完善
        TestServer.waitFor(() -> "已验证".equals(text(host, R.id.store_perfect)) && "待完善".equals(text(host, R.id.buns_perfect)));

        host.findViewById(R.id.et_wechat).performClick();
        // The wechat field opens the editor with request code 1.
        IntentForResult edit = TestServer.started(host, 1);
        FragmentActivity editor = Robolectric.buildActivity(WinFragmentHostActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_dealer_info)).setText("hm_store");
        editor.findViewById(R.id.title_bar_right).performClick();
        TestServer.waitFor(editor::isFinishing);
        // Pausing, delivering the editor's result and resuming reproduces a return from a child
        // screen; the field is refreshed from that result.
        store.pause();
        shadowOf(host).callOnActivityResult(1, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        store.resume();
        assertEquals("hm_store", text(host, R.id.et_wechat));

        // 营业执照页：拍照上传后待验证，交回我的门店
        host.findViewById(R.id.ll_bunsphoto).performClick();
        IntentForResult licence = TestServer.started(host, MineStoreFragment.BUNS_REQUESTCODE);
        // Extra "1" is "1" here, where the region does not require a licence; the limited region
        // below gets "0".
        assertEquals("1", licence.intent.getStringExtra("1"));
        FragmentActivity page = Robolectric.buildActivity(WinFragmentHostActivity.class, licence.intent).setup().get();
        TestServer.waitFor(() -> "待完善".equals(text(page, R.id.tv_store_photo_status)));
        assertEquals("营业执照", text(page, R.id.title_bar_title));
        page.findViewById(R.id.iv_store_photo).performClick();
        // The photo click shows a popup; its camera entry starts the capture activity for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_camera).performClick();
        IntentForResult capture = TestServer.started(page, WinTakeCropPhotoHelper.CAPTURE_CODE);
        Activity camera = Robolectric.buildActivity(ActivityCapture.class, capture.intent).setup().get();
        // The capture activity's result is handed back to the licence page, which then uploads it.
        shadowOf(page).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestServer.waitFor(() -> "待验证".equals(text(page, R.id.tv_store_photo_status)));
        // The licence page's result gives the store page its new status.
        shadowOf(host).callOnActivityResult(licence.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("待验证", text(host, R.id.buns_perfect));
        // The pending label is drawn in colour C4.
        assertEquals(ContextCompat.getColor(host, R.color.C4), ((TextView) host.findViewById(R.id.buns_perfect)).getCurrentTextColor());
        // Index 0 holds the seed store photo, so the upload is the second image, stored with the
        // licence type.
        assertEquals("salerBusinessLicenses", UserHandlers.text(images().get(1).getAsJsonObject(), "type"));
    }

    @Test
    public void licenceLabelFollowsTheIdCardAndTheRegion() {
        TestServer.signIn();
        // Removes the seed store photo and adds both ID card sides with an empty isLocked.
        images().remove(0);
        images().add(image("salerIdentityFace", ""));
        images().add(image("salerIdentityBack", ""));
        // 不限区域：身份证正反面都有，待验证；没有门店照片：待完善，门头未验证
        FragmentActivity free = open(MineStoreFragment.class).get();
        TestServer.waitFor(() -> "待完善".equals(text(free, R.id.store_perfect)) && "待验证".equals(text(free, R.id.buns_perfect)));
        // With no store photo, the door-photo preference is false.
        assertFalse(UtilsSharedPreferencesCommonSetting.getBooleanValue(RetailConstants.IS_DOOR_PHOTO));

        // 所在区域要求营业执照：身份证不能代替，待完善；执照页交回待完善
        mServer.server.data.getAsJsonArray("licenceRegions").add("110000");
        FragmentActivity limited = open(MineStoreFragment.class).get();
        TestServer.waitFor(() -> "待完善".equals(text(limited, R.id.buns_perfect)));
        limited.findViewById(R.id.ll_bunsphoto).performClick();
        IntentForResult licence = TestServer.started(limited, MineStoreFragment.BUNS_REQUESTCODE);
        // In the limited region the page gets "0" instead of "1".
        assertEquals("0", licence.intent.getStringExtra("1"));
        FragmentActivity page = Robolectric.buildActivity(WinFragmentHostActivity.class, licence.intent).setup().get();
        // Without a licence, the page sets its result as soon as it opens, before any user action.
        TestServer.waitFor(() -> shadowOf(page).getResultIntent() != null);
        assertEquals("待完善", shadowOf(page).getResultIntent().getStringExtra("photo_perfect"));

        // 执照已验证时不看身份证和地区
        images().add(image("salerBusinessLicenses", "1"));
        FragmentActivity verified = open(MineStoreFragment.class).get();
        TestServer.waitFor(() -> "已验证".equals(text(verified, R.id.buns_perfect)));
        // 不限区域时执照页没有执照也不交回待完善(身份证可代替)
        mServer.server.data.getAsJsonArray("licenceRegions").remove(1);
        images().remove(images().size() - 1);
        // Opens the licence page directly with extra "1".
        FragmentActivity open = open(RetailSalerBusinessLicenceFragment.class, "1").get();
        TestServer.waitFor(() -> "待完善".equals(text(open, R.id.tv_store_photo_status)));
        // No result is set, so the store page keeps its own label.
        assertNull(shadowOf(open).getResultIntent());
    }

    @Test
    public void orderRowsWithoutTreeNodesOpenTheOrderList() {
        JsonArray resources = mServer.server.data.getAsJsonArray("resources");
        // Walks backwards so that removing an entry does not shift entries not yet visited.
        for (int i = resources.size() - 1; i >= 0; i--) {
            if ("dingdgl".equals(UserHandlers.text(resources.get(i).getAsJsonObject(), "parent"))) {
                resources.remove(i);
            }
        }
        TestServer.signIn();
        WinMainTabActivity main = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        TestServer.clickTab(main, "我的");
        // With no order nodes, the evaluate row opens the order list directly, with the finished
        // filter and the byMyInfo flag.
        main.findViewById(R.id.rl_evaluate).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(RetailSalerOrderCheckFragment.class.getName(), order.getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS));
        assertEquals("order_finish", order.getStringExtra("orderStatus"));
        assertTrue(order.getBooleanExtra("byMyInfo", false));
    }

    /**
     * The server's live data, so changes show up in later replies.
     */
    private JsonArray images() {
        return mServer.server.data.getAsJsonArray("images");
    }

    /**
     * Builds an image record for the seed account; in these tests isLocked "1" reads as verified
     * and "" as awaiting audit.
     */
    private static JsonObject image(String type, String isLocked) {
        JsonObject image = new JsonObject();
        image.addProperty("id", type);
        image.addProperty("userId", "13800000000");
        image.addProperty("type", type);
        image.addProperty("isLocked", isLocked);
        return image;
    }

    /**
     * 如应用那样经NaviEngine打开页面，licenceForce为营业执照页的参数"1"
     */
    private static ActivityController<WinFragmentHostActivity> open(Class<?> fragment, String... licenceForce) {
        // A throwaway activity serves as the origin of the jump.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, fragment);
        // The value goes into extra "1" only when it is given.
        if (licenceForce.length > 0) {
            intent.putExtra("1", licenceForce[0]);
        }
        NaviEngine.doJumpForward(from, intent);
        // The host is built from the intent NaviEngine started, so it carries the fragment class
        // and extras the way the app passes them.
        return Robolectric.buildActivity(WinFragmentHostActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * 网页页面的地址在服务器上打开的内容
     */
    private static String page(Intent web) throws Exception {
        // Fetches the contentdir address from the server and returns the content.
        return TestServer.get(web.getStringExtra("contentdir"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
