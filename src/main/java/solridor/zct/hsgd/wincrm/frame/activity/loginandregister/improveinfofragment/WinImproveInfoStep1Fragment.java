/*
 * Collects the first registration step: shop name, owner name, a region code and a street, then
 * saves them and moves on. The region comes from a chain of area lookups that tries to match the
 * located province, city and district by name. After that chain it opens an address picker, whose
 * result comes back in onActivityResult. The fields mReClick and mRange are shared across that
 * chain: one blocks repeat taps while a request is running, the other tracks which level the next
 * callback delivers. Tapping the title bar's next button runs the checks in order, writes the
 * values to UtilsRegisterSharePreference and asks the parent fragment to show index 1.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailAddressPickerFragment;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsFilter;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

@SuppressWarnings({"AlibabaSwitchStatement", "AlibabaMethodTooLong", "AlibabaClassMustHaveAuthor"})
public class WinImproveInfoStep1Fragment extends WinResBaseFragment implements View.OnClickListener
        , IRegisterGetInfoImpl {

    // Set to false just before any area request is made, in onClick or in isVibleRegion. Both
    // callback paths set it back to true, and a tap that arrives in between only shows a loading
    // toast.
    private boolean mReClick = true;

    private EditText mEtUserName; // 用户名
    private LinearLayout mLlAreaView;
    private static String ADDRESS = "address";
    private String mRegionCode;
    private String mAddress, mShopName, mUserName, mStreet;
    // The area level the next callback delivers: 0 for provinces, 1 for cities, 2 for districts
    // and 3 for the level below. isVibleRegion adds one each time it requests a child list. It
    // goes back to 0 on a new tap, on a failure, and when a level from 0 to 2 finds no match.
    private int mRange; // 选择地区级别
    // mProvinceList and mProList both get the level-0 list, while mCityList, mAreaList and
    // mCountyList get levels 1 to 3. None of them is cleared on a new tap, so pickerAddress sends
    // whatever each one holds at that moment.
    private List<AreaDataEntity> mAreaList;
    private List<AreaDataEntity> mCityList;
    private List<AreaDataEntity> mCountyList;
    private List<AreaDataEntity> mProList;
    private List<AreaDataEntity> mProvinceList;

    // Holds the id of the channel picked in the popup built by showInfoSuccess, and stays empty
    // until one is picked. The next button saves it as it stands.
    protected String mChannelId = "";

    private EditText mEtShopName;
    private EditText mEtStreet;
    /* 选择城市center user center **/
    private TextView mEtArea;
    private LinearLayout mLlSalerChannel;

    // Request code for the trip to the system location settings. onActivityResult only acts on
    // SELECT_PROVINCE_CITY_WHEEL, so coming back from settings changes nothing here.
    private final static int LOCATION_GPS = 1000;

    private WinAreaManager mAreaManager;
    private LocationManager mLocationManager;


    protected RegisterGetInfoPresenter mPresenter;
    private String mWeChat;
    private EditText mSalerWechat;


    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set before the findViewById calls that read mFragmentView.
        setContentView(R.layout.saler_frgt_win_improve_info_step1);
        mEtShopName = mFragmentView.findViewById(R.id.et_shop_name);
        mLlAreaView = mFragmentView.findViewById(R.id.ll_area);
        mLlSalerChannel = mFragmentView.findViewById(R.id.ll_saler_channel);

        // 用户名
        mEtUserName = mFragmentView.findViewById(R.id.et_user_name);  // 用户名
        mSalerWechat = mFragmentView.findViewById(R.id.tv_saler_channel); //微信号
        mEtArea = mFragmentView.findViewById(R.id.et_area);
        mEtStreet = mFragmentView.findViewById(R.id.et_street);

        mLlAreaView.setOnClickListener(this);
        mLlSalerChannel.setOnClickListener(this);
        WinLog.t();

        // 获取系统定位服务
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // 打开GPS定位
        checkGPS();

        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null,
                null, getString(R.string.saler_basic_information));
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    /**
     * 判断GPS开关是否开启
     */
    private boolean checkGPS() {
        // Returns true only when the GPS provider is off and the prompt has been shown. It returns
        // false when the manager is null, when GPS is on, or when isProviderEnabled throws; in
        // that last case the exception is logged.
        boolean ret = false;
        if (mLocationManager == null) {
            return ret;
        }
        try {
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                openGps(getString(R.string.sure_open_gps));
                return true;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return ret;
    }

    /**
     * 提示GPS硬件未开启
     */
    private void openGps(String msg) {
        // A two-button dialog whose OK button opens the system location settings for a result,
        // using LOCATION_GPS.
        WinDialogParam param = new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS);
        param.setMsgTxt(msg)
                .setOkBtnTxt(getString(R.string.right_button_str))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        // 跳转系统GPS设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, LOCATION_GPS);
                    }
                });
        createDialog(param).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Sets the page info again each time the fragment becomes visible, matching what
            // onCreateView sets.
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null,
                    null, getString(R.string.saler_basic_information));
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.saler_basic_information));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not step back; it shows the exit prompt in doFinish.
                doFinish();
            }
        });

        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first failing check, so only that check's toast
                // appears. Some checks also store values on the way: shop name, user name and
                // street go into mShopName, mUserName and mStreet, and checkArea refreshes
                // mRegionCode. The writes below read mStreet and mRegionCode, so the checks must
                // run before them.
                if (checkShopName() && checkUserName() && checkArea() && checkStreet() && checkSalerChannel() && checkWeChat()) {
                    UtilsRegisterSharePreference share = new UtilsRegisterSharePreference(getApplicationContext());
                    // Shop name and user name are saved as the raw field text. The WeChat id and
                    // the area text are trimmed first.
                    share.setShopName(mEtShopName.getText().toString());
                    share.setUseName(mEtUserName.getText().toString());
                    share.setChannelId(mChannelId);
                    share.setBossWechat(mSalerWechat.getText().toString().trim());//保存微信号
                    share.setRegionCode(mRegionCode);
                    share.setStreet(mStreet);
                    share.setArea(mEtArea.getText().toString().trim());//选择的区域
                    ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(1);
                }
            }
        });
    }

    @Override
    protected void initFragment() {
        //通知Activity关闭页面
        Intent intent = new Intent();
        // Sends this broadcast every time initFragment runs. It goes through the parent fragment's
        // activity, so a parent fragment must be attached.
        intent.setAction("solridor.zct.hsgd.action.ACTION_PREORDER_FINISH");
        LocalBroadcastManager.getInstance(getParentFragment().getActivity()).sendBroadcast(intent);

        // Each field gets its own UtilsFilter with a maximum length: 30 for shop name, 40 for
        // street and 20 for user name. The 20 matches the upper limit in checkUserName.
        UtilsFilter shopNameUtils = new UtilsFilter();
        shopNameUtils.setMaxLen(30);
        mEtShopName.setFilters(new InputFilter[]{shopNameUtils.filter});

        UtilsFilter streetUtils = new UtilsFilter();
        streetUtils.setMaxLen(40);
        mEtStreet.setFilters(new InputFilter[]{streetUtils.filter});

        UtilsFilter nickNameUtils = new UtilsFilter();
        nickNameUtils.setMaxLen(20);
        mEtUserName.setFilters(new InputFilter[]{nickNameUtils.filter});

        // The same area manager instance serves both onClick and isVibleRegion. The presenter
        // created next is released in onDestroy.
        mAreaManager = WinAreaManager.getInstance();

        mPresenter = new RegisterGetInfoPresenter(this);

        //埋点
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_OWNERNAME_CLICK",
                            "", "", getString(R.string.RETAIL_USER_OWNERNAME_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_OWNERNAME_CONTENT_CLICK",
                            "",
                            "", getString(R.string.RETAIL_USER_OWNERNAME_CLICK) + "_"
                                    + mEtUserName.getText());
                }
            }
        });

        mEtShopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_STORENAME_CLICK",
                            "", "", getString(R.string.RETAIL_USER_STORENAME_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_STORENAME_CONTENT_CLICK",
                            "",
                            "", getString(R.string.RETAIL_USER_STORENAME_CLICK) + "_"
                                    + mEtShopName.getText());
                }
            }
        });


        mEtStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_DETAILADDRESS_CLICK",
                            "", "", getString(R.string.RETAIL_USER_DETAILADDRESS_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_DETAILADDRESS_CONTENT_CLICK",
                            "",
                            "", getString(R.string.RETAIL_USER_DETAILADDRESS_CONTENT_CLICK) + "_"
                                    + mEtStreet.getText());
                }
            }
        });

        // Starts location only when the current coordinates are not considered a fix, so a
        // position may be ready by the time the area row is tapped. onClick starts it again if
        // latitude or longitude is still zero.
        if (!UtilsLocation.isLocationed(BaiduMapHelper.getLatitude() + "", BaiduMapHelper.getLongitude() + "")) {
            BaiduMapHelper.startLocationService(mActivity);
        }


    }

    // Runs only after checkShopName has passed. Each run logs a page event and hides the keyboard
    // before checking. The trimmed name must be 2 to 20 characters long and at least 5 bytes in
    // the default charset. It must contain Chinese, and stringFilter must leave it unchanged. For
    // example, two Chinese characters take 6 bytes in UTF-8 and pass, while "ab" is 2 bytes and
    // fails.
    private boolean checkUserName() {//判断昵称
        addClickEvent(mActivity, "RETAIL_REGISTER_MY_INFO_PAGE",
                "", "", getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        UtilsInputMethod.hideInputMethod(mActivity);
        mUserName = mEtUserName.getText()
                .toString()
                .trim();

        String chineseUserName = UtilsUserAccountMatcher.stringFilter(mUserName);
        byte[] nameBytes = mUserName.getBytes();

        if (mUserName.length() < 2
                || mUserName.length() > 20
                || TextUtils.isEmpty(mUserName)
                || nameBytes.length < 5
                || !UtilsUserAccountMatcher.isContainChinese(mUserName)
                || !chineseUserName.equals(mUserName)) {
            WinToast.show(
                    getActivity(),
                    R.string.register_input_nameprompt);
            return false;
        }
        return true;
    }


    private boolean checkShopName() {//判断商店名称
        mShopName = mEtShopName.getText().toString().trim();
        // The 4 to 15 length limit is measured on the filtered string, so characters that
        // stringFilter removes do not count toward it.
        String chineseStoreName = UtilsUserAccountMatcher.stringFilter(mShopName);
        if (chineseStoreName.length() < 4
                || chineseStoreName.length() > 15
                || TextUtils.isEmpty(chineseStoreName)
                || !UtilsUserAccountMatcher.isContainChinese(chineseStoreName)) {
            WinToast.show(mActivity, R.string.input_storename_prompt);
            return false;
        }
        return true;
    }

    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    private boolean checkArea() {// 判断区域
        // When mUserInfo exists, its regionCode replaces the field. onActivityResult writes each
        // picked code into mUserInfo too, so the two stay in step.
        if (mUserInfo != null)
            mRegionCode = mUserInfo.getString("regionCode");
        if (TextUtils.isEmpty(mRegionCode)) {
            WinToast.show(mActivity, R.string.input_select_area);
            return false;
        }
        return true;
    }

    private boolean checkStreet() {//判断输入的街道是否符合要求
        mStreet = mEtStreet.getText().toString().trim();
        // The street must be non-empty, at least 4 characters long and contain Chinese. The only
        // upper limit is the 40-character input filter.
        if (TextUtils.isEmpty(mStreet)
                || mStreet.length() < 4
                || !UtilsUserAccountMatcher.isContainChinese(mStreet)) {
            WinToast.show(mActivity, getString(R.string.register_input_no_street));
            return false;
        }
        return true;
    }

    // This check and checkWeChat accept every state, so they never stop the next-button chain.
    private boolean checkSalerChannel() {
        return true;

    }

    private boolean checkWeChat() {
        return true;
    }

    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    public void doFinish() {
        // getString and the dialog both need the fragment attached, so a detached fragment does
        // nothing.
        if (!isAdded()) {
            return;
        }
        WinDialogParam param = new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS);
        createDialog(param.setMsgTxt(
                getString(R.string.regster_success_dialog)).setOnOK(
                new Runnable() {
                    @Override
                    public void run() {
                        // On OK, every activity the manager tracks is closed, then the home screen
                        // is launched in a new task.
                        WinFragmentActivityManager.exitAPP();
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                })).show();
    }

    /**
     * 区域
     */
    public static final int SELECT_PROVINCE_CITY_WHEEL = 10006;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                // A latitude or longitude of zero counts as no position. Location is started
                // again, a one-button dialog explains this, and no area data is loaded.
                if (UtilsFloat.equals(BaiduMapHelper.getLatitude(), 0.0)
                        || UtilsFloat.equals(BaiduMapHelper.getLongitude(), 0.0)) {
                    BaiduMapHelper.startLocationService(mActivity);
                    WinDialog dialog = WinDialogHelper.create(mActivity, new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON)
                            .setMsgTxt(mActivity.getString(R.string.getaddress_failer_tips))
                            .setOkBtnTxt(mActivity.getString(R.string.ok)));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                }
                if (!mReClick) {
                    // 地址正在加载中请稍等
                    WinToast.show(mActivity, getString(R.string.tag_loading));
                    return;
                }
                // 加载地区数据
                showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
                mReClick = false;
                // Setting the level back to 0 makes the callback treat the list that comes back as
                // the top level.
                mRange = 0;
                mAreaManager.getAreas("", mGetAreaListCallback);
                addClickEvent(mActivity, "RETAIL_USER_REGIONADDRESS_CLICK",
                        "", "", getString(R.string.RETAIL_USER_REGIONADDRESS_CLICK));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result is handled. It returns "regionCode" and ADDRESS extras, and the
        // address text fills the area field. Copying the code into mUserInfo stops checkArea from
        // replacing this pick with an older code.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PROVINCE_CITY_WHEEL) {
            if (data != null) {
                mRegionCode = data.getStringExtra("regionCode");
                mAddress = data.getStringExtra(ADDRESS);
                mEtArea.setText(mAddress);
                if(mUserInfo != null)
                    mUserInfo.put("regionCode",mRegionCode);
            }
        }
    }

    /**
     * 地区数据回调
     */
    private IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        @SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
        @Override
        public void onIAreaPicker(List<AreaDataEntity> list, boolean is_succes) {
            // The callback first hides the progress dialog and allows taps again. isVibleRegion
            // may block taps once more if it requests the next level.
            hideProgressDialog();
            mReClick = true;

            if (list == null || list.isEmpty()) {
                addressLoadingFailed(getString(R.string.area_loading_error));
                return;
            }

            // Example walk: the located province is found, so isVibleRegion requests its cities,
            // mRange goes from 0 to 1, and nothing more happens until the cities arrive. A city
            // match moves it from 1 to 2, and a district match from 2 to 3. The callback at level
            // 3 then opens the picker with that list at layer 3. A miss at any level resets mRange
            // to 0 and opens the picker with the province list, along with whatever deeper lists
            // are already cached.
            switch (mRange) {
                case 0:
                    mProvinceList = list;
                    mProList = list;
                    if (!isVibleRegion(BaiduMapHelper.getProvince(), list, false)) {
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_city_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                case 1:
                    mCityList = list;
                    if (!isVibleRegion(BaiduMapHelper.getCity(), list, false)) {
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_area_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                case 2:
                    mAreaList = list;
                    if (!isVibleRegion(BaiduMapHelper.getDistrict(), list, false)) {
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_address_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                case 3:
                    mCountyList = list;
                    pickerAddress((Serializable) list);
                    break;
            }
        }

        @Override
        public void onGetFailed(String error_msg) {
            hideProgressDialog();
            mReClick = true;
            addressLoadingFailed(error_msg);
        }
    };

    // Makes two passes over the list, and the first match in list order wins. The first pass needs
    // an exact name match; the second accepts an entry whose name appears inside the located name.
    // For example, a located name "ABC" misses "AB" on the first pass but matches it on the
    // second. A match blocks taps, requests the child list and raises mRange by one. A null or
    // empty located name skips every entry. Callers always pass false for found.
    private boolean isVibleRegion(String locatedName, List<AreaDataEntity> list, boolean found) {
        for (AreaDataEntity info : list) {
            if (TextUtils.isEmpty(locatedName))
                continue;
            if (locatedName.equals(info.getmName())) {
                mReClick = false;
                mAreaManager.getAreas(info.getmRegionCode(), mGetAreaListCallback);
                mRange++;
                found = true;
                break;
            }
        }
        if (!found) {
            for (AreaDataEntity info : list) {
                if (TextUtils.isEmpty(locatedName))
                    continue;
                if (locatedName.contains(info.getmName())) {
                    mReClick = false;
                    mAreaManager.getAreas(info.getmRegionCode(), mGetAreaListCallback);
                    mRange++;
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * 地区选择
     */
    private void pickerAddress(Serializable list) {
        // Opens the address picker for a result with SELECT_PROVINCE_CITY_WHEEL. The list passed
        // in is the starting list, every cached level goes along with it, and mRange tells the
        // picker which layer to start on.
        hideProgressDialog();
        Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
        intent.putExtra(RetailConstants.ADDRESS_TAG, "perfectInfo");
        intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true);
        intent.putExtra(RetailConstants.ADDRESS_PROVICE, list);
        intent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) mProList);
        intent.putExtra(RetailConstants.ADDRESS_CITY, (Serializable) mCityList);
        intent.putExtra(RetailConstants.ADDRESS_AREA, (Serializable) mAreaList);
        intent.putExtra(RetailConstants.ADDRESS_COUNT, (Serializable) mCountyList);
        intent.putExtra(RetailConstants.ADDRESS_LAYER, mRange);
        NaviEngine.doJumpForwardWithResult(mActivity, intent,
                SELECT_PROVINCE_CITY_WHEEL);
    }

    private void addressLoadingFailed(String error) {
        // Resetting the level makes the next tap start again from provinces.
        mRange = 0;
        hideProgressDialog();
        WinToast.show(mActivity, error);
    }


    @SuppressWarnings("AlibabaUndefineMagicConstant")
    @Override
    public void showInfoSuccess(String type, List<WeelIml> datas) {
        // A popup is built for every type except "brandCatalog", but only "brandChannel" shows it
        // and handles its result. A pick stores its id in mChannelId, which the next button then
        // saves.
        RetailWheelPopupWindow channelPopup = null;
        switch (type) {
            case "brandCatalog"://目录
                break;
            default://渠道
                channelPopup = new RetailWheelPopupWindow(0, mActivity, datas);
                break;
        }
        View view = mActivity.findViewById(R.id.ll_manager);
        switch (type) {
            case "brandChannel":
                channelPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // 选择回调
                channelPopup.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        if (weelIml != null) {
                            String name = weelIml.getName();
                            mChannelId = weelIml.getId();
                            addClickEvent(mActivity,
                                    "RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK",
                                    "",
                                    "", getString(R.string.RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK) + "_"
                                            + name);
                        }
                    }

                    @Override
                    public void onCannel() {
                        addClickEvent(mActivity,
                                "RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK",
                                "",
                                "", getString(R.string.RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK));
                    }
                });

                break;
            case "brandCatalog":
                break;
        }
    }

    @Override
    public void showError(String error) {
        WinToast.show(mActivity, error);
    }

    @Override
    public void requestComplete() {
        // The presenter calls this when a request finishes, to close any progress dialog still
        // open.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released before the fragment's own teardown runs.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
