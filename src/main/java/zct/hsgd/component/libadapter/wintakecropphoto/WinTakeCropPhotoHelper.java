/*
 * Launches an in-app capture activity loaded by class name and passes its resulting bitmap to the
 * base-class handler. openCamera first checks camera permission and notification state. It then
 * either starts the capture activity directly or waits for onPermissionGranted through the
 * activity's permission listener. On a successful result the bitmap is read from TempData under
 * KEY_BITMAP_RAM, not from the result Intent, and then cleared. If the capture class cannot be
 * loaded, opening does nothing and successful results are ignored.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import zct.hsgd.component.R;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements IPermissionListener {

    /**
     * TempData key from which the captured bitmap is read after a CAPTURE_CODE result.
     */
    public static final String KEY_BITMAP_RAM = "saveBitmapToRam";
    /**
     * Request code for the capture activity; onActivityResult ignores all other codes.
     */
    public static final int CAPTURE_CODE = 10001;

    /**
     * Stays null when the capture activity class cannot be found; both launching and result
     * handling check it.
     */
    private static Class<?> sCaptureClass = null;
    private int mOutPutX;
    private int mOutPutY;

    /**
     * Crop aspect values sent as inx and iny; mIny stays 10 and setScale rescales mInx to match
     * x:y.
     */
    private int mInx = 10;
    private int mIny = 10;

    private Activity mActivity;
    /**
     * Kept so the camera id survives an asynchronous permission request until allowOpenCamera
     * runs.
     */
    private int mCameraId;
    private boolean mIsNeedNotification = false;

    static {
        try {
            if (sCaptureClass == null) {
                sCaptureClass = Class.forName("zct.hsgd.wintakecropphoto.camera.ActivityCapture");
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    public WinTakeCropPhotoHelper(Activity activity, ITakePhotoActivity iAddPhoto, int OutPutX, int OutPutY) {
        mActivity = activity;
        mAddPhoto = iAddPhoto;
        mOutPutX = OutPutX;
        mOutPutY = OutPutY;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // RESULT_OK is handled only when the capture class loaded, while a cancel is handled
        // either way.
        if (sCaptureClass != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_CODE) {
                // Both a successful capture and a cancel store "win", so the next
                // TakeCropPhoto.openCamera call picks the in-app camera again.
                UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
                Bitmap bitmap = (Bitmap) TempData.get(KEY_BITMAP_RAM);
                if (bitmap != null) {
                    handPhotoBitmap(bitmap);
                }
                // The entry is removed even when it was null, so the bitmap is not left in
                // TempData after this result.
                TempData.remove(KEY_BITMAP_RAM);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == CAPTURE_CODE) {
                UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
            }
        }
    }

    public void openCamera(int cameraId) {
        mCameraId = cameraId;
        // When permission is needed, the request goes out only if notifications pass and the
        // activity is a WinStatBaseActivity; with any other activity type nothing happens. The
        // listener is set before the request so that onPermissionGranted receives the answer.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CODE_CAMERA)) {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                if (mActivity instanceof WinStatBaseActivity) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);
                    UtilsPermission.requestPermission(mActivity, UtilsPermission.CODE_CAMERA);
                }
            } else {
                // The dialog's negative button leads to the notification settings, and the camera
                // is not opened from here.
                UtilsPermission.permissionDialog(mActivity,
                        mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        } else {
            if (!UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                UtilsPermission.permissionDialog(mActivity,
                        mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            } else {
                // Permission is already held and notifications are fine, so the capture activity
                // starts at once.
                allowOpenCamera();
            }
        }
    }

    public void setScale(float x, float y) {
        mOutPutX = Float.valueOf(x).intValue();
        mOutPutY = Float.valueOf(y).intValue();
        // mInx keeps the x:y ratio against the fixed mIny of 10, truncated toward zero. For
        // example, x=400 and y=300 give 10*1.333=13.33, which becomes 13. With y=0 and x>0 the
        // float division gives Infinity, and intValue yields Integer.MAX_VALUE.
        mInx = Float.valueOf(mIny * (x / y)).intValue();
    }

    private void allowOpenCamera() {
        if (sCaptureClass != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, sCaptureClass);
            intent.putExtra("outputX", mOutPutX);
            intent.putExtra("outputY", mOutPutY);
            intent.putExtra("inx", mInx);
            intent.putExtra("iny", mIny);
            intent.putExtra("cameraId", mCameraId);
            // Launched with CAPTURE_CODE so that onActivityResult can recognise the result.
            jumpActivity(intent, CAPTURE_CODE);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied permission shows the generic permission dialog instead of opening the camera.
        if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
            allowOpenCamera();
        } else {
            UtilsPermission.permissionDialog(mActivity);
        }
    }

    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }

    public void setIsNeedNotification(boolean isNeedNotification) {
        this.mIsNeedNotification = isNeedNotification;
    }
}
