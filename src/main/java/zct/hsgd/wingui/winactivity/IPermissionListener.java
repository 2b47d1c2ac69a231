/*
 * Callback that receives a page's permission request results, with the arrays passed on as
 * delivered.
 */
package zct.hsgd.wingui.winactivity;

import android.support.annotation.NonNull;

/**
 * 页面收到权限申请结果时回调
 */
public interface IPermissionListener {

    void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
