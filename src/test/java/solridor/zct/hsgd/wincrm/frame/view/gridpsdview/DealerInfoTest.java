/*
 * Drives the store owner's info page and its child screens against TestServer. Each child screen
 * runs as its own host activity, and its result is fed back by hand with the request code it was
 * started with. Edits go through three routes: a text editor screen, wheel dialogs and a popup of
 * category boxes. Each edit is checked both in the page text and, where shown, in the user record
 * on the server. Other tests register a new owner and check that unknown fields show placeholders,
 * that the store photo page reflects the audit state and uploads a capture, and that refused or
 * failed edits show as toasts.
 */
package solridor.zct.hsgd.wincrm.frame.view.gridpsdview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerUpdataDealerInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.WinretailSalerUploadPhotoFragment;
import stubserver.UserHandlers;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.wintakecropphoto.camera.ActivityCapture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealerInfoTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void dealerInfoShowsTheUserAndSavesEachEdit() {
        TestServer.signIn();
        ActivityController<WinFragmentHostActivity> rdi = fromMyTab();
        FragmentActivity host = rdi.get();
        // The my-info entry passes data source "1" in its bundle.
        assertEquals("1", host.getIntent().getBundleExtra(NaviTreecodeJump.EXTRA_BUNDLE).getString("data_source"));
        assertEquals("惠民便利店", text(host, R.id.tv_storeName));
        assertEquals("张三", text(host, R.id.tv_salesName));
        assertEquals("北京市北京市东城区", text(host, R.id.tv_salesArea));
        // 种子用户的门店照片已验证：显示照片和锁定标记
        TestServer.waitFor(() -> host.findViewById(R.id.img_lookPhoto).getVisibility() == View.VISIBLE
                && width(host.findViewById(R.id.img_personPhoto)) == 16);

        // 门店名称在修改页输入，保存后回到本页显示
        host.findViewById(R.id.ll_storeName).performClick();
        // Request code 1, which back() passes along when it returns the editor's result.
        IntentForResult edit = TestServer.started(host, 1);
        FragmentActivity editor = Robolectric.buildActivity(WinFragmentHostActivity.class, edit.intent).setup().get();
        EditText input = editor.findViewById(R.id.et_dealer_info);
        // The editor opens prefilled with the current store name.
        assertEquals("惠民便利店", input.getText().toString());
        input.setText("新华便利店");
        editor.findViewById(R.id.title_bar_right).performClick();
        // Waits for the editor to finish, then returns its result to the page.
        back(rdi, edit, editor);
        assertEquals("新华便利店", text(host, R.id.tv_storeName));
        // The save also reached the server's user record.
        assertEquals("新华便利店", UserHandlers.text(user(), "storename"));

        // 冰柜数量在选择框中选
        host.findViewById(R.id.ll_fridgeNum).performClick();
        Dialog single = ShadowDialog.getLatestDialog();
        ((NumberPicker) single.findViewById(R.id.np_wheel)).setValue(4);
        single.findViewById(R.id.tv_wheel_ok).performClick();
        TestServer.waitFor(() -> "4".equals(text(host, R.id.tv_fridgeNum)));
        assertEquals("4", UserHandlers.text(user(), "refrigeratorNum"));

        // 所在地区：修改页打开地区选择页，选到最后一级后保存
        host.findViewById(R.id.ll_salesArea).performClick();
        // The area editor also uses request code 1; the picker it opens uses 10001.
        IntentForResult areaEdit = TestServer.started(host, 1);
        FragmentActivity areaEditor = Robolectric.buildActivity(WinFragmentHostActivity.class, areaEdit.intent).setup().get();
        assertEquals("北京市北京市东城区", text(areaEditor, R.id.tv_dealer_area));
        areaEditor.findViewById(R.id.tv_dealer_area).performClick();
        IntentForResult pick = TestServer.started(areaEditor, 10001);
        FragmentActivity picker = Robolectric.buildActivity(WinFragmentHostActivity.class, pick.intent).setup().get();
        // Four levels down to a street; the last pick finishes the picker with its result.
        pickPath(picker, "北京市", "北京市", "东城区", "交道口街道");
        // Returns the picker's choice to the area editor, which then saves it.
        shadowOf(areaEditor).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        areaEditor.findViewById(R.id.title_bar_right).performClick();
        back(rdi, areaEdit, areaEditor);
        assertEquals("北京市北京市东城区交道口街道", text(host, R.id.tv_salesArea));
        assertEquals("110101003", UserHandlers.text(user(), "regionCode"));
        // Changing the area leaves the street address as it was.
        assertEquals("东华门大街1号", text(host, R.id.tv_salesAddress));

        // 添加照片打开门店照片页
        host.findViewById(R.id.ll_salesAddPhoto).performClick();
        assertEquals(WinretailSalerUploadPhotoFragment.class.getName(),
                shadowOf(host).getNextStartedActivity().getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void aNewOwnerAfterImproveInfoSeesOwnValues() {
        // 新店主注册并登录；完善信息第5步把不知道的项作为JSON的null更新，再登录
        String mobile = "13600000001";
        // Registers an SMS code for the new mobile so the registration call accepts it.
        mServer.server.data.getAsJsonObject("codes").addProperty(mobile, "123456");
        WinProtocolBase.postText("protocol/103", "{\"mobile\":\"" + mobile + "\",\"password\":\"pw\",\"smCode\":\"123456\"}");
        IWinUserManager users = WinUserManagerHelper.getUserManager(null);
        // Logs in so that getUserInfo returns the new owner's record.
        TestServer.request(listener -> users.login102(mobile, "pw", listener));
        IWinUserInfo user = users.getUserInfo();
        user.put("storename", "新华便利店");
        user.put("nickName", "王小明");
        for (String unknown : new String[]{"storeOpenTime", "storeCloseTime", "majorBusinessCategory"}) {
            // These fields are set to null, so the update carries them as JSON null.
            user.put(unknown, null);
        }
        TestServer.request(listener -> users.updateUserInfo(user.toJSON(), null, "", listener, "", ""));
        // Logs in again so the local user info comes from the updated server record.
        TestServer.request(listener -> users.login102(mobile, "pw", listener));

        FragmentActivity host = fromMyTab().get();
        assertEquals("新华便利店 王小明 " + mobile, text(host, R.id.tv_storeName) + " " + text(host, R.id.tv_salesName)
                + " " + text(host, R.id.tv_salesPhone));
        // The wheel still works for the new owner; waiting for it also makes sure the page has
        // loaded before the other fields are read.
        host.findViewById(R.id.ll_fridgeNum).performClick();
        Dialog single = ShadowDialog.getLatestDialog();
        ((NumberPicker) single.findViewById(R.id.np_wheel)).setValue(3);
        single.findViewById(R.id.tv_wheel_ok).performClick();
        TestServer.waitFor(() -> "3".equals(text(host, R.id.tv_fridgeNum)));
        // Null open and close times show as "--", and a null category shows as empty text.
        assertEquals("--", text(host, R.id.tv_openingHours));
        assertEquals("", text(host, R.id.tv_mainCategory));
    }

    @Test
    public void storePhotoPageShowsTheAuditStateAndUploadsANewPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowBuild.setBrand("Xiaomi");
        TestServer.signIn();
        // 已验证的照片锁定
        FragmentActivity locked = open(WinretailSalerUploadPhotoFragment.class).get();
        TestServer.waitFor(() -> "已验证".equals(text(locked, R.id.tv_store_photo_status)));
        // On opening, the page already sets its result with the verified status.
        assertEquals("已验证", shadowOf(locked).getResultIntent().getStringExtra("photo_perfect"));
        locked.findViewById(R.id.iv_store_photo).performClick();
        // Tapping a verified photo only shows the locked toast.
        assertEquals(locked.getString(R.string.saler_store_photo_locked), toast());

        // 待完善的照片可重新拍照上传，上传后待验证
        JsonObject image = mServer.server.data.getAsJsonArray("images").get(0).getAsJsonObject();
        // isLocked "2" reads as to be completed, which allows a new photo.
        image.addProperty("isLocked", "2");
        FragmentActivity page = open(WinretailSalerUploadPhotoFragment.class).get();
        TestServer.waitFor(() -> "待完善".equals(text(page, R.id.tv_store_photo_status)));
        page.findViewById(R.id.iv_store_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_camera).performClick();
        IntentForResult capture = TestServer.started(page, WinTakeCropPhotoHelper.CAPTURE_CODE);
        Activity camera = Robolectric.buildActivity(ActivityCapture.class, capture.intent).setup().get();
        shadowOf(page).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Waits for the new status and the 200-pixel captured image.
        TestServer.waitFor(() -> "待验证".equals(text(page, R.id.tv_store_photo_status))
                && width(page.findViewById(R.id.iv_store_photo)) == 200);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("待验证", shadowOf(page).getResultIntent().getStringExtra("photo_perfect"));
        JsonObject uploaded = mServer.server.data.getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("salerStorePhoto", UserHandlers.text(uploaded, "type"));
        // The replaced record keeps the store photo type and has an empty isLocked, which reads as
        // awaiting audit.
        assertEquals("", UserHandlers.text(uploaded, "isLocked"));
    }

    @Test
    public void editsFollowTheirRules() {
        TestServer.signIn();
        // Opened directly through NaviEngine, not from the tab.
        FragmentActivity host = open(RetailDealerInfoFragment.class).get();
        // 营业时间从保存的时间开始选，显示为"开门--关门"
        host.findViewById(R.id.ll_openingHours).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        NumberPicker open = time.findViewById(R.id.np_open_time);
        // The open-time picker starts at the saved opening time.
        assertEquals("08:00", open.getDisplayedValues()[open.getValue()]);
        // Wheel values are indexes into the displayed times; the assertion expects 15 to show
        // 07:30 and 42 to show 21:00.
        open.setValue(15);
        ((NumberPicker) time.findViewById(R.id.np_close_time)).setValue(42);
        time.findViewById(R.id.tv_wheel_ok).performClick();
        TestServer.waitFor(() -> "07:30--21:00".equals(text(host, R.id.tv_openingHours)));
        // 更新的回复缺少客户记录时显示本地的资料
        ((RetailDealerInfoFragment) host.getSupportFragmentManager().getFragments().get(0)).onResult(
                new Response(0, "{\"channel\":\"\",\"counterQuantity\":\"\"}"), "", null);
        // Runs anything the reply posted to the main thread before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("07:30--21:00", text(host, R.id.tv_openingHours));

        // 主营品类多选，名称以","连接；再打开时已选的打勾
        host.findViewById(R.id.ll_mainCategory).performClick();
        // null accepts any category popup, since none has been shown yet.
        ViewGroup items = categories(null);
        check(items, "粮油调味").performClick();
        check(items, "烟酒").performClick();
        ((View) items.getParent().getParent()).findViewById(R.id.tv_category_ok).performClick();
        TestServer.waitFor(() -> "粮油调味,烟酒".equals(text(host, R.id.tv_mainCategory)));
        assertEquals("粮油调味,烟酒", UserHandlers.text(user(), "majorBusinessCategory"));
        host.findViewById(R.id.ll_mainCategory).performClick();
        // Passing the previous container makes the wait skip the old popup until a new one
        // appears.
        ViewGroup again = categories(items);
        // The reopened popup ticks the saved names and leaves the others unticked.
        assertTrue(check(again, "烟酒").isChecked() && !check(again, "食品饮料").isChecked());

        // 修改页：不能为空；手机号是登录账号，服务器拒绝修改并显示对应文字
        FragmentActivity editor = Robolectric.buildActivity(WinFragmentHostActivity.class, NaviEngine.toActivityIntent(host,
                new Intent(host, RetailSalerUpdataDealerInfoFragment.class)
                        .putExtra("type", "mobile").putExtra("dataSource", "1"))).setup().get();
        EditText input = editor.findViewById(R.id.et_dealer_info);
        // A lone space counts as empty and is refused with a toast before any request.
        input.setText(" ");
        editor.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入手机号", toast());
        input.setText("13900000009");
        editor.findViewById(R.id.title_bar_right).performClick();
        TestServer.waitFor(() -> "手机号是登录账号，不能修改".equals(toast()));
        // The refused edit keeps the editor open.
        assertTrue(!editor.isFinishing());

        // 更新失败时显示错误码对应的文字
        mServer.server.data.getAsJsonArray("users").remove(0);
        host.findViewById(R.id.ll_salesEmployeeNum).performClick();
        // Confirms the wheel at its current value, which sends an update.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_ok).performClick();
        TestServer.waitFor(() -> "用户不存在".equals(toast()));
    }

    private JsonObject user() {
        // The seed account's record in the server data.
        return UserHandlers.findUser(mServer.server.data, "13800000000");
    }

    /**
     * 主界面"我的"中点"我的信息"打开的页面
     */
    private static ActivityController<WinFragmentHostActivity> fromMyTab() {
        WinMainTabActivity main = Robolectric.buildActivity(WinMainTabActivity.class).setup().get();
        TestServer.clickTab(main, "我的");
        main.findViewById(R.id.rl_my_info).performClick();
        // The returned controller is already set up, so the host page exists when this returns.
        return Robolectric.buildActivity(WinFragmentHostActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * 如应用那样经NaviEngine打开页面
     */
    private static ActivityController<WinFragmentHostActivity> open(Class<?> fragment) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doJumpForward(from, new Intent(from, fragment));
        return Robolectric.buildActivity(WinFragmentHostActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * 子页面关闭后把结果交回(期间本页暂停)。宿主页面的Intent彼此filterEquals，按请求码交回
     */
    private static void back(ActivityController<?> controller, IntentForResult request, Activity child) {
        TestServer.waitFor(child::isFinishing);
        // Pause and resume around the delivery, as on a real return from a child screen.
        controller.pause();
        shadowOf(controller.get()).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller.resume();
    }

    /**
     * 逐级点选，每次等列表换成下一级(或选择页结束)
     */
    private static void pickPath(FragmentActivity picker, String... names) {
        ListView list = picker.findViewById(R.id.lv_areaList);
        for (String name : names) {
            TestServer.waitFor(() -> indexOf(list, name) >= 0);
            // Remembers the current first item so the wait below notices when the list swaps to
            // the next level.
            Object first = list.getAdapter().getItem(0);
            int i = indexOf(list, name);
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // Ends when the list shows a new level or, after the last pick, when the picker
            // finishes.
            TestServer.waitFor(() -> picker.isFinishing() || list.getAdapter().getItem(0) != first);
        }
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AreaDataEntity) list.getAdapter().getItem(i)).getmName())) {
                return i;
            }
        }
        // -1 when the name is not listed; pickPath's wait keeps polling until it is.
        return -1;
    }

    /**
     * 等到新的品类窗口，返回其中的勾选框
     */
    private static ViewGroup categories(ViewGroup previous) {
        AtomicReference<ViewGroup> items = new AtomicReference<>();
        TestServer.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View view = popup == null ? null : popup.getContentView().findViewById(R.id.ll_category_items);
            // The check is by identity: the previous popup's container counts as not found.
            items.set(view == previous ? null : (ViewGroup) view);
            return items.get() != null;
        });
        return items.get();
    }

    private static CheckBox check(ViewGroup items, String name) {
        for (int i = 0; i < items.getChildCount(); i++) {
            CheckBox box = (CheckBox) items.getChildAt(i);
            if (name.contentEquals(box.getText())) {
                return box;
            }
        }
        // Fails the test with the missing name.
        throw new AssertionError(name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int width(View imageView) {
        Object drawable = ((ImageView) imageView).getDrawable();
        // 0 while no bitmap is shown yet, so size waits keep polling.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    private static String toast() {
        // Idles the main looper first, so that toasts posted by pending callbacks are shown.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.winsdk_toast_tv)).getText().toString();
    }
}
