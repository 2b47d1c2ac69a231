package zct.hsgd.winbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import zct.hsgd.winbase.R;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 运行时权限：权限码 4 相机，7 存储，9 短信；请求码即权限码
 */
public class UtilsPermission {
    private static final int CODE_CAMERA = 4;
    private static final int CODE_STORAGE = 7;
    private static final int CODE_SMS = 9;

    private UtilsPermission() {
    }

    /**
     * 权限码对应的系统权限，未知的权限码为空数组
     */
    private static String[] getPermissions(int code) {
        switch (code) {
            case CODE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CODE_STORAGE:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            case CODE_SMS:
                return new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
            default:
                return new String[0];
        }
    }

    /**
     * 这些权限码中有尚未取得的权限(6.0以下安装时已授予)
     */
    public static boolean needPermission(Activity activity, int... codes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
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
     * 申请权限，结果回到activity的onRequestPermissionsResult(请求码 = 权限码)
     */
    public static void requestPermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, getPermissions(code), code);
    }

    /**
     * 请求码对应的权限全部授予
     */
    public static boolean isSuccessfulGetPermission(int requestCode, int[] grantResults) {
        if (getPermissions(requestCode).length == 0 || grantResults == null || grantResults.length == 0) {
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
     * 权限被拒绝：说明原因，"去设置"打开本应用的设置页，取消交给callback
     */
    public static void permissionDialog(final Activity activity, String msg, final IPermissionDialogCallback callback) {
        WinDialogParam param = new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS)
                .setTitleTxt(activity.getString(R.string.permission_dialog_title))
                .setMsgTxt(msg)
                .setOkBtnTxt(activity.getString(R.string.permission_go_setting))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
        final WinDialog dialog = WinDialogHelper.create(activity, param);
        dialog.findViewById(R.id.win_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onNegativieButtonClick();
                }
            }
        });
        dialog.show();
    }

    public interface IPermissionDialogCallback {
        void onNegativieButtonClick();
    }
}
