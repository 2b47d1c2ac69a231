/*
 * Tests the delivery-photo page that an order needing photos opens before payment. It covers
 * taking photos through the in-app camera activity and uploading them to the stub server's
 * orderPhotos list, either at once or later. It also covers the results the page returns, photos
 * restored from the local photo database, and a read-only look mode that shows the audit status.
 * order builds an M731Response from the server's copy of the fixed order, and openPhoto launches
 * the page with it. awaitLocation and takePhoto run the location fix and the camera round trip
 * that the tests need before and during a photo tap.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.hxdorder.fragment.RetailDealerOrderPhotoFragment;
import zct.hsgd.hxdorder.utils.OrderConstant;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoDbManager;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;
import zct.hsgd.wintakecropphoto.camera.ActivityCapture;

/**
 * Native graphics gives real bitmaps, so JPEG compression and decoding keep pixel sizes such as
 * the 30-pixel width checked at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderPhotoTest {
    /**
     * This order needs delivery photos before it can be paid, and every test here uses it.
     */
    private static final String ORDER = "DD2025120908";
    @Rule
    public TestServer mServer = new TestServer();

    @Before
    public void setUp() {
        // 应用内相机；已有相机权限
        ShadowBuild.setBrand("Xiaomi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signInAndLocate();
    }

    @Test
    public void deliveryPhotosThenPay() {
        WinFragmentHostActivity list = openTree("dingd_all").get();
        View row = row(list, ORDER);
        assertEquals("付款", text(row, R.id.ok_button));
        row.findViewById(R.id.ok_button).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(OrderConstant.REQUEST_PHOTO_CODE, started.requestCode);
        WinFragmentHostActivity photo = open(started.intent).get();
        View page = photo.getWindow().getDecorView();
        assertEquals("拍照收货", title(photo));
        // The order has three kinds of product, four items in all.
        assertEquals("共3种 4件", text(page, R.id.retail_order_count_v));
        // Giving up is offered while no photo has been taken yet.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_cancel_photo).getVisibility());
        awaitLocation(photo);

        // 门店照片立即上传(设置打开时)，商品照片先存着
        UtilsSharedPreferencesCommonSetting.setBooleanValue("take_photo_upload_swither", true);
        takePhoto(photo, R.id.ll_photo_stroe);
        TestServer.waitFor(() -> "照片上传成功".equals(latestToast()));
        assertEquals(1, mServer.server.data.getAsJsonArray("orderPhotos").size());
        // The store photo alone does not enable payment.
        assertEquals(View.GONE, page.findViewById(R.id.btn_to_pay).getVisibility());
        // With the setting off, product photos stay local until payment.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("take_photo_upload_swither", false);
        takePhoto(photo, R.id.ll_photo_one);
        // A photo in slot one reveals slot two but not slot three, and giving up is hidden once
        // photos exist.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_photo_two).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_photo_three).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_cancel_photo).getVisibility());

        // 去支付：照片存入本地库后在后台上传，页面以7(HDHTHD订单)返回，列表接着取支付方式
        page.findViewById(R.id.btn_to_pay).performClick();
        // Paying first stores the photos locally, so the page finishes only after that step.
        TestServer.waitFor(photo::isFinishing);
        assertEquals(OrderConstant.RESULT_HDHTHD, shadowOf(photo).getResultCode());
        // The result is handed to the list by hand, because Robolectric does not route it.
        shadowOf(list).receiveResult(started.intent, OrderConstant.RESULT_HDHTHD, shadowOf(photo).getResultIntent());
        assertEquals("应付金额：¥72.90", text(newPopup(null), R.id.pay_type_amount));
        // The stored product photo is uploaded in the background, giving a second entry.
        TestServer.waitFor(() -> mServer.server.data.getAsJsonArray("orderPhotos").size() == 2);
        JsonObject store = mServer.server.data.getAsJsonArray("orderPhotos").get(0).getAsJsonObject();
        assertEquals(ORDER, store.get("orderId").getAsString());
        // The store photo is position 0, so its file name is the order number followed by _0.jpg.
        assertEquals(ORDER + "_0.jpg", store.get("filename").getAsString());
        WinPhotoInfoDbManager db = new WinPhotoInfoDbManager();
        // Uploaded photos are removed from the local database, so the query eventually returns
        // empty.
        TestServer.waitFor(() -> db.queryOrderPhoto(ORDER).isEmpty());
    }

    @Test
    public void restoredPhotosShowPayAndTheResultsTellPayFromGiveUp() throws Exception {
        // 放弃：结果3带回订单；isSkipPhoto "0" 时不能放弃
        M731Response order = order("hph002", null);
        WinFragmentHostActivity photo = openPhoto(order, null);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_cancel_photo).getVisibility());
        // 送货地图：门店的网页
        photo.findViewById(zct.hsgd.component.R.id.title_bar_right).performClick();
        // The right-hand title button opens the delivery map as a web page for the signed-in user.
        String map = shadowOf(photo).getNextStartedActivityForResult().intent.getStringExtra("contentdir");
        assertTrue(map.endsWith("web/deliverymap?userId=13800000000"));
        String mapPage = TestServer.get(map);
        assertTrue(mapPage.contains("<p>惠民便利店</p>"));
        photo.findViewById(R.id.btn_cancel_photo).performClick();
        assertEquals(OrderConstant.RESULT_PHOTO_GIVEUP, shadowOf(photo).getResultCode());
        // The give-up result carries the order back as a parcelable.
        assertEquals(ORDER, ((M731Response) shadowOf(photo).getResultIntent().getParcelableExtra("m731Response")).orderNo);
        // isSkipPhoto "0" hides the give-up button.
        assertEquals(View.GONE, openPhoto(order("hph002", "0"), null).findViewById(R.id.btn_cancel_photo).getVisibility());

        // 本地库中未上传的照片：门店和第2张商品照，重开页面即可去支付；非HDHTHD订单以6返回
        WinPhotoInfoDbManager db = new WinPhotoInfoDbManager();
        // Positions 0 and 2 are the store photo and the second product photo.
        for (String position : new String[]{"0", "2"}) {
            WinPhotoInfoEntity entity = new WinPhotoInfoEntity();
            entity.photoName = ORDER + "_" + position;
            entity.orderId = ORDER;
            entity.photoPosition = position;
            entity.photo = UtilsBitmap.bitmapToString(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            db.addPhotoInfo(entity);
        }
        WinFragmentHostActivity restored = openPhoto(order, null);
        View page = restored.getWindow().getDecorView();
        // Loading from the database is asynchronous, so the test waits for the pay button.
        TestServer.waitFor(() -> page.findViewById(R.id.btn_to_pay).getVisibility() == View.VISIBLE);
        // Slot three shows because slot two already holds a restored photo.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_photo_three).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_cancel_photo).getVisibility());
        // 商品条打开订单详情
        page.findViewById(R.id.item_cmmn_order_prod_linearlayout).performClick();
        Intent detail = shadowOf(restored).getNextStartedActivityForResult().intent;
        assertEquals("photo", detail.getStringExtra("source"));
        // The detail opened from the photo page shows the dealer name that order() filled in.
        assertEquals("惠通食品经销部", text(open(detail).get().getWindow().getDecorView(), R.id.retail_order_info_shop_name));
        page.findViewById(R.id.btn_to_pay).performClick();
        TestServer.waitFor(restored::isFinishing);
        // A source other than HDHTHD finishes with RESULT_PHOTO_TOPAY, not RESULT_HDHTHD.
        assertEquals(OrderConstant.RESULT_PHOTO_TOPAY, shadowOf(restored).getResultCode());
        TestServer.waitFor(() -> mServer.server.data.getAsJsonArray("orderPhotos").size() == 2);

        // 服务器拒绝拍照(订单已收货)：提示原因，不打开相机
        serverOrder(mServer, ORDER).addProperty("status", 7);
        WinFragmentHostActivity refused = openPhoto(order, null);
        awaitLocation(refused);
        refused.findViewById(R.id.ll_photo_stroe).performClick();
        // The dialog may exist before its message view is set, so both are awaited.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(zct.hsgd.component.R.id.win_dialog_msg) != null);
        assertEquals("订单状态已变化，不能进行该操作", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                zct.hsgd.component.R.id.win_dialog_msg));
        assertEquals(null, shadowOf(refused).getNextStartedActivityForResult());
    }

    @Test
    public void viewModeShowsTheServerPhotosAndTheAuditStatus() {
        // The photo is uploaded straight through protocol 1401 as position 2, so the list sees an
        // order with photos.
        JsonObject upload = new JsonObject();
        upload.addProperty("userId", "13800000000");
        upload.addProperty("orderId", ORDER);
        upload.addProperty("photoPosition", "2");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        upload.addProperty("fileByte", android.util.Base64.encodeToString(jpeg.toByteArray(), android.util.Base64.NO_WRAP));
        assertTrue(WinProtocolBase.postText("protocol/1401", upload.toString()).contains("\"error\":0"));
        // 拍过照片的订单在列表中可查看照片：以查看方式打开，显示审核状态
        WinFragmentHostActivity list = openTree("dingd_all").get();
        // The look-photo button appears only on an order that has server photos.
        assertEquals(View.GONE, row(list, "DD2025120601").findViewById(R.id.look_photo).getVisibility());
        assertEquals(View.VISIBLE, row(list, ORDER).findViewById(R.id.look_photo).getVisibility());
        row(list, ORDER).findViewById(R.id.look_photo).performClick();
        WinFragmentHostActivity look = open(nextStarted(list)).get();
        TestServer.waitFor(() -> look.findViewById(R.id.ll_photo_two).getVisibility() == View.VISIBLE);
        assertEquals("照片信息", title(look));
        assertEquals("待审核", text(look.getWindow().getDecorView(), R.id.tv_photo_status));

        // Each row holds a photoStatus, the expected status text and the expected tip. Statuses 1
        // and 3 both read as passed, and only 2 and 4 show the audit opinion with a prefix.
        String[][] statuses = {{"0", "待审核", ""}, {"1", "审核通过", ""}, {"3", "审核通过", ""},
                {"2", "审核不通过", "不通过原因：照片模糊"}, {"4", "暂缓审核", "暂缓原因：照片模糊"}};
        for (String[] status : statuses) {
            M731Response order = order("HDHTHD", null);
            order.photoStatus = status[0];
            order.auditOpinion = "照片模糊";
            WinFragmentHostActivity photo = openPhoto(order, "look");
            View page = photo.getWindow().getDecorView();
            TestServer.waitFor(() -> page.findViewById(R.id.ll_photo_two).getVisibility() == View.VISIBLE);
            assertEquals("照片信息", title(photo));
            assertEquals(status[1], text(page, R.id.tv_photo_status));
            assertEquals(status[2], text(page, R.id.tv_photo_status_tip));
            // Look mode hides the store slot and the pay button for every status.
            assertEquals(View.GONE, page.findViewById(R.id.ll_photo_stroe).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.btn_to_pay).getVisibility());
        }

        // 点照片看大图
        WinFragmentHostActivity photo = openPhoto(order("HDHTHD", null), "look");
        TestServer.waitFor(() -> photo.findViewById(R.id.ll_photo_two).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.ll_photo_two).performClick();
        Intent big = nextStarted(photo);
        // The big-image address starts with the server's name for the photo at position 2.
        assertTrue(big.getStringExtra("bitmapUrl").startsWith("orderphoto/" + ORDER + "_2_"));
        ImageView image = open(big).get().findViewById(zct.hsgd.component.R.id.show_image_iv);
        TestServer.waitFor(() -> image.getDrawable() != null);
        // Width 30 matches the 30x20 bitmap uploaded at the start.
        assertEquals(30, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The server order is deep-copied so that edits here do not change the server data. Products
     * are emptied, and saler and dealer are filled in by hand.
     */
    private M731Response order(String source, String isSkipPhoto) {
        JsonObject json = serverOrder(mServer, ORDER).deepCopy();
        json.add("products", new JsonArray());
        json.addProperty("orderSource", source);
        json.addProperty("isSkipPhoto", isSkipPhoto);
        M731Response order = new Gson().fromJson(json, M731Response.class);
        order.saler = new M731Response.Saler();
        order.saler.contact = "张三";
        order.dealer = new M731Response.Dealer();
        order.dealer.name = "惠通食品经销部";
        return order;
    }

    /**
     * A null source opens the page for taking photos, and "look" opens it read-only.
     */
    private static WinFragmentHostActivity openPhoto(M731Response order, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailDealerOrderPhotoFragment.class);
        intent.putExtra("extra_order_info", order);
        intent.putExtra("isSkipPhoto", order.isSkipPhoto);
        intent.putExtra("source", source);
        return open(intent).get();
    }

    /**
     * Waits until a location fix reached the page (its receiver hears every fix this helper hears)
     */
    private static void awaitLocation(Activity activity) {
        // The receiver is registered before the location service starts, so the first fix is not
        // missed.
        AtomicBoolean located = new AtomicBoolean();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                located.set(true);
            }
        }, new IntentFilter(BaiduMapHelper.ACTION_LOCATION_UPDATED));
        BaiduMapHelper.startLocationService(activity);
        TestServer.waitFor(located::get);
    }

    /**
     * Taps the slot; after the server's check the in-app camera (stand-in) takes the picture
     */
    private static void takePhoto(WinFragmentHostActivity photo, int slot) {
        // The slot's first child is its image view, and its current drawable is kept to detect
        // when the new photo arrives.
        ImageView image = (ImageView) ((android.view.ViewGroup) photo.findViewById(slot)).getChildAt(0);
        android.graphics.drawable.Drawable before = image.getDrawable();
        photo.findViewById(slot).performClick();
        // The camera starts only after the server's check returns, so the test polls for the
        // started activity.
        TestServer.waitFor(() -> shadowOf(photo).peekNextStartedActivityForResult() != null);
        IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        // setup runs the capture activity through its lifecycle, after which its result code and
        // intent are passed back to the photo page.
        Activity camera = Robolectric.buildActivity(ActivityCapture.class, capture.intent).setup().get();
        shadowOf(photo).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The photo counts as taken once the slot's drawable differs from the earlier one.
        TestServer.waitFor(() -> image.getDrawable() != before);
        assertNotNull(image.getDrawable());
    }
}
