/*
 * Drives the photo-taking and cropping component end to end inside Robolectric activities, with
 * native graphics so that bitmaps have real pixels. A host activity owns a TakeCropPhoto set up
 * for a 200 × 150 result, forwards activity results to it and records the bitmap it hands back.
 * Each test starts a flow, answers the permission requests and started activities through the
 * ShadowActivity, then polls with await, because results are processed off the main thread and
 * posted back. The FileProvider cache is cleared before each test so that paths resolve against
 * that test's own files dir.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Supplier;

import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wintakecropphoto.camera.ActivityCapture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeCropPhotoTest {

    /**
     * Minimal host: addPhoto stores the final bitmap, and jumpActivity starts screens for a result
     * through NaviEngine, so they show up as started-for-result intents on the shadow.
     */
    public static class HostActivity extends WinStatBaseActivity implements ITakePhotoActivity {
        TakeCropPhoto mTakeCropPhoto;
        Bitmap mPhoto;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 200 and 150 are the target width and height; the tests assert that the delivered
            // photo has exactly these dimensions.
            mTakeCropPhoto = new TakeCropPhoto(this, this, 200, 150);
        }

        @Override
        public void addPhoto(Bitmap bitmap) {
            mPhoto = bitmap;
        }

        @Override
        public void jumpActivity(Intent intent, int requestCode) {
            NaviEngine.doJumpForwardWithResult(this, intent, requestCode);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Calls super first, then hands every result to TakeCropPhoto, which matches the
            // request code itself.
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * FileProvider keeps the roots it first saw in a static cache, but each test has its own
     * temporary files dir: start each test with an empty cache
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is opened by reflection and its map is cleared in
        // place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void inAppCameraHandsTheShotToTheHost() throws Exception {
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        // Without camera permission, opening the in-app camera first issues a permission request
        // and does not start the camera.
        host.mTakeCropPhoto.openWinCamera(0);

        // 没有相机权限：先申请，页面收到授权后才打开相机
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(UtilsPermission.CODE_CAMERA, request.requestCode);
        // The grant is delivered by calling the activity's callback directly; only after it is the
        // capture activity started, with CAPTURE_CODE.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(WinTakeCropPhotoHelper.CAPTURE_CODE, capture.requestCode);

        // The capture activity is built from the intent it was launched with, and the result it
        // sets is replayed to the host the way the system would deliver it.
        Activity camera = Robolectric.buildActivity(ActivityCapture.class, capture.intent).setup().get();
        shadow.receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Bitmap photo = await(new Supplier<Bitmap>() {
            @Override
            public Bitmap get() {
                return host.mPhoto;
            }
        });
        assertEquals(200, photo.getWidth());
        assertEquals(150, photo.getHeight());
    }

    @Test
    public void galleryPickIsCroppedAndHandedToTheHost() throws Exception {
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(host);
        host.mTakeCropPhoto.openGallery();

        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A blank 640 × 480 image saved in the image dir serves as the gallery selection; its file
        // URI is returned as the pick result.
        File picked = UtilsBitmap.saveFile(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888),
                UtilsDir.getImgPath(), "picked.jpg");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // 裁剪应用：把所选图片按outputX/outputY写到output
        IntentForResult crop = await(new Supplier<IntentForResult>() {
            @Override
            public IntentForResult get() {
                return shadow.getNextStartedActivityForResult();
            }
        });
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");
        // Plays the crop app by writing a bitmap of the requested outputX × outputY size to the
        // output URI; with the host's settings the delivered photo must come out at 200 × 150.
        Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
        UtilsBitmap.saveFile(cropped, output.getPath(), null);
        // The crop result carries no data; the helper has to read the file at the output URI.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        Bitmap photo = await(new Supplier<Bitmap>() {
            @Override
            public Bitmap get() {
                return host.mPhoto;
            }
        });
        assertEquals(200, photo.getWidth());
        assertEquals(150, photo.getHeight());
    }

    @Test
    public void eachCameraThumbnailIsCroppedWithoutWritableStorage() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // External storage is pointed at a directory that is never created, so the crop flow must
        // run without writable storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(host.getCacheDir(), "no-card").toPath());
        SysTakeCropPhotoHelper helper = new SysTakeCropPhotoHelper(host, host, 200, 150);
        File saved = new File(UtilsDir.getImgPath(), "crop.jpg");
        // Two thumbnails, 40 and then 60 px wide, are handled in turn; after each one, crop.jpg
        // must hold that shot's width, so the file is rewritten for every shot and not reused.
        for (int width : new int[]{40, 60}) {
            // The camera returns only a small bitmap in the "data" extra, not a file.
            Intent result = new Intent().putExtra("data", Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888));
            helper.onActivityResult(SysTakeCropPhotoHelper.CAMERA_CAPTURE_CODE, Activity.RESULT_OK, result);
            // Runs the posted main-thread work so the crop activity has been started before the
            // assertions.
            ShadowLooper.idleMainLooper();
            assertEquals("com.android.camera.action.CROP", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
            assertEquals(width, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        }
    }

    @Test
    public void uncroppedShotThatDoesNotDecodeIsKept() throws Exception {
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        // With storage reported as mounted, the system camera is asked to write the shot to a
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.mTakeCropPhoto.openSysCamera(true);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(SysTakeCropPhotoHelper.CAMERA_CAPTURE_CODE, capture.requestCode);

        File shot = new File(UtilsDir.getImgPath(), "default.jpg");
        // Puts a few bytes that do not decode as an image at the path where the camera is expected
        // to write the shot.
        Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 0});
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        String path = await(new Supplier<String>() {
            @Override
            public String get() {
                return host.mTakeCropPhoto.outUriPath();
            }
        });
        // Even though decoding fails, the output path stays the shot's path and the file is not
        // deleted.
        assertEquals(shot.getPath(), path);
        assertTrue(shot.exists());
    }

    @Test
    public void cameraChooserAsksForTheInputMethod() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        OpenCameraPopWindow popup = new OpenCameraPopWindow(host, host.getWindow().getDecorView(), null);
        // The chooser popup must need the input method and resize for the soft keyboard.
        assertEquals(PopupWindow.INPUT_METHOD_NEEDED, popup.getInputMethodMode());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, popup.getSoftInputMode());
        popup.dismissPop();
    }

    /**
     * 结果在后台线程处理后投递到主线程：轮流等待与执行主线程消息
     */
    private static <T> T await(Supplier<T> supplier) throws InterruptedException {
        // Up to 500 rounds of running main-thread messages and sleeping 10 ms, about five seconds
        // plus processing time, before giving up.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        // Reached only on timeout: asserting that null is not null always fails, with the message
        // "timed out", and the return after it is never reached.
        assertNotNull("timed out", null);
        return null;
    }
}
