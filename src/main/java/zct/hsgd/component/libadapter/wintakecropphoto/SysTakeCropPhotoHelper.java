/*
 * Drives the system camera, the gallery picker and the crop activity for one host Activity, and
 * passes each resulting image to handPhotoBitmap. openCamera checks camera and storage permissions
 * and notification settings, then allowOpenCamera launches a capture that writes to default.jpg;
 * openGallery launches the picker. onActivityResult receives both results and either sends the
 * image to cropImg or, when mNotNeedCrop is set, scales the capture directly. cropImg stores the
 * output file in mOutUri and mOutUriPath before launching, and the PHOTO_REQUEST_CUT result
 * decodes that same file, so one helper instance must start and finish the crop. The host has to
 * forward its activity results here, and setScale, setImageName and openCamera(boolean) set state
 * that later calls read.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.IWinStat;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 1、打开照相机
 * 2、打开相册
 * 3、裁剪图片
 * 4、直接选取图片，把图片裁剪为自定义的尺寸
 * 5、照片的失败判断
 * 6、获取选取，裁剪，直接选取的照片的uri路径
 * 7、增加相机返回数据的照片显示
 * 8、更改默认图片名
 * 9. 图片写入扇区判断
 * 10. 返回不裁切图片
 *
 */
public class SysTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements IPermissionListener {

    /**
     * These request codes go through jumpActivity and are matched in onActivityResult. They must
     * not clash with other request codes the host Activity forwards here.
     */
    static public final int IMAGE_CODE = 10002;//相册
    static public final int PHOTO_REQUEST_CUT = 10003;//自己裁减
    static public final int CAMERA_CAPTURE_CODE = 10008;//相机
    private Activity mActivity;
    /**
     * Fallback directory used when UtilsDir.getImgPath() is not writable; outFile creates it with
     * mkdir if it is missing.
     */
    private String mPhotoDir = "/storage/sdcard1/DCIM/Camera";//路径
    /**
     * The leading slash does no harm: new File(parent, child) turns it into a child of parent.
     */
    private String mCropImgName = "/crop.jpg";//图片名称
    /**
     * Camera output file name. Each capture overwrites it, and the no-crop path deletes it after
     * scaling.
     */
    private String mDefaultImgName = "default.jpg";//默认图片名称
    private Uri mOutUri = null;//图片路径
    /**
     * Where the camera writes its capture: a FileProvider content URI on Android 7.0+, a file URI
     * below that.
     */
    private Uri mTmpShopImgUri = null;// 图片临时Uri
    /**
     * Filesystem path of the latest output, set by cropImg before the crop launches and by the
     * no-crop camera path after scaling.
     */
    private String mOutUriPath;//图片路径string
    private Bitmap mPhoto = null; //图片本身
    /**
     * Crop aspect is mInx:mIny on most devices and 9998:mHuaWeiY on Huawei or Honor. The default
     * 10:10 crops square; setScale changes mInx and mHuaWeiY but never mIny.
     */
    private int mInx = 10, mIny = 10, mHuaWeiY = 9999;//设置裁剪尺寸，适配华为
    /**
     * Requested crop output size, which cropImg multiplies by display density.
     */
    private int mOutPutX, mOutPutY;//裁剪尺寸
    private String mFilePath;
    /**
     * Base name without extension; when it is empty, getImageName builds a timestamped name.
     */
    private String mImageName;
    private boolean mIsNeedNotification = false;
    /**
     * This stays set across calls: openCamera() without an argument keeps whatever the last
     * openCamera(boolean) chose.
     */
    private boolean mNotNeedCrop;//不需要裁切的图片

    /**
     * mAddPhoto is inherited from TakeCropPhotoHelperBase. width and height become the initial
     * output size, while the aspect fields keep their square defaults until setScale runs.
     */
    public SysTakeCropPhotoHelper(Activity act, ITakePhotoActivity iAddPhoto, int width, int height) {
        mAddPhoto = iAddPhoto;
        mActivity = act;
        mOutPutX = width;
        mOutPutY = height;
    }

    /**
     * 设置这次裁剪的大小
     *
     * @param width
     * @param height
     */
    public void setScale(float width, float height) {
        this.mOutPutX = Float.valueOf(width).intValue();
        this.mOutPutY = Float.valueOf(height).intValue();
        // Float intValue truncates. setScale(16, 9) gives scaleRate ≈1.778, mInx 17 and mHuaWeiY
        // 5624, so the crop ratio becomes 17:10 or 9998:5624. A zero height makes scaleRate
        // infinite, mInx Integer.MAX_VALUE and mHuaWeiY 0.
        float scaleRate = width / height;
        this.mInx = Float.valueOf(10 * scaleRate).intValue();
        this.mHuaWeiY = Float.valueOf(9999 / scaleRate).intValue();
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled, and request codes not listed in a switch
     * pass through with no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case IMAGE_CODE: {
                    // 获取到相册图片，裁剪图片
                    if (data != null) {
                        // Crops the picked image with isDirOnlyImg false and isOtherApp true, so
                        // getImagePath first tries UtilsDir.getImgPath().
                        cropImg(data.getData(), false, true, mOutPutX, mOutPutY);
                    }
                }
                break;

                case PHOTO_REQUEST_CUT: {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                    // Decodes the file cropImg stored in mOutUriPath. A null path or an
                    // undecodable file ends the flow without calling handPhotoBitmap.
                    if (outUriPath() != null) {
                        // Decodes the file cropImg chose as output; this local photo is not the mPhoto
                        // field, which stays untouched.
                        Bitmap photo = BitmapFactory.decodeFile(outUriPath());
                        if (photo != null) {
                            handPhotoBitmap(photo);
                        }
                    }
                }
                break;

                case CAMERA_CAPTURE_CODE: {
                    // Writability is checked again here. When storage was not writable,
                    // allowOpenCamera launched the camera without EXTRA_OUTPUT, so the photo has
                    // to come from the returned intent via outFile.
                    if (Environment.getExternalStorageDirectory().canWrite()) {
                        if (mNotNeedCrop) {
                            try {
                                StringBuffer log = new StringBuffer();
                                UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                                //图片转格式
                                log.append(1);
                                // Returns quietly when allowOpenCamera has not set the capture URI
                                // on this instance.
                                if (mTmpShopImgUri == null || mTmpShopImgUri.getPath() == null) {
                                    return;
                                }

                                log.append(2);
                                // The URI is rebuilt as a file URI for the same default.jpg, so
                                // getPath yields a real filesystem path. The FileProvider content
                                // URI from allowOpenCamera on 7.0+ would not.
                                mTmpShopImgUri = Uri.fromFile(new File(UtilsDir.getImgPath(), mDefaultImgName));
                                log.append(3);
                                String oldPath = mTmpShopImgUri.getPath();

                                log.append(4);
                                File bitmapFile = new File(oldPath);
                                Bitmap bitmap = null;
                                int width = UtilsScreen.getScreenWidth(WinBase.getApplication());
                                int height = UtilsScreen.getScreenHeight(WinBase.getApplication());
                                // Decode limits are the screen size divided by 2.5; a 1080×1920
                                // screen gives 432.0×768.0.
                                double widthD = width / 2.5;
                                double heightD = height / 2.5;
                                bitmap = UtilsBitmap.loadBitmapFromFile(bitmapFile, widthD, heightD);
                                log.append(5);
                                // Once it decoded, the full-size capture is removed; the scaled
                                // copy is saved under getImageName so default.jpg is reused for
                                // the next shot.
                                if (bitmap != null) {
                                    UtilsFile.delFile(oldPath);
                                    bitmapFile = UtilsBitmap.saveFile(bitmap, UtilsDir.getImgPath(), getImageName());
                                }
                                log.append(6);

                                if (bitmapFile != null) {
                                    Uri newUri = Uri.fromFile(bitmapFile);
                                    mOutUriPath = newUri.getPath();
                                }
                                log.append(7);
                                // The digits 1 to 7 mark how far this block got, so a logged
                                // "12345" shows it stopped before deleting or saving.
                                WinLog.t(log.toString());

                                // handPhotoBitmap is called even when decoding returned null, so
                                // in that case it receives null.
                                handPhotoBitmap(bitmap);
                            } catch (Exception e) {
                                WinLog.e(e);
                            }
                        } else {
                            //拍照返回 调用裁切
                            cropImg(mTmpShopImgUri, false, false, mOutPutX, mOutPutY);
                        }
                    } else {
                        // This branch handles a capture launched without EXTRA_OUTPUT: outFile
                        // takes the image from the result URI or the "data" extra and then crops
                        // it.
                        outFile(data.getData(), data.getExtras(), mActivity, mOutPutX, mOutPutY);
                    }
                }
                break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled gallery pick has no case here and changes nothing.
            switch (requestCode) {
                case SysTakeCropPhotoHelper.PHOTO_REQUEST_CUT: {
                    //裁剪取消，打开SharedPreferences
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                }
                break;
                case SysTakeCropPhotoHelper.CAMERA_CAPTURE_CODE: {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                }
                break;
            }
        }
    }

    /**
     * 版本号判断，是否是7.0+的版本
     *
     * @return
     */
    private boolean isForN() {
        // From Android 7.0, file URIs passed to other apps are refused, which is why callers
        // switch to FileProvider URIs and grant flags when this returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Leaves mNotNeedCrop as it was from the previous call.
        openCameraPermission();
    }

    public void openCamera(boolean notNeedCrop) {
        this.mNotNeedCrop = notNeedCrop;
        openCameraPermission();
    }

    private void openCameraPermission() {
        // When camera or storage permission is still missing, the notification setting is checked
        // first. The permission request goes out only if notifications are enabled.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CODE_CAMERA, UtilsPermission.CODE_STORAGE)) {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                // If the host is not a WinStatBaseActivity, nothing is requested and the camera
                // does not open.
                if (mActivity instanceof WinStatBaseActivity) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);

                    // The request names UtilsPermission.CODE_CAMERA. The answer comes back through
                    // onPermissionGranted, which calls allowOpenCamera when the permission is
                    // granted.
                    UtilsPermission.requestPermission(mActivity, UtilsPermission.CODE_CAMERA);
                }
            } else {
                // With notifications disabled, a dialog is shown instead, and its negative button
                // opens the notification settings; the camera is not opened.
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification), new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        UtilsPermission.notificationSetting(mActivity);
                    }
                });
            }

        } else {
            if (!UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification), new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        UtilsPermission.notificationSetting(mActivity);
                    }
                });
            } else {
                allowOpenCamera();
            }
        }
    }

    /**
     * Builds and launches the capture intent. With mounted, writable storage, it pins the intent
     * to the resolved camera app, sets EXTRA_OUTPUT to default.jpg and reports a trace to the
     * stats helper. Otherwise it launches a bare capture.
     */
    private void allowOpenCamera() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            // sb collects step markers, the chosen package and the output URI. A pinned camera on
            // 7.0+ gives "34", then the package, then "5", then the URI.
            StringBuilder sb = new StringBuilder();
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            ResolveInfo imageCaptureResolveInfo = mActivity.getPackageManager().resolveActivity(intent, 0);
            String packageName = "";
            if (imageCaptureResolveInfo != null) {
                packageName = imageCaptureResolveInfo.activityInfo.packageName;


                // For packages listed in UtilsOS.PHOTO_CATEGORY, the handler of the secure capture
                // action replaces the default one when it resolves.
                if (UtilsOS.PHOTO_CATEGORY.contains(packageName)) {
                    Intent secureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                    ResolveInfo imageCapureSecureResolveInfo = mActivity.getPackageManager().resolveActivity(secureIntent, 0);
                    sb.append(1);
                    if (imageCapureSecureResolveInfo != null) {
                        packageName = imageCapureSecureResolveInfo.activityInfo.packageName;
                        sb.append(2);
                    }
                }

                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed. The exception is logged, and the intent stays unpinned so the
                    // system picks the camera.
                    PackageInfo packageinfo = WinBase.getApplication().getPackageManager().getPackageInfo(packageName, 0);
                    if (packageinfo != null) {
                        sb.append(3);
                        intent.setPackage(packageName);
                    }
                    sb.append(4);
                } catch (Exception e) {
                    WinLog.e(e);
                }

                sb.append(packageName);
            }

            //适配7.0+
            if (isForN()) {
                // Both branches use the same default.jpg in UtilsDir.getImgPath(). On 7.0+ it is
                // wrapped by the provider registered as the app package plus ".fileprovider", and
                // the grant flags let the camera app write through that URI.
                File inFile = new File(UtilsDir.getImgPath(), mDefaultImgName);
                mTmpShopImgUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", inFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                sb.append(5);
            } else {
                File inFile = new File(UtilsDir.getImgPath(), mDefaultImgName);
                mTmpShopImgUri = Uri.fromFile(inFile);
                sb.append(6);
            }

            sb.append(mTmpShopImgUri);

            // The stats helper may be absent, in which case the trace is simply not sent.
            IWinStat iWinStat = WinStatHelper.getInstance();
            if (iWinStat != null) {
                iWinStat.addClickEvent(WinBase.getApplication(), "SYS_TAKE_CROP_PHOTO", "", "", sb.toString());
            }

            //打开系统相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mTmpShopImgUri);
            // The launch goes out with EXTRA_OUTPUT set, so the camera writes the full image to
            // mTmpShopImgUri instead of returning it in the result intent.
            jumpActivity(intent, CAMERA_CAPTURE_CODE);
            WinLog.t();

        } else {
            // Without usable external storage, the capture still launches if either directory is
            // writable. No EXTRA_OUTPUT is given, so the image returns in the result intent.
            if (!new File(mPhotoDir).canWrite() && !new File(UtilsDir.getImgPath()).canWrite()) {
                WinToast.show(mActivity, mActivity.getString(R.string.no_memory_card_image_out_of_run));
            } else {
                //打开系统相机
                jumpActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE_CODE);
                WinLog.t();
            }
        }
    }

    /**
     * 打开相册
     */
    public void openGallery() {
        // The result arrives as IMAGE_CODE and goes straight to cropImg.
        Intent imageCp = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        jumpActivity(imageCp, IMAGE_CODE);
    }

    /**
     * 裁剪图片
     *
     * @param originalUri  图片路径
     * @param isOtherApp   是否其他应用
     * @param isDirOnlyImg 是否返回照片路径
     * @param width        输出尺寸
     * @param height       输出尺寸
     */
    public void cropImg(Uri originalUri, boolean isDirOnlyImg, boolean isOtherApp, int width, int height) {
        try {
            // Launches the crop action by its string name. The result returns as PHOTO_REQUEST_CUT
            // and is read from the output file, not from the intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            /*
             * 尝试在7.0+使用uri
             */
            if (isForN()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(originalUri, "image/*");
            intent.putExtra("crop", "true");
            String brand = Build.BRAND.toUpperCase();
            // Huawei and Honor builds get the 9998:mHuaWeiY aspect pair; all other brands get
            // mInx:mIny.
            if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", mHuaWeiY);
            } else {
                intent.putExtra("aspectX", mInx);
                intent.putExtra("aspectY", mIny);
            }

            /**
             *输出大小缩放适配dpi
             */
            float scale = mActivity.getResources().getDisplayMetrics().density;
            // Output pixels are the requested size times display density; width 300 at density 3.0
            // gives outputX 900, and the int cast drops any fraction.
            intent.putExtra("outputX", (int) (width * scale));
            intent.putExtra("outputY", (int) (height * scale));
            intent.putExtra("outputFormat", "JPEG");
            // The output URI is chosen and stored before launching because the PHOTO_REQUEST_CUT
            // branch reads mOutUriPath when the crop returns. return-data false keeps the bitmap
            // out of the result intent.
            mOutUri = getImagePath(isDirOnlyImg, isOtherApp);
            mOutUriPath = mOutUri.getPath();
            intent.putExtra("output", mOutUri);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true); //黑边
            intent.putExtra("scaleUpIfNeeded", true); //黑边

            jumpActivity(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {
            // Any exception while building or launching is logged, and no crop result follows.
            WinLog.e(e);
        }
    }

    /**
     * 返回裁剪生成的临时路径
     */
    public String outUriPath() {
        // Null until cropImg or the no-crop camera path has run on this instance.
        return mOutUriPath;
    }

    /**
     * 直接选取的图片自动裁减
     */
    private void outFile(Uri pickUri, Bundle bundleUri, Activity activity, int width, int height) {
        // Turns a camera result that has no output file into a crop. It takes the bitmap from the
        // result URI or the extras, writes it as crop.jpg, then starts cropImg on that file.
        FileOutputStream fos = null;

        mPhoto = null;
        if (pickUri != null) {
            // decodeFile returns null when the URI path is not a readable image file, which
            // triggers the extras fallback.
            mPhoto = BitmapFactory.decodeFile(pickUri.getPath());
        }

        if (mPhoto == null) {
            if (bundleUri != null) {
                // Falls back to the "data" extra, which the camera fills with a small bitmap when
                // no EXTRA_OUTPUT was given.
                mPhoto = (Bitmap) bundleUri.get("data");
            } else {
                WinToast.show(activity, activity.getString(R.string.photo_fails));
                return;
            }
        }
        try {
            String photoName = mCropImgName;

            File outFile = null;
            // Writes to UtilsDir.getImgPath() when it is writable, otherwise to mPhotoDir; mkdir
            // creates only that last directory, not missing parents.
            if (new File(UtilsDir.getImgPath()).canWrite()) {
                outFile = new File(UtilsDir.getImgPath(), photoName);
            } else {
                String path = mPhotoDir;
                File filepath = new File(path);
                if (!filepath.exists()) {
                    filepath.mkdir();
                }
                outFile = new File(path, photoName);
            }
            fos = new FileOutputStream(outFile);
            // JPEG at quality 100. The file is then cropped with isDirOnlyImg true, so the crop
            // output lands in UtilsDir.getImgPath() or mPhotoDir.
            mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Uri uri;
            if (isForN()) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", outFile);
            } else {
                uri = Uri.fromFile(outFile);
            }
            cropImg(uri, true, false, width, height);
        } catch (Exception e) {
            // Any exception is logged by message only, and fos is closed in finally either way.
            WinLog.e(e.getMessage());
        } finally {
            UtilsClose.close(fos);
        }
    }

    /**
     * 裁剪输出的图片路径
     *
     * @return
     */
    private Uri getImagePath(boolean isDirOnlyImg, boolean isOtherApp) {
        // With isOtherApp, the output goes to UtilsDir.getImgPath(), else the storage root, else
        // mPhotoDir, in that order. Otherwise, isDirOnlyImg tries getImgPath() then mPhotoDir, and
        // the remaining case always uses the storage root. The choice is stored in mOutUri.
        if (isOtherApp) {
            if (new File(UtilsDir.getImgPath()).canWrite()) {
                mOutUri = Uri.fromFile(new File(UtilsDir.getImgPath(), getImageName()));
            } else if (new File(getPhotoPath()).canWrite()) {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            } else {
                mFilePath = mPhotoDir;
                mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
            }
        } else {
            if (isDirOnlyImg) {
                if (new File(UtilsDir.getImgPath()).canWrite()) {
                    mOutUri = Uri.fromFile(new File(UtilsDir.getImgPath(), getImageName()));
                } else {
                    mFilePath = mPhotoDir;
                    mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
                }
            } else {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            }
        }
        return mOutUri;
    }

    //根目录
    private String getPhotoPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    //照片名
    private String getImageName() {
        // setImageName("shop") yields shop.jpg, so repeated crops overwrite one file; without a
        // name, each call makes a new "photo" plus current milliseconds plus ".jpg".
        if (TextUtils.isEmpty(mImageName)) {
            return "photo" + System.currentTimeMillis() + ".jpg";
        } else {
            return mImageName + ".jpg";
        }
    }

    public void setImageName(String name) {
        mImageName = name;
    }

    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }

    public void setIsNeedNotification(boolean isNeedNotification) {
        this.mIsNeedNotification = isNeedNotification;
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the permission is refused, UtilsPermission's default permission dialog is shown and
        // the camera stays closed.
        if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
            allowOpenCamera();
        } else {
            UtilsPermission.permissionDialog(mActivity);
        }
    }
}
