/*
 * Groups runtime permissions under small integer codes. getPermissions expands a code into the
 * permissions for the running API level; needPermission checks them, requestPermission asks for
 * them with the code as requestCode, and isSuccessfulGetPermission judges the outcome. After a
 * refusal, permissionDialog points to the app's settings page. Each settings page is opened
 * through startSetting.
 */
package zct.hsgd.winbase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 运行时权限：以权限码申请，权限码同时作为申请的requestCode
 * 4 相机，7 存储(读图片)，9 短信
 */
public class UtilsPermission {
    public static final int CODE_CAMERA = 4;
    public static final int CODE_STORAGE = 7;
    public static final int CODE_SMS = 9;

    private UtilsPermission() {
    }

    /**
     * 所给权限码中有未获授权的权限时返回true
     */
    public static boolean needPermission(Activity activity, int... codes) {
        // Stops at the first permission not granted; with no codes given the answer is false, and
        // an unknown code throws IllegalArgumentException from getPermissions.
        for (int code : codes) {
            for (String permission : getPermissions(code)) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结果回到activity的onRequestPermissionsResult，requestCode即权限码
     */
    public static void requestPermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, getPermissions(code), code);
    }

    /**
     * 申请的权限全部获得授权
     */
    public static boolean isSuccessfulGetPermission(int requestCode, int[] grantResults) {
        // Decided from grantResults alone; an empty array, which Android delivers when the request
        // is interrupted, counts as failure.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限被拒绝：提示到设置中开启
     */
    public static void permissionDialog(Activity activity) {
        permissionDialog(activity, activity.getString(R.string.utils_permission_denied), null);
    }

    /**
     * 确定按钮打开应用详情设置页，取消按钮回调callback
     */
    public static void permissionDialog(final Activity activity, String msg, final IPermissionDialogCallback callback) {
        // A dialog cannot be shown for a finishing activity, so in that case nothing is shown and
        // callback is not called.
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so the back key and outside touches cannot dismiss it; callback is
        // reached only through the cancel button.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.utils_permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSetting(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.win_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegativieButtonClick();
                        }
                    }
                })
                .show();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void notificationSetting(Activity activity) {
        Intent intent;
        // Android 8.0 (API 26) added a per-app notification settings screen; older versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        startSetting(activity, intent);
    }

    private static void startSetting(Activity activity, Intent intent) {
        // Catches the ActivityNotFoundException thrown when a device has no matching settings
        // screen, so the button does nothing instead of crashing.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private static String[] getPermissions(int code) {
        switch (code) {
            case CODE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CODE_STORAGE:
                // 各版本读图片所需的权限，与清单中声明的一致
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // For example, on API 30 code 7 expands to READ_EXTERNAL_STORAGE alone, while
                    // below API 29 write access is requested as well.
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case CODE_SMS:
                // Both SMS permissions are requested together, and isSuccessfulGetPermission needs
                // both granted.
                return new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
            default:
                // Only codes 4, 7 and 9 are accepted by needPermission and requestPermission.
                throw new IllegalArgumentException("unknown permission code " + code);
        }
    }

    /**
     * 权限对话框取消按钮的回调
     */
    public interface IPermissionDialogCallback {
        void onNegativieButtonClick();
    }
}
