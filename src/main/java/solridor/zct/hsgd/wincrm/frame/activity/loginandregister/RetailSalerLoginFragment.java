/*
 * Signs a retail seller in with phone and password. onClick validates the inputs, then login sends
 * the trimmed phone and the hashed password through the user manager. On success, the user record
 * held by the user manager decides whether the seller goes to the store-config page or the main
 * tab page.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

/**
 * 零售商登录：手机号+密码，成功后关闭登录注册的页面，店铺信息(店名、地区)未完善时进入完善信息，否则进入主界面
 */
public class RetailSalerLoginFragment extends WinResBaseFragment implements View.OnClickListener {
    private EditText mMobileEt;
    private EditText mPwdEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_login);
        mMobileEt = (EditText) findViewById(R.id.et_login_mobile);
        mPwdEt = (EditText) findViewById(R.id.et_login_pwd);
        // The fragment itself is the click listener, and onClick filters by view id.
        findViewById(R.id.btn_login_submit).setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.saler_login_title));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_submit) {
            // Hidden before validation, so the keyboard closes whether the input fails or the
            // request starts.
            UtilsInputMethod.hideInputMethod(mActivity);
            String error = validationInfo();
            if (!TextUtils.isEmpty(error)) {
                WinToast.show(mActivity, error);
                return;
            }
            // Only the phone is trimmed; the password is hashed as typed, so a password made of
            // spaces passes validation and is sent hashed.
            login(mMobileEt.getText().toString().trim(), UtilsPassword.hashString(mPwdEt.getText().toString()));
        }
    }

    /**
     * @return 错误信息，无误时为""
     */
    private String validationInfo() {
        // Checks run in order and stop at the first failure: empty phone, bad phone format, then
        // empty password.
        String mobile = mMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return getString(R.string.register_err_phone_empty);
        } else if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
            return getString(R.string.register_mobile_num_err);
        } else if (TextUtils.isEmpty(mPwdEt.getText().toString())) {
            return getString(R.string.register_pwd_empty);
        }
        return "";
    }

    private void login(String mobile, String password) {
        showProgressDialog(getString(R.string.saler_login_progress));
        // 登录成功后用户管理保存返回的客户记录和资源树
        mUserMgr.login102(mobile, password, new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String requestName, Object extra) {
                // Hidden before the activity check, so the dialog is dismissed on every result.
                hideProgressDialog();
                // The response can arrive after the page has closed; nothing else is touched then.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (response.mError == 0) {
                    // Other pages are closed while mActivity is kept, because the next page is
                    // started from it.
                    WinFragmentActivityManager.exitAppExcept(mActivity);
                    IWinUserInfo user = mUserMgr.getUserInfo();
                    // Both store name and region code must be non-empty; if either is missing, the
                    // seller is sent to complete the store info.
                    if (TextUtils.isEmpty(user.getString("storename")) || TextUtils.isEmpty(user.getString("regionCode"))) {
                        MallRetailSalerManager.registerConfigPage(mActivity);
                        // Login is finished right away because the config page takes its place.
                        mActivity.finish();
                    } else {
                        NaviEngine.doJumpForwardDelayFinish(mActivity, ResourceObjBase.getMainTabIntent(mActivity));
                    }
                } else {
                    // Any non-zero mError is shown as its mapped message, and the seller stays on
                    // this page.
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                }
            }
        });
    }
}
