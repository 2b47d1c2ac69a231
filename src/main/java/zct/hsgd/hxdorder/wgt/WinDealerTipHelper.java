/*
 * Shows a one-button tip dialog only the first time showBeforePhoto runs, remembering that in a
 * stored boolean flag. The dialog shown is kept in mDialog so that destroy can close it if it is
 * still open.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Activity;

import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 送货拍照的提示：第一次进入拍照页面时说明要拍哪些照片，之后不再提示
 */
public class WinDealerTipHelper {
    private static final String KEY_BEFORE_PHOTO_SHOWN = "dealer_tip_before_photo_shown";
    private final Activity mActivity;
    private WinDialog mDialog;

    public WinDealerTipHelper(Activity activity) {
        mActivity = activity;
    }

    public void showBeforePhoto() {
        if (UtilsSharedPreferencesCommonSetting.getBooleanValue(KEY_BEFORE_PHOTO_SHOWN)) {
            return;
        }
        // The flag is written before the dialog is shown, so the tip will not come back even if
        // this dialog is closed at once.
        UtilsSharedPreferencesCommonSetting.setBooleanValue(KEY_BEFORE_PHOTO_SHOWN, true);
        mDialog = WinDialogHelper.create(mActivity, new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON)
                .setTitleTxt(mActivity.getString(R.string.dealer_tip_before_photo_title))
                .setMsgTxt(mActivity.getString(R.string.dealer_tip_before_photo))
                .setOkBtnTxt(mActivity.getString(R.string.dealer_tip_before_photo_ok)));
        mDialog.show();
    }

    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Dropping the reference leaves the helper holding no dialog after destroy; a later
        // showBeforePhoto builds a new one only if the flag is still unset.
        mDialog = null;
    }
}
