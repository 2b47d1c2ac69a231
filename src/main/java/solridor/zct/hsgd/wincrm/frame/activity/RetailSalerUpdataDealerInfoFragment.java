/*
 * Edits one customer field, chosen by the "type" extra. The area type shows a tappable text that
 * opens the area picker, whose result sets mRegionCode. Other types show an input prefilled from
 * mUserInfo, or from the first address for the detailed address. save validates the input and
 * writes it into mUserInfo; area and address edits go into the first address. It then submits the
 * record with channel and counter quantity taken from the "config" preferences. onSaved writes the
 * returned values back into "config" and the user manager before leaving.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailAddressPickerFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * 修改客户的一项信息：门店名称、用户名、微信号、详细地址、手机号(输入)，或所在地区(在地区选择页选)。
 * 保存时经updateUserInfo提交整条客户记录，保存服务器返回的记录后以RESULT_OK返回
 */
public class RetailSalerUpdataDealerInfoFragment extends WinResBaseFragment implements View.OnClickListener {
    // 地区选择页的请求码
    private static final int SELECT_AREA = 10001;
    /**
     * Type values for the two fields kept in the address. Any other type maps to a record key
     * through getKey.
     */
    private static final String TYPE_AREA = "area";
    private static final String TYPE_ADDRESS = "salerAddress";
    /**
     * Used as a key both in the "config" preferences and in the save response.
     */
    private static final String COUNTER_QUANTITY = "counterQuantity";
    private EditText mEtInfo;
    private TextView mTvArea;
    // 修改的项，见getKey
    private String mType;
    /**
     * Copied from the "dataSource" extra and written into the record on every save.
     */
    private String mDataSource;
    // 在地区选择页选中的地区代码，未选时为null
    private String mRegionCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_updata_dealer_info);
        mEtInfo = (EditText) findViewById(R.id.et_dealer_info);
        mTvArea = (TextView) findViewById(R.id.tv_dealer_area);
        mType = getIntent().getStringExtra("type");
        mDataSource = getIntent().getStringExtra("dataSource");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getTitle());
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.saler_info_save));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        if (TYPE_AREA.equals(mType)) {
            mEtInfo.setVisibility(View.GONE);
            mTvArea.setVisibility(View.VISIBLE);
            mTvArea.setText(getIntent().getStringExtra("dealerArea"));
            mTvArea.setOnClickListener(this);
        } else {
            // The detailed address is read from address1 of the first address. Every other
            // non-area type reads the record key from getKey, so an unrecognised type prefills the
            // mobile number.
            String value = TYPE_ADDRESS.equals(mType) ? getAddress().getAddress1() : mUserInfo.getString(getKey());
            // 微信号为"null"时与空相同
            mEtInfo.setText("null".equals(value) ? "" : value);
            // Puts the cursor at the end of the prefilled text.
            mEtInfo.setSelection(mEtInfo.getText().length());
        }
    }

    /**
     * 调用方给了标题时用它，否则按修改的项
     */
    private String getTitle() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        // Any type not listed, including salerAddress, falls through to the address title.
        switch (mType) {
            case "salerName":
                return getString(R.string.perfect_info_storename);
            case "name":
                return getString(R.string.saler_user_name);
            case "weChat":
                return getString(R.string.perfect_info_wechat);
            case "mobile":
                return getString(R.string.saler_mobile);
            case TYPE_AREA:
                return getString(R.string.saler_area);
            default:
                return getString(R.string.saler_address);
        }
    }

    /**
     * 客户记录中的键(地区和详细地址在地址中)
     */
    private String getKey() {
        // The default branch covers "mobile" and any unrecognised type. The area and salerAddress
        // types never reach here, because initFragment and save handle them first.
        switch (mType) {
            case "salerName":
                return "storename";
            case "name":
                return "nickName";
            case "weChat":
                return "bossWechat";
            default:
                return "mobile";
        }
    }

    /**
     * 客户的第一个地址，没有时为新的默认地址
     */
    private UserAddress getAddress() {
        // The result is either the list's own first element or a new object. Either way, save
        // writes it back at index 0.
        List<UserAddress> addresses = mUserInfo.getAddresses(mActivity);
        if (addresses.isEmpty()) {
            UserAddress address = new UserAddress();
            address.setDefault(true);
            // A new address starts with the record's regionCode, so saving only a detailed address
            // still carries the region.
            address.setRegionCode(mUserInfo.getString("regionCode"));
            return address;
        }
        return addresses.get(0);
    }

    @Override
    public void onClick(View v) {
        // 所在地区：先取省级列表，再打开地区选择页
        showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
        // The empty code is used here to get the province list, as the comment above describes.
        WinAreaManager.getInstance().getAreas("", new IAreaPickerListener() {
            @Override
            public void onIAreaPicker(List<AreaDataEntity> list, boolean isEnd) {
                // The dialog is hidden in both the success and the failure callbacks.
                hideProgressDialog();
                Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
                // The "salerInfo" tag marks this page as the caller of the picker.
                intent.putExtra(RetailConstants.ADDRESS_TAG, "salerInfo");
                intent.putExtra(RetailConstants.ADDRESS_PROVICE, (Serializable) list);
                // 选择页就地改写当前列表，返回省级时用的是另一份
                intent.putExtra(RetailConstants.ADDRESS_PROVICES, new ArrayList<>(list));
                NaviEngine.doJumpForwardWithResult(mActivity, intent, SELECT_AREA);
            }

            @Override
            public void onGetFailed(String msg) {
                hideProgressDialog();
                WinToast.show(mActivity, msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data updates the area. A cancelled pick leaves mRegionCode
        // as before, so it stays null if nothing was ever picked.
        if (requestCode == SELECT_AREA && resultCode == Activity.RESULT_OK && data != null) {
            mRegionCode = data.getStringExtra("regionCode");
            mTvArea.setText(data.getStringExtra("address"));
        }
    }

    private void save() {
        // The area type saves the displayed area name. Other types save the trimmed input.
        String value = (TYPE_AREA.equals(mType) ? mTvArea.getText() : mEtInfo.getText()).toString().trim();
        // The area type needs a picked region code even if the text already shows an area, and
        // other types need non-empty input. Example: opening the area page and saving without
        // picking shows the select-area prompt, and nothing is sent.
        if (TYPE_AREA.equals(mType) ? mRegionCode == null : TextUtils.isEmpty(value)) {
            WinToast.show(mActivity, TYPE_AREA.equals(mType) ? getString(R.string.input_select_area)
                    : getString(R.string.saler_info_input_prompt, getTitle()));
            return;
        }
        if (TYPE_AREA.equals(mType) || TYPE_ADDRESS.equals(mType)) {
            UserAddress address = getAddress();
            if (TYPE_AREA.equals(mType)) {
                // The region code goes both on the record and on the address. The picked area name
                // goes into address2.
                mUserInfo.put("regionCode", mRegionCode);
                address.setAddress2(value);
                address.setRegionCode(mRegionCode);
            } else {
                address.setAddress1(value);
            }
            // The address list is read again, and the edited address replaces index 0, or is
            // appended when the list is empty.
            List<UserAddress> addresses = mUserInfo.getAddresses(mActivity);
            if (addresses.isEmpty()) {
                addresses.add(address);
            } else {
                addresses.set(0, address);
            }
            mUserInfo.putAddresses("addresses", addresses);
        } else {
            mUserInfo.put(getKey(), value);
        }
        mUserInfo.put("dataSource", mDataSource);
        showProgressDialog();
        // 渠道和柜台数量照"config"中保存的原样提交
        SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The listener is passed through getWRP. When the result arrives, it calls
        // removeStrongReference on itself before handling the response.
        mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String tag, Object data) {
                removeStrongReference(this);
                onSaved(response);
            }
        }), sp.getString(RetailConstants.CHANNEL, ""), sp.getString(COUNTER_QUANTITY, ""));
    }

    private void onSaved(Response response) {
        hideProgressDialog();
        // On a non-zero error code the message for that code is shown and the page stays open.
        if (response.mError != 0) {
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
            return;
        }
        try {
            // The content must be a JSON object with a "customer" array. optString stores an empty
            // string when channel or counter quantity is absent.
            JSONObject content = new JSONObject(response.mContent);
            mActivity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString(RetailConstants.CHANNEL, content.optString(RetailConstants.CHANNEL))
                    .putString(COUNTER_QUANTITY, content.optString(COUNTER_QUANTITY)).apply();
            mUserMgr.save(mActivity, content.getJSONArray("customer").toString());
        } catch (JSONException e) {
            WinLog.e(e);
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(ErrorInfoConstants.ERR_PARSE));
            return;
        }
        // 不带数据：调用方只需重新读取客户信息
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }
}
