package zct.hsgd.winbase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.R;

/**
 * 运行时权限：以请求码代表一组权限(4 相机，9 短信)，请求码即requestPermissions的requestCode
 */
public class UtilsPermission {
    private static final SparseArray<String[]> PERMISSIONS = new SparseArray<>();

    static {
        PERMISSIONS.put(4, new String[]{Manifest.permission.CAMERA});
        PERMISSIONS.put(9, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS});
    }

    private UtilsPermission() {
    }

    private static List<String> denied(Activity activity, int code) {
        List<String> list = new ArrayList<>();
        String[] permissions = PERMISSIONS.get(code);
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    /**
     * 任一请求码下有未授予的权限时为true
     */
    public static boolean needPermission(Activity activity, int... codes) {
        for (int code : codes) {
            if (!denied(activity, code).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermission(Activity activity, int code) {
        List<String> list = denied(activity, code);
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), code);
        }
    }

    public static boolean isSuccessfulGetPermission(int requestCode, int[] grantResults) {
        if (PERMISSIONS.get(requestCode) == null || grantResults == null || grantResults.length == 0) {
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
     * 权限被拒绝后，提示去应用详情页自行开启
     */
    public static void permissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.permission_denied_msg)
                .setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).setNegativeButton(R.string.win_dialog_cancel, null).show();
    }
}
