/*
 * Robolectric tests drive the store-information flow hosted in WinFragmentHostActivity against the
 * TestServer rule, step by step: basic info, shop photo, both ID card sides, and the inviter, plus
 * the area picker on its own. Before each test a GPS fix is set as the last known location, the
 * Geocoder shadow turns any coordinates into one fixed Beijing address, and setup blocks until the
 * location helper has broadcast at least one update, counted in mFixes. The helpers find the
 * visible step as the first non-hidden child fragment of the host's first fragment. view, click
 * and type act only inside that step, so the same call follows whichever step the flow is showing.
 * Photos are taken by building the capture activity from the intent the page started for a result
 * and handing its result back to the host.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep1Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep2Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep4Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep5Fragment;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;
import stubserver.UserHandlers;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wintakecropphoto.camera.ActivityCapture;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * Native graphics mode lets the bitmaps checked below report real pixel sizes. The Config
 * registers the Geocoder shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImproveInfoTest.ShadowFixedGeocoder.class)
public class ImproveInfoTest {
    @Rule
    public TestServer mServer = new TestServer();
    /**
     * Counts location-updated broadcasts since setup. Tests take a snapshot and wait for the count
     * to rise, which is how they know a new fix arrived after moving to the photo step.
     */
    private final AtomicInteger mFixes = new AtomicInteger();

    /**
     * 定位反查的地址(Robolectric的Geocoder只给测试自己创建的实例设地址)
     */
    @Implements(Geocoder.class)
    public static class ShadowFixedGeocoder {
        /**
         * Set in setup before the location service starts. The shadow returns this same address
         * for any coordinates.
         */
        static Address sAddress;

        /**
         * Ignores its arguments, maxResults included, and always answers a one-element list
         * holding sAddress.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(sAddress);
        }
    }

    /**
     * Runs before every test, so each one starts with permissions granted, a known fix, and at
     * least one update already broadcast.
     */
    @Before
    public void locateInDongcheng() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and camera are granted up front so neither the location service nor the in-app
        // camera stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowBuild.setBrand("Xiaomi");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9163);
        location.setLongitude(116.4034);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The three fields make up the start of the area text asserted later: 北京市 + 北京市 + 东城区 is
        // the prefix of "北京市北京市东城区东华门街道多福巷社区".
        ShadowFixedGeocoder.sAddress = new Address(Locale.CHINA);
        ShadowFixedGeocoder.sAddress.setAdminArea("北京市");
        ShadowFixedGeocoder.sAddress.setLocality("北京市");
        ShadowFixedGeocoder.sAddress.setSubLocality("东城区");
        // The receiver is registered before the service starts, so the first update cannot be
        // missed. It is never unregistered.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mFixes.incrementAndGet();
            }
        }, new IntentFilter(BaiduMapHelper.ACTION_LOCATION_UPDATED));
        BaiduMapHelper.startLocationService(app);
        // Blocks until at least one location update has been counted.
        TestServer.waitFor(() -> mFixes.get() > 0);
    }

    @Test
    public void improveInfoGoesFromBasicInfoToTheMainScreen() {
        // The user is signed in here, so the area comes from the fix. In
        // basicInfoChecksEachFieldInTurn the user is signed out and the area must come from the
        // picker result.
        TestServer.signIn();
        FragmentActivity host = openFlow();
        ShadowActivity shadow = shadowOf(host);
        // 基本信息：定位带到乡镇一级，在地区选择页选到村
        fillBasicInfo(host);
        click(host, R.id.ll_area);
        // Gets the intent the step started with the area request code and runs it in its own host.
        // The located town is assumed to be filled in already, so only the street and the
        // community are picked.
        IntentForResult pick = TestServer.started(host, WinImproveInfoStep1Fragment.SELECT_PROVINCE_CITY_WHEEL);
        FragmentActivity picker = Robolectric.buildActivity(WinFragmentHostActivity.class, pick.intent).setup().get();
        pickItem(picker, "东华门街道");
        pickItem(picker, "多福巷社区");
        TestServer.waitFor(picker::isFinishing);
        // Hands the picker's result code and data back to the flow, as the system would on return.
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The three geocoded parts followed by the two picked names.
        assertEquals("北京市北京市东城区东华门街道多福巷社区", ((TextView) view(host, R.id.et_area)).getText().toString());
        int fixes = mFixes.get();
        click(host, R.id.title_bar_right);

        // 门店照片：应用内相机拍照，加水印后上传，服务器按地址给出图片
        assertTrue(step(host) instanceof WinImproveInfoStep2Fragment);
        TestServer.waitFor(() -> mFixes.get() > fixes);
        shopPhoto(host);
        // The server's image list. After the shop photo it holds that upload, and its id forms the
        // "image/<id>" URL fetched back below.
        JsonArray images = mServer.server.data.getAsJsonArray("images");
        ImageView served = new ImageView(host);
        ImageManager.getInstance().displayImage(mServer.server.getAddress() + "image/"
                + UserHandlers.text(images.get(0).getAsJsonObject(), "id"), served);
        TestServer.waitFor(() -> served.getDrawable() != null);
        // The image served back from the server is 200 pixels wide.
        assertEquals(200, bitmapOf(served).getWidth());
        click(host, R.id.title_bar_right);

        // 身份证两面：拍照/相册窗口中拍照
        assertTrue(step(host) instanceof WinImproveInfoStep4Fragment);
        idCards(host);
        click(host, R.id.title_bar_right);

        // 邀请人：选中所在地区品牌的业务员，完成后更新资料、登录、进入主界面
        assertTrue(step(host) instanceof WinImproveInfoStep5Fragment);
        // The inviter's name appears only once the server's reply has been bound into srName.
        TestServer.waitFor(() -> "李明".contentEquals(((TextView) view(host, R.id.srName)).getText()));
        click(host, R.id.mll_sr_info_check);
        click(host, R.id.title_bar_right);
        // Finishing the last step starts WinMainTabActivity. Earlier starts are skipped until that
        // one is found.
        TestServer.waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            return next != null && WinMainTabActivity.class.getName().equals(next.getComponent().getClassName());
        });
        JsonObject user = UserHandlers.findUser(mServer.server.data, "13800000000");
        assertEquals("新华便利店", UserHandlers.text(user, "storename"));
        // The region code includes the levels picked in the area picker, not just the located
        // district.
        assertEquals("110101001001", UserHandlers.text(user, "regionCode"));
        assertEquals("13900000001", UserHandlers.text(user, "inviter"));
        // Three uploads in total: the shop photo and the two ID card sides.
        assertEquals(3, images.size());
        // The saved registration draft is cleared once the flow completes.
        assertNull(new UtilsRegisterSharePreference(host).getRegisterInfo());
    }

    @Test
    public void recreatedStepsKeepTheirUploadsAndLeavingBeforeTheUpdateReplyIsSafe() {
        TestServer.signIn();
        // Keeps the controller so the host can be recreated in the middle of the flow.
        ActivityController<WinFragmentHostActivity> flow = flow();
        fillBasicInfo(flow.get());
        int fixes = mFixes.get();
        click(flow.get(), R.id.title_bar_right);
        TestServer.waitFor(() -> mFixes.get() > fixes);
        shopPhoto(flow.get());
        // 重建后门店照片仍算已上传
        FragmentActivity host = flow.recreate().get();
        // With isjump true, the ID card step shows its next button even though no side has been
        // uploaded.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("isjump", true);
        click(host, R.id.title_bar_right);
        assertTrue(step(host) instanceof WinImproveInfoStep4Fragment);
        assertEquals(View.VISIBLE, view(host, R.id.title_bar_right).getVisibility());
        // 身份证一步隐藏时关掉可跳过，再显示时没上传两面就没有下一步
        click(host, R.id.title_bar_back);
        UtilsSharedPreferencesCommonSetting.setBooleanValue("isjump", false);
        // With isjump false and no sides uploaded, the ID step hides its next button (GONE).
        click(host, R.id.title_bar_right);
        assertEquals(View.GONE, view(host, R.id.title_bar_right).getVisibility());
        idCards(host);
        // 重建后两面仍算已上传；相机取消的结果交回重建的页面
        FragmentActivity again = flow.recreate().get();
        assertEquals(View.VISIBLE, view(again, R.id.title_bar_right).getVisibility());
        // A cancelled capture result given to the recreated step must not clear the two uploaded
        // sides, because the next click still reaches step 5.
        step(again).onActivityResult(WinTakeCropPhotoHelper.CAPTURE_CODE, Activity.RESULT_CANCELED, null);
        click(again, R.id.title_bar_right);
        // 完成后、资料更新的回复到达前离开页面：回复照常保存
        assertTrue(step(again) instanceof WinImproveInfoStep5Fragment);
        click(again, R.id.title_bar_right);
        // The host is destroyed before the update reply arrives. The reply must still write
        // CHANNEL into the "config" preferences.
        flow.pause().stop().destroy();
        SharedPreferences config = again.getSharedPreferences("config", Context.MODE_PRIVATE);
        TestServer.waitFor(() -> config.contains(RetailConstants.CHANNEL));
    }

    @Test
    public void areaPickerWalksDownToALeafAndBackUp() {
        // Loads the top-level areas (parent code "") and waits for them, so the picker starts from
        // an already fetched province list.
        AtomicReference<List<AreaDataEntity>> provinces = new AtomicReference<>();
        WinAreaManager.getInstance().getAreas("", new IAreaPickerListener() {
            @Override
            public void onIAreaPicker(List<AreaDataEntity> list, boolean isEnd) {
                provinces.set(list);
            }

            @Override
            public void onGetFailed(String msg) {
            }
        });
        TestServer.waitFor(() -> provinces.get() != null);
        Application app = RuntimeEnvironment.getApplication();
        // The "perfectInfo" tag with comparison on makes the picker check the first choice against
        // the located province. The list is passed twice, as a Serializable and as an ArrayList,
        // under two keys.
        Intent intent = new Intent(app, WinRetailAddressPickerFragment.class)
                .putExtra(RetailConstants.ADDRESS_TAG, "perfectInfo")
                .putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true)
                .putExtra(RetailConstants.ADDRESS_PROVICE, (Serializable) provinces.get())
                .putExtra(RetailConstants.ADDRESS_PROVICES, new ArrayList<>(provinces.get()));
        FragmentActivity picker = Robolectric.buildActivity(WinFragmentHostActivity.class,
                NaviEngine.toActivityIntent(app, intent)).setup().get();
        ListView list = picker.findViewById(R.id.lv_areaList);

        pickItem(picker, "上海市");
        // 上海市 differs from the located 北京市, so the picker shows a toast and stays at the province
        // level.
        assertEquals("您选择的“上海市”与定位不符，请重新选择", toast());
        pickItem(picker, "北京市");
        // A matching province loads the next level, which replaces the list. Waiting until 上海市 is
        // gone confirms the level changed.
        TestServer.waitFor(() -> indexOf(list, "上海市") < 0);
        // Back returns to the province list.
        picker.onBackPressed();
        assertTrue(indexOf(list, "上海市") >= 0);
        // 返回后不再与定位比对；下级未到时再点的上海市不算；林和街道下没有村，选到它即结束
        pickItem(picker, "广东省");
        // This click lands while the province list is still shown after choosing 广东省. It must be
        // ignored, because the result address below has no 上海市 in it.
        pickItem(picker, "上海市");
        for (String name : new String[]{"广州市", "天河区", "林和街道"}) {
            pickItem(picker, name);
        }
        // 林和街道 has no children, so choosing it finishes the picker with RESULT_OK.
        TestServer.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("广东省广州市天河区林和街道", shadowOf(picker).getResultIntent().getStringExtra("address"));
        // The region code is that of the last level picked.
        assertEquals("440106005", shadowOf(picker).getResultIntent().getStringExtra("regionCode"));
    }

    @Test
    public void basicInfoChecksEachFieldInTurn() {
        // 未登录：地区只来自地区选择页的结果
        WinUserManagerHelper.getUserManager(null).save(null, "[]");
        FragmentActivity host = openFlow();
        fillBasicInfo(host);
        // Each row types one field and, when a resource name is given, clicks next and expects
        // that toast. Each row fixes what the row before it broke: "店" fails the shop name check,
        // "ab" fails the name check, and a valid name exposes the next missing field, the area.
        String[][] cases = {{"et_shop_name", "店", "input_storename_prompt"}, {"et_shop_name", "新华便利店", null},
                {"et_user_name", "ab", "register_input_nameprompt"}, {"et_user_name", "王小明", "input_select_area"}};
        for (String[] c : cases) {
            // The view and string ids are resolved by resource name through getIdentifier in the
            // app's package.
            type(host, host.getResources().getIdentifier(c[0], "id", host.getPackageName()), c[1]);
            if (c[2] != null) {
                click(host, R.id.title_bar_right);
                assertEquals(host.getString(host.getResources().getIdentifier(c[2], "string", host.getPackageName())), toast());
            }
        }
        // The picker's result is handed straight to step 1 with a region code and an address.
        step(host).onActivityResult(WinImproveInfoStep1Fragment.SELECT_PROVINCE_CITY_WHEEL, Activity.RESULT_OK,
                new Intent().putExtra("regionCode", "110101").putExtra("address", "北京市北京市东城区"));
        type(host, R.id.et_street, "东华门");
        // "东华门" is refused as a street and "东华门大街8号" is accepted.
        click(host, R.id.title_bar_right);
        assertEquals(host.getString(R.string.register_input_no_street), toast());
        type(host, R.id.et_street, "东华门大街8号");
        click(host, R.id.title_bar_right);
        assertTrue(step(host) instanceof WinImproveInfoStep2Fragment);
        // Leaving step 1 saves the draft under the shop name, region code and area keys.
        Bundle draft = new UtilsRegisterSharePreference(host).getRegisterInfo();
        assertEquals("新华便利店", draft.getString(RetailConstants.SHOPNAME));
        assertEquals("110101", draft.getString(RetailConstants.REGION_CODE));
        assertEquals("北京市北京市东城区", draft.getString(RetailConstants.AREA));
        // 未登录时邀请人一步不发请求，也不留下加载框
        ((WinImproveInfoFragment) host.getSupportFragmentManager().getFragments().get(0)).showFragmentByIndex(4);
        // Runs the posted fragment transaction before the visible step is read.
        ShadowLooper.idleMainLooper();
        assertTrue(step(host) instanceof WinImproveInfoStep5Fragment);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void stepsGoForwardByIndexAndBackToTheOneShownBefore() {
        TestServer.signIn();
        FragmentActivity host = openFlow();
        fillBasicInfo(host);
        click(host, R.id.title_bar_right);
        // Kept to check later that going forward again shows this same instance, not a new one.
        Fragment photo = step(host);
        assertTrue(photo instanceof WinImproveInfoStep2Fragment);
        // 没有上传门店照片不能下一步
        click(host, R.id.title_bar_right);
        assertEquals(host.getString(R.string.retail_pls_set_shop_img), toast());
        assertEquals(photo, step(host));
        // 长按上传图标打开门店照片拍摄说明
        view(host, R.id.uploadFileIV).performLongClick();
        // The long press starts a page whose content dir is a URL on the test server.
        String guide = shadowOf(host).getNextStartedActivity().getStringExtra(WinCordovaHelper.EXTRA_CONTENT_DIR);
        assertTrue(guide, guide.startsWith(mServer.server.getAddress() + "web/storephotoguide"));
        // Fetches the guide through the app's protocol layer, using the path relative to the
        // server address.
        assertTrue(WinProtocolBase.postText(guide.substring(mServer.server.getAddress().length()), null).contains("拍全门头招牌"));
        // Back on step 2 returns to step 1 instead of leaving the flow.
        host.onBackPressed();
        assertTrue(step(host) instanceof WinImproveInfoStep1Fragment);
        click(host, R.id.title_bar_right);
        assertEquals(photo, step(host));
        // The title bar back arrow behaves the same as the system back.
        click(host, R.id.title_bar_back);
        assertTrue(step(host) instanceof WinImproveInfoStep1Fragment);
        // 第一步时返回离开完善信息
        host.onBackPressed();
        // Back on the first step finishes the host.
        assertTrue(host.isFinishing());
    }

    private static FragmentActivity openFlow() {
        return flow().get();
    }

    /**
     * The flow is entered the way the app enters it: a plain activity calls registerConfigPage,
     * and its started intent is used to build the host.
     */
    private static ActivityController<WinFragmentHostActivity> flow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MallRetailSalerManager.registerConfigPage(from);
        return Robolectric.buildActivity(WinFragmentHostActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static void fillBasicInfo(FragmentActivity host) {
        type(host, R.id.et_shop_name, "新华便利店");
        type(host, R.id.et_user_name, "王小明");
        type(host, R.id.et_street, "东华门大街8号");
    }

    /**
     * 完善信息中显示着的步骤
     */
    private static Fragment step(FragmentActivity host) {
        // Returns the first non-hidden child of the host's first fragment, or null when every
        // child is hidden. view and click then fail with a NullPointerException.
        for (Fragment f : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Package-visible so RegisterTest can reach views of the visible step as well.
     */
    static View view(FragmentActivity host, int id) {
        return step(host).getView().findViewById(id);
    }

    private static void click(FragmentActivity host, int id) {
        view(host, id).performClick();
    }

    private static void type(FragmentActivity host, int id, String text) {
        ((TextView) view(host, id)).setText(text);
    }

    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static String toast() {
        // Idles the main looper first so that a toast posted by a click is shown before the latest
        // one is read.
        ShadowLooper.idleMainLooper();
        // The app's toasts use a custom view, so the text is read from its winsdk_toast_tv child
        // rather than from ShadowToast's text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.winsdk_toast_tv)).getText().toString();
    }

    /**
     * 应用内相机(替身)拍照，结果交回页面
     */
    private static void shoot(FragmentActivity host) {
        // Finds the intent the page started with the capture request code, runs the camera
        // activity through setup, and returns its result code and data to the host.
        IntentForResult capture = TestServer.started(host, WinTakeCropPhotoHelper.CAPTURE_CODE);
        Activity camera = Robolectric.buildActivity(ActivityCapture.class, capture.intent).setup().get();
        shadowOf(host).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * 门店照片：提示框确定后拍照、上传
     */
    private static void shopPhoto(FragmentActivity host) {
        click(host, R.id.licence_view);
        // The shop photo first shows a prompt dialog, and its OK button opens the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_ok).performClick();
        shoot(host);
        // Waits until the uploaded photo is shown in licence_view at a height of 200.
        TestServer.waitFor(() -> bitmapOf(view(host, R.id.licence_view)).getHeight() == 200);
    }

    /**
     * 身份证两面：拍照/相册窗口中拍照、上传
     */
    private static void idCards(FragmentActivity host) {
        // Each side opens a popup with a camera choice. After uploading, the side's image is shown
        // at a width of 316.
        for (int side : new int[]{R.id.img_id_positive, R.id.img_id_opposite}) {
            click(host, side);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_camera).performClick();
            shoot(host);
            TestServer.waitFor(() -> bitmapOf(view(host, side)).getWidth() == 316);
        }
    }

    private static void pickItem(FragmentActivity picker, String name) {
        ListView list = picker.findViewById(R.id.lv_areaList);
        // Waits for the item because each level is loaded asynchronously. A name that never
        // appears leaves the wait to TestServer.
        TestServer.waitFor(() -> indexOf(list, name) >= 0);
        int i = indexOf(list, name);
        // The click passes the adapter's view for the item, with its position used as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Returns the position of the first item whose name matches, or -1. Every adapter item must be
     * an AreaDataEntity.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AreaDataEntity) list.getAdapter().getItem(i)).getmName())) {
                return i;
            }
        }
        return -1;
    }
}
