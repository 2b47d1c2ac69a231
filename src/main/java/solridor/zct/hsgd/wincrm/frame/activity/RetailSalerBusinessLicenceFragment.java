/*
 * Reuses the store photo page for business licences. The constructor swaps the image type and the
 * three text resources. setResult drops one case of the result it would hand back.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;

import solridor.zct.hsgd.wincrm.R;

/**
 * 营业执照：同门店照片页，显示营业执照及其审核状态，未验证时拍照上传，状态文字作为结果"photo_perfect"交回。
 * 参数"1"为"1"时所在区域不限(身份证照片可代替营业执照)：没有营业执照时不交回待完善，我的门店保留按身份证得出的状态
 */
public class RetailSalerBusinessLicenceFragment extends WinretailSalerUploadPhotoFragment {

    public RetailSalerBusinessLicenceFragment() {
        mImgType = "salerBusinessLicenses";
        mTitleRes = R.string.saler_business_licence;
        mTipRes = R.string.saler_business_licence_tip;
        mLockedRes = R.string.saler_business_licence_locked;
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        // When extra "1" equals "1" and the status text is the no-perfect string, the result is
        // not set, so the caller keeps its earlier one.
        if ("1".equals(getIntent().getStringExtra("1"))
                && getString(R.string.no_perfect).equals(data.getStringExtra("photo_perfect"))) {
            return;
        }
        super.setResult(resultCode, data);
    }
}
