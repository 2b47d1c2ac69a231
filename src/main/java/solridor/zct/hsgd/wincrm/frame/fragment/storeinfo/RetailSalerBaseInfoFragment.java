/*
 * Base fragment that shows the user's account, WeChat, store name, sales name, area and address
 * from mUserInfo, which it inherits from ManagementInfoFragment. Four of these fields open
 * RetailSalerUpdataDealerInfoFragment for editing, and any activity result reloads mUserInfo.
 * onCreateView looks up its views before calling super, so a subclass must set the content view
 * first, as MineStoreFragment does.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerUpdataDealerInfoFragment;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.wingui.winedittext.WinEditText;

/**
 * 零售版基本信息
 */
public class RetailSalerBaseInfoFragment extends ManagementInfoFragment {
    private WinEditText mAccountET;
    private WinEditText mWeChatET;
    private WinEditText mStoreNameET;
    private WinEditText mSalesNameET;
    private WinEditText mAreaTV;
    private WinEditText mTvAddress;
    private String mDealerArea;
    private Intent mIntent;
    /**
     * Every edit screen uses this code. onActivityResult ignores the code and always reloads user
     * info.
     */
    private static final int EDIT_INOF_REQ_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These lookups need the layout to be set already, since the subclass sets it before
        // calling this method.
        mAccountET = (WinEditText) findViewById(R.id.et_account);
        mWeChatET = (WinEditText) findViewById(R.id.et_wechat);
        mStoreNameET = (WinEditText) findViewById(R.id.et_storeName);
        mSalesNameET = (WinEditText) findViewById(R.id.et_salesName);
        mAreaTV = (WinEditText) findViewById(R.id.tv_area);
        mTvAddress = (WinEditText) findViewById(R.id.tv_saler_channel);
        // Only these four fields get the listener, so the account and area fields cannot be edited
        // here.
        mWeChatET.setOnEditTextClickListener(mClickListener, mWeChatET.getId());
        mStoreNameET.setOnEditTextClickListener(mClickListener, mStoreNameET.getId());
        mSalesNameET.setOnEditTextClickListener(mClickListener, mSalesNameET.getId());
        mTvAddress.setOnEditTextClickListener(mClickListener, mTvAddress.getId());
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Each case opens the same edit screen with a field key in "type", dataSource "1" and a
     * localised title. The WeChat case logs no click event.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_storeName:
                    addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_NAME_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_NAME_CLICK));
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "salerName");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.perfect_info_storename));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;
                case R.id.et_salesName:
                    addClickEvent(mActivity, "RETAIL_USER_EVPI_USER_NAME_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_USER_NAME_CLICK));
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "name");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.saler_user_name));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;
                
                case R.id.et_wechat:
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "weChat");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.perfect_info_wechat));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;
                case R.id.tv_saler_channel:
                    addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_ADDRESS_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_ADDRESS_CLICK));
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "salerAddress");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.saler_address));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void initFragment() {
        super.initFragment();

        // Gives all six fields colour C12 and right-aligns the area text vertically centred.
        mAccountET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mStoreNameET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mWeChatET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mSalesNameET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mAreaTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvAddress.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mAreaTV.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        
    }

    /**
     * Runs after super.onResume and does nothing while mUserInfo is null. Each empty value shows
     * the "nothing" string, and for WeChat the literal text "null" also counts as empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.getString("mobile"))) {
                mAccountET.setText(getString(R.string.nothing));
            } else {
                mAccountET.setText(mUserInfo.getString("mobile"));
            }
            if (TextUtils.isEmpty(mUserInfo.getString("storename"))) {
                mStoreNameET.setText(getString(R.string.nothing));
            } else {
                mStoreNameET.setText(mUserInfo.getString("storename"));
            }
            String bossWechat = mUserInfo.getString("bossWechat");
            if (!TextUtils.isEmpty(bossWechat) && !"null".equals(bossWechat)) {
                mWeChatET.setText(mUserInfo.getString("bossWechat"));
            } else {
                mWeChatET.setText(getString(R.string.nothing));
            }
            if (TextUtils.isEmpty(mUserInfo.getString("nickName"))) {
                mSalesNameET.setText(getString(R.string.nothing));
            } else {
                mSalesNameET.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));
            }
            // Only the first address is used. The area shows address2, falls back to address1 and
            // then to "nothing", while the address field shows address1. With no addresses both
            // fields keep their previous text.
            if (mUserInfo.getAddresses(mActivity) != null && !mUserInfo.getAddresses(mActivity).isEmpty()) {
                UserAddress address = mUserInfo.getAddresses(mActivity).get(0);
                if (!TextUtils.isEmpty(address.getAddress2())) {
                    mDealerArea = address.getAddress2();
                    mAreaTV.setText(mDealerArea);
                } else {
                    if (!TextUtils.isEmpty(address.getAddress1())) {
                        mAreaTV.setText(address.getAddress1());
                    } else {
                        mAreaTV.setText(getString(R.string.nothing));
                    }
                    
                }
                if (!TextUtils.isEmpty(address.getAddress1())) {
                    mTvAddress.setText(address.getAddress1());
                } else {
                    mTvAddress.setText(getString(R.string.nothing));
                }
            }
        }
    }
    
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads user info whatever the request and result codes, so the next onResume shows any
        // edited values.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
    }
}
