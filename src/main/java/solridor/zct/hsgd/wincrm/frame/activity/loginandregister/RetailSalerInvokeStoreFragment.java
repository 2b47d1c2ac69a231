/*
 * Collects the phone number of a pre-registered store and, once it passes the phone-number check,
 * forwards it to the store QR scan page. The title bar back button and the next button are wired
 * in onCreateView, and all validation happens when next is tapped.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * 激活门店：输入预注册门店的手机号，再扫描门店二维码
 */
public class RetailSalerInvokeStoreFragment extends WinResBaseFragment {

    private EditText mEtPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store);
        mTitleBarView.setTitle(getString(R.string.invoke_store_title));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // Looked up after setContentView, because the field reads from that layout.
        mEtPhone = (EditText) findViewById(R.id.et_invoke_store_phone);
        findViewById(R.id.btn_invoke_store_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toScanQrCode();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 手机号有效时打开扫码页面，扫到的门店手机号须与它一致
     */
    private void toScanQrCode() {
        // Trimmed so leading or trailing spaces neither fail the phone check nor get passed on.
        String phone = mEtPhone.getText().toString().trim();
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(mActivity, getString(R.string.invoke_store_phone_err));
            return;
        }
        Intent intent = new Intent(mActivity, RetailSalerInvokeStoreScanQrCodeFragment.class);
        // Handed over as the intent extra "preUserName"; the scan page has to read the same key.
        intent.putExtra("preUserName", phone);
        NaviEngine.doJumpForward(mActivity, intent);
    }
}
