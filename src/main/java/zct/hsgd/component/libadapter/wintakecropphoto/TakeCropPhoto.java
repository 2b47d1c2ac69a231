/*
 * Chooses between two photo-capture paths, a system-camera helper and an in-app capture helper,
 * and forwards calls to them. Both helpers are built together in the constructor and share the
 * same activity, callback and output size. The two openCamera overloads read a stored take-photo
 * type from shared settings, open one helper and store the other type. Repeated calls therefore
 * alternate, unless the system-camera switch is on or a helper's result handler rewrites the
 * stored type. Activity results go to both helpers on a background task.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class TakeCropPhoto {

    private SysTakeCropPhotoHelper mSysTakeCropPhotoHelper;
    private WinTakeCropPhotoHelper mWinTakeCropPhotoHelper;

    /**
     * Both helpers get the same output size here, and setScale later updates them together.
     */
    public TakeCropPhoto(Activity activity, ITakePhotoActivity iAddPhoto, int OutPutX, int OutPutY) {
        mWinTakeCropPhotoHelper = new WinTakeCropPhotoHelper(activity, iAddPhoto, OutPutX, OutPutY); //优化拍照
        mSysTakeCropPhotoHelper = new SysTakeCropPhotoHelper(activity, iAddPhoto, OutPutX, OutPutY);//系统拍照
    }

    public void setScale(float x, float y) {
        if (null != mSysTakeCropPhotoHelper) {
            mWinTakeCropPhotoHelper.setScale(x, y);
            mSysTakeCropPhotoHelper.setScale(x, y);
        }
    }

    /**
     * Every result goes to both helpers off the calling thread through BackTask;
     * WinTakeCropPhotoHelper reacts only to its own CAPTURE_CODE and ignores the rest.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        new BackTask() {
            @Override
            public void onBack() {
                mWinTakeCropPhotoHelper.onActivityResult(requestCode, resultCode, data);
                mSysTakeCropPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        }.start();
    }

    public void openCamera() {

        /*优先从配置表里获取是否要开关相机*/
        String type = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
        // An empty stored type is treated as "sys" and saved, so a first call opens the system
        // camera unless the switch below is on.
        if (TextUtils.isEmpty(type)) {
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            type = "sys";
        }

        /*开关为true时不用系统拍照*/
        boolean sysCameraOff = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
        // The system camera is used only when the type is "sys" and the switch is false. Before a
        // camera opens, the other type is stored so the next call picks the other camera. Example:
        // stored "sys", switch false, so the system camera opens and the stored type becomes
        // "win". The next call opens the in-app camera with id 0 and stores "sys".
        if (TextUtils.equals("sys", type) && !sysCameraOff) { //系统拍照


            // The toast appears only under the UAT condition and does not change which camera
            // opens.
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用系统拍照代码");
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
            mSysTakeCropPhotoHelper.openCamera();
        } else if (TextUtils.equals("win", type)) { //优化拍照
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用优化拍照代码");
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.openCamera(0);
        } else {
            //其他情况默认用优化拍照
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用优化拍照代码");
            // Any unknown stored value, or "sys" with the switch on, lands here and stores "sys"
            // again. With the switch on, every call therefore keeps using the in-app camera.
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.openCamera(0);
        }
    }

    /**
     * Makes the same choice as openCamera(), but also logs a click event for the camera it picks
     * and passes the notification-tips flag to that helper. cardNo is used only as the image name
     * on the system path.
     */
    public void openCamera(String cardNo, boolean isOpenNoticationTips) {
        /*优先从配置表里获取是否要开关相机*/
        String type = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
        if (TextUtils.isEmpty(type)) {
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            type = "sys";
        }

        /*开关为true时不用系统拍照*/
        boolean sysCameraOff = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
        if (TextUtils.equals("sys", type) && !sysCameraOff) { //系统拍照
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用系统拍照代码");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(), "DEALER_OPEN_SYSTEM_CAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_system_camera));
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
            mSysTakeCropPhotoHelper.setImageName(cardNo);
            mSysTakeCropPhotoHelper.setIsNeedNotification(isOpenNoticationTips);
            mSysTakeCropPhotoHelper.openCamera(true);
        } else if (TextUtils.equals("win", type)) { //优化拍照
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用优化拍照代码");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(), "DEALER_OPEN_WINCAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_wincamera));
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.setIsNeedNotification(isOpenNoticationTips);
            mWinTakeCropPhotoHelper.openCamera(0);
        } else {
            //其他情况默认用优化拍照
            if (UtilsConfigProperties.isUatCondition())
                WinToast.show(WinBase.getApplicationContext(), "调用优化拍照代码");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(), "DEALER_OPEN_WINCAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_wincamera));
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.setIsNeedNotification(isOpenNoticationTips);
            mWinTakeCropPhotoHelper.openCamera(0);
        }
    }

    /**
     * Opens the system camera directly, without reading or updating the stored take-photo type.
     */
    public void openSysCamera() {
        if (UtilsConfigProperties.isUatCondition())
            WinToast.show(WinBase.getApplicationContext(), "调用系统拍照代码");
        mSysTakeCropPhotoHelper.openCamera();

    }
    public void openSysCamera(boolean isOpenNoticationTips) {
        if (UtilsConfigProperties.isUatCondition())
            WinToast.show(WinBase.getApplicationContext(), "调用系统拍照代码");
        mSysTakeCropPhotoHelper.openCamera(isOpenNoticationTips);

    }

    /**
     * Opens the in-app camera with the given camera id, also bypassing the stored type.
     */
    public void openWinCamera(int cameraId) {
        if (UtilsConfigProperties.isUatCondition())
            WinToast.show(WinBase.getApplicationContext(), "调用优化拍照代码");
        mWinTakeCropPhotoHelper.openCamera(cameraId);
    }

    /**
     * Gallery selection is offered only through the system helper.
     */
    public void openGallery() {
        mSysTakeCropPhotoHelper.openGallery();
    }

    /**
     * 返回系统拍照的大图路径
     */
    public String outUriPath() {
        return mSysTakeCropPhotoHelper.outUriPath();
    }


}
