/*
 * A registration step that first asks protocol 774 for invitation entries for the current user and
 * shows the first entry as a row that can be checked or unchecked. It also takes a typed invite
 * code. When the title bar's done button is clicked, it copies the registration values in mBundle
 * into mUserInfo and picks the inviter. It then sends an update with the current coordinates,
 * stores the returned channel and customer data, logs in again and jumps to the main tab.
 * mBunsInfoLists is shared by the 774 callback, showInvitation, onClick and upLoadUserInfo, and
 * only its first element is ever used.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.WinProtocol774;
import zct.hsgd.component.protocol.p7xx.model.BusinessInfoList;
import zct.hsgd.component.protocol.p7xx.model.M774Response;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

public class WinImproveInfoStep5Fragment extends WinResBaseFragment implements View.OnClickListener {
    /**
     * Registration values read once in initFragment; upLoadUserInfo does nothing when this is
     * null.
     */
    private Bundle mBundle;
    private String mAddressInfo;
    /**
     * Copied from mBundle in upLoadUserInfo and passed as separate arguments to updateUserInfo
     * rather than inside the user JSON.
     */
    private String mChannel, mCheckStandNum, mChannelId;
    /**
     * Written by the location callback and overwritten from BaiduMapHelper on each updUserInfo
     * call.
     */
    private Double mLat, mLon;
    private LinearLayout mLlSrVivation;

    private TextView mInvitationTitle;
    private TextView mSrName, mBrandName, mSrMobile;
    private ImageView mImageView;
    /**
     * Set from the 774 reply; only index 0 is shown, toggled or used as the inviter.
     */
    private List<BusinessInfoList> mBunsInfoLists;
    private EditText mInputInviteCode;
    private LocationUtils mLocationUtils;
    private LocationUtils.IOnLocCallback mLocCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are bound right after the layout is set; the invite code field is bound later, in
        // initFragment.
        setContentView(R.layout.saler_frgt_win_improve_info_step6);
        mInvitationTitle = (TextView) findViewById(R.id.invitation_title);
        mLlSrVivation = (LinearLayout) findViewById(R.id.mll_sr_info_check);
        mImageView = (ImageView) findViewById(R.id.srchecked);
        mSrName = (TextView) findViewById(R.id.srName);
        mBrandName = (TextView) findViewById(R.id.brandName);
        mSrMobile = (TextView) findViewById(R.id.srMobile);
        // Clicks on the invitation row are handled by onClick below, which toggles the selected
        // flag.
        mLlSrVivation.setOnClickListener(this);
        setPageInfo("RETAIL_REGISTER_SHOP_INFO_PAGE", null,
                null, getString(R.string.RETAIL_REGISTER_SHOP_INFO_PAGE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The page info is set again each time the fragment becomes visible, not only when it
            // is created.
            setPageInfo("RETAIL_REGISTER_SHOP_INFO_PAGE", null,
                    null, getString(R.string.RETAIL_REGISTER_SHOP_INFO_PAGE));
        }
    }

    @Override
    protected void initFragment() {
        // upLoadUserInfo reads this field, so it must be bound before the done button is clicked.
        mInputInviteCode = (EditText) mFragmentView.findViewById(R.id.et_invite_code_view);
        // The bundle holds values from the earlier steps, keyed by RetailConstants names and by
        // plain strings such as "gender" and "storeArea".
        mBundle = new UtilsRegisterSharePreference(getActivity()
                .getApplicationContext()).getRegisterInfo();
        mLocationUtils = new LocationUtils(mActivity);
        // The callback only stores the coordinates it receives in mLat and mLon.
        mLocCallBack = new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double lat, Double lon) {
                mLat = lat;
                mLon = lon;
            }
        };
        mLocationUtils.setLatCallBack(mLocCallBack);
        // The dialog is closed in the 774 callback, so it opens only when getInvitation sends 774.
        if (mUserInfo != null) {
            showProgressDialog();
        }
        getInvitation();
    }

    private void getInvitation() {
        // With no user nothing is requested, and the row and title keep their layout visibility.
        if (mUserInfo != null) {
            String mobile = mUserInfo.getId();
            WinProtocol774 win774 = new WinProtocol774(WinBase.getApplicationContext(), mobile);
            win774.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int errorCode, final Response response,
                                             final String strMsg) {
                    removeStrongReference(this);
                    hideProgressDialog();
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            // On success, an empty or missing business list leaves the invitation
                            // row untouched; any other error code is shown as mapped text.
                            if (response.mError == 0) {
                                M774Response response774 = new M774Response(response.mContent);
                                mBunsInfoLists = response774.getBusinessInfoList();
                                if (!UtilsCollections.isEmpty(mBunsInfoLists)) {
                                    showInvitation();
                                }
                            } else {
                                WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants
                                        .getErrMsg(response.mError));
                            }
                        }
                    }.start();
                }
            }));
            win774.sendRequest(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the location callback so it no longer writes into this fragment after destruction.
        mLocationUtils.removeCallback();
    }

    private void showInvitation() {
        // The caller ensures the list is non-empty; a null first entry leaves the title and row as
        // they were.
        BusinessInfoList infoList = mBunsInfoLists.get(0);
        if (infoList != null) {
            mInvitationTitle.setVisibility(View.VISIBLE);
            mLlSrVivation.setVisibility(View.VISIBLE);
            mSrName.setText(infoList.getSrName());
            mBrandName.setText(infoList.getBrandName());
            mSrMobile.setText(infoList.getSrMobile());
            // The icon reflects the selected flag from the server until onClick flips it.
            if (infoList.isSelected()) {
                mImageView.setImageResource(R.drawable.saler_icon_cmmn_check);
            } else {
                mImageView.setImageResource(R.drawable.saler_icon_cmmn_uncheck);
            }
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.invitor_code));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.text_done));
        // The cast means the parent fragment must be a WinImproveInfoFragment, or a
        // ClassCastException is thrown on back.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WinImproveInfoFragment)getParentFragment()).onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish click is logged before the upload, so it is recorded even when the
                // upload stops early, for example for a missing location.
                addClickEvent(mActivity, "RETAIL_REGISTRATION_FINISH_CLICK", "",
                        "", getString(R.string.RETAIL_REGISTRATION_FINISH_CLICK));
                upLoadUserInfo();
            }
        });
    }

    private void upLoadUserInfo() {
        try {
            // A null bundle ends the method silently; a null user shows a toast instead.
            if (mBundle != null) {
                mAddressInfo = mBundle.getString(RetailConstants.STREET);
                if (mUserInfo != null) {
                    // The shop name fills both storename and company.
                    mUserInfo.put("storename", mBundle.getString(RetailConstants.SHOPNAME));
                    mUserInfo.put("company", mBundle.getString(RetailConstants.SHOPNAME));
                    mUserInfo.put("nickName",
                            mBundle.getString(RetailConstants.USER_NAME));

                    mUserInfo.put("regionCode", mBundle.getString(RetailConstants.REGION_CODE));
                    // "bossWechat" and the store fields further down are read by plain string
                    // keys, not RetailConstants.
                    mUserInfo.put("bossWechat", mBundle.getString("bossWechat"));
                    // Builds one default address with the street as address1 and the area as
                    // address2; first and last name are both the nickName put just above.
                    List<UserAddress> listAddress = new ArrayList<>();
                    UserAddress userAddress = new UserAddress();
                    userAddress.setAddress1(mAddressInfo);
                    userAddress.setFirstName(mUserInfo.getString("nickName"));
                    userAddress.setLastName(mUserInfo.getString("nickName"));
                    userAddress.setMobile(mUserInfo.getString("mobile"));
                    userAddress.setAddress2(mBundle.getString(RetailConstants.AREA));
                    userAddress.setDefault(true);
                    userAddress.setRegionCode(mBundle.
                            getString(RetailConstants.REGION_CODE));
                    listAddress.add(userAddress);
                    mUserInfo.putAddresses("addresses", listAddress);
                    // A typed code always wins. Otherwise, a non-empty list sets the inviter to
                    // the first entry's mobile only when that entry is selected, and leaves
                    // "inviter" untouched when it is not. With no list, the inviter is set to
                    // null. Example: empty field and a selected entry with mobile M gives inviter
                    // M.
                    if (!TextUtils.isEmpty(mInputInviteCode.getText().toString())) {
                        mUserInfo.put("inviter", mInputInviteCode.getText().toString());
                    } else if (!UtilsCollections.isEmpty(mBunsInfoLists)) {
                        if (mBunsInfoLists.get(0) != null && mBunsInfoLists.get(0).isSelected())
                            mUserInfo.put("inviter", mBunsInfoLists.get(0).getSrMobile());
                    } else {
                        mUserInfo.put("inviter", null);
                    }
                    mChannel = mBundle.getString(RetailConstants.CHANNEL);
                    mChannelId = mBundle.getString(RetailConstants.CHANNEL_ID);
                    mCheckStandNum = mBundle.getString(RetailConstants.CHECKSTANDNUM);
                    mUserInfo.put("gender",mBundle.getString("gender"));
                    mUserInfo.put("age",mBundle.getString("age"));
                    mUserInfo.put("storeManagementForm",mBundle.getString("storeManagementForm"));
                    mUserInfo.put("storeEmployeeNum",mBundle.getString("storeEmployeeNum"));
                    mUserInfo.put("storeManageRange",mBundle.getString("storeManageRange"));
                    mUserInfo.put("storeMonomerChain",mBundle.getString("storeMonomerChain"));
                    mUserInfo.put("storeOpenTime",mBundle.getString("storeOpenTime"));
                    mUserInfo.put("storeCloseTime",mBundle.getString("storeCloseTime"));
                    mUserInfo.put("majorBusinessCategory",mBundle.
                            getString("majorBusinessCategory"));
                    mUserInfo.put("storeArea",mBundle.getString("storeArea"));
                    mUserInfo.put("storeBusinessArea",mBundle.getString("storeBusinessArea"));
                    mUserInfo.put("storeMobilePay", mBundle.getString("storeMobilePay"));
                    // Passing true makes updUserInfo show the update progress dialog before
                    // sending.
                    updUserInfo(true);
                } else {
                    WinToast.show(getActivity(), R.string.register_input_no_area);
                }
            }
        } catch (Exception e) {
            WinLog.t(e);
        }
    }

    private void updUserInfo(boolean showProgress) {
        try {
            // Coordinates are read fresh on each attempt. If either is zero by UtilsFloat.equals,
            // for example lat 0.0 and lon 116.4, no request is sent: location is started, a toast
            // is shown, and the user must click done again.
            mLat = BaiduMapHelper.getLatitude();
            mLon = BaiduMapHelper.getLongitude();
            boolean isLatZero = UtilsFloat.equals(mLat, 0.);
            boolean isLonZero = UtilsFloat.equals(mLon, 0.);
            if (isLatZero || isLonZero) {
                mLocationUtils.startLocationService();
                WinToast.show(mActivity, getString(R.string.location_info_erro));
            } else {
                if (showProgress) {
                    // The dialog is shown through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showProgressDialog(getString(R.string.user_update_message));
                        }
                    });
                }
                // Coordinates go out as String.valueOf text, so a latitude of 39.9 is sent as
                // "39.9".
                mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "",
                        mUpdateListener, mChannel, mChannelId, mCheckStandNum, String.valueOf(mLat), String.valueOf(mLon));
            }
        } catch (Exception e) {
            // Any exception hides the dialog and shows the same toast, whatever the cause.
            hideProgressDialog();
            WinToast.show(mActivity, R.string.register_repeat_click_area);
        }
    }

    /**
     * On success this saves the returned channel and customer data, reloads mUserInfo from
     * mUserMgr, and logs in with the stored mobile and password. On failure the request text is
     * shown as the message.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, final String request,
                                        Object errerMessage) {
            WinLog.t();
            if (response.mError == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response.mContent);
                    // A missing "channel" or "customer" key throws JSONException, which is only
                    // logged in the catch below.
                    String channel = jsonObject.getString(RetailConstants.CHANNEL);
                    // mActivity, as the reply may come after the fragment is detached.
                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(RetailConstants.CHANNEL, channel);
                    editor.apply();
                    // The customer array is saved whole, and mUserInfo is then replaced by what
                    // mUserMgr returns, so later reads use the saved record.
                    JSONArray uerInfo = jsonObject.getJSONArray("customer");
                    mUserMgr.save(mActivity, uerInfo.toString());
                    mUserInfo = mUserMgr.getUserInfo();
                    // A null password becomes the empty string; any other value is trimmed before
                    // its length is checked.
                    String password = mUserInfo.getString("password");
                    if (password != null) {
                        password = password.trim();
                        // a 32-character value is taken as already hashed
                        if (password.length() != 32) {
                            password = UtilsPassword.hashString(password);
                        }
                    } else {
                        password = "";
                    }
                    mUserMgr.login102(mUserInfo.getString("mobile"), password,
                            new IRequestListener() {
                                @Override
                                public void onUserRequestResult(Response response, String request,
                                                                Object errerMessage) {
                                    // The dialog is hidden before the isAdded check, so it closes
                                    // even when the fragment is no longer attached.
                                    hideProgressDialog();
                                    if (isAdded()) {
                                        if (response.mError == 0) {
                                            addClickEvent(mActivity, "FC_LOGIN_SUCCESS", "",
                                                    "", getString(R.string.FC_LOGIN_SUCCESS));
                                            // Other activities are closed and the main tab is
                                            // opened. After that, the stored registration values
                                            // are removed so the steps start empty next time.
                                            WinFragmentActivityManager.exitAppExcept(getActivity());
                                            Intent intent = ResourceObjBase.getMainTabIntent(getActivity());
                                            NaviEngine.doJumpForwardDelayFinish(getActivity(), intent);
                                            UtilsRegisterSharePreference preference = new UtilsRegisterSharePreference(
                                                    getActivity().getApplicationContext());
                                            preference.removeRegisterInfo();
                                        } else {
                                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg
                                                    (response.mError));
                                        }
                                    }
                                }
                            });
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            } else {
                hideProgressDialog();
                // The request string passed to the listener is what is shown to the user on
                // failure.
                WinToast.show(mActivity, request);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the invitation row is handled; other clicks are ignored.
        if (view.getId() == R.id.mll_sr_info_check) {
            // The row is made visible in showInvitation, which runs only after a non-empty list
            // arrived.
            if (mBunsInfoLists.get(0) != null) {
                // Flips the first entry's selected flag and matches the icon to it. For example,
                // true becomes false and shows the uncheck icon. upLoadUserInfo reads this flag
                // when choosing the inviter.
                boolean isSelected = !mBunsInfoLists.get(0).isSelected();
                mBunsInfoLists.get(0).setSelected(isSelected);
                if (isSelected) {
                    mImageView.setImageResource(R.drawable.saler_icon_cmmn_check);
                } else {
                    mImageView.setImageResource(R.drawable.saler_icon_cmmn_uncheck);
                }
            }

        }
    }
}
