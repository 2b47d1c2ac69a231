/*
 * Shows a retail salesperson's profile and store details and lets the user edit each row. A row is
 * edited on a separate edit screen, in a picker dialog, or in a wheel or category popup whose
 * choices the presenter loads. Rows are filled first from the local mUserInfo record and from the
 * channel and counter quantity kept in the "config" preferences. The avatar and lock icon come
 * from the list delivered to onSucc. Every in-place edit writes the new value into mUserInfo and
 * sends the whole record through updateUserInfo with mChannel and mCounterQuantity alongside; each
 * reply ends in onResult, which stores the returned channel, counter quantity and customer record
 * and redraws the store rows.
 */
package solridor.zct.hsgd.wincrm.frame.view.gridpsdview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerUpdataDealerInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.WinretailSalerUploadPhotoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.winretail.RetailSalerMainCategoryDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.timedialog.SinglePickerDialog;
import zct.hsgd.component.widget.timedialog.TimePickerDialog;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 营业员个人信息界面
 */
public class RetailDealerInfoFragment extends WinResBaseFragment implements View.OnClickListener, GeneralImgManager.IGeneralImgCallback, IRegisterGetInfoImpl {

    /**
     * Key of the array in an update reply whose first element carries the store fields; the whole
     * array text is also what gets saved to the user manager.
     */
    private static final String CUSTOMER = "customer";
    private GeneralImgManager mGimgMng;
    private ImageView mPhotoView;
    private TextView mTvSalesName;
    private TextView mTvSalesPhone;
    private TextView mTvStoreName;
    private TextView mTvSalesArea;
    private TextView mTvSalesAddress;
    private TextView mTvSalesChannel;
    private TextView mTvSalesCheckoutNum;
    private TextView mTvSalesEmployeeNum;
    private TextView mTvSalesStoreAcreage;
    private TextView mTvOpeningHours;
    private TextView mTvMainCategory;
    private TextView mTvFridgeNum;
    private LinearLayout mLlSalesAddPhoto;
    private LinearLayout mLlSalesName;
    private LinearLayout mLlSalesPhone;
    private LinearLayout mLlStoreName;
    private LinearLayout mLlSalesArea;
    private LinearLayout mLlSalesAddress;
    private LinearLayout mLlSalesChannel;
    private LinearLayout mLlSalesCheckoutNum;
    private LinearLayout mLlEmployeeNum;
    private LinearLayout mLlStoreAcreage;
    private LinearLayout mLlOpeningHours;
    private LinearLayout mLlMainCategory;
    private LinearLayout mLlFridgeNum;
    /**
     * Reused for each navigation started from onClick; only the intent built last is kept.
     */
    private Intent mIntent;
    /**
     * Area text shown in the area row. It is set from the first saved address in initViewDatas or
     * from the area screen's result in onActivityResult, and it is passed to the area edit screen.
     * onResult writes it back to the row unchanged because the reply carries no area.
     */
    private String mDealerArea;
    /**
     * Region code from the area screen's result; it is written into mUserInfo and into the single
     * address built in onActivityResult.
     */
    private String mRegionCode;
    /**
     * Channel and counter quantity (next field) are read from the "config" preferences in
     * initViewDatas and replaced from each successful reply in onResult. Both are passed as the
     * last two arguments of updateUserInfo, except in the counter picker, which sends its picked
     * value in place of mCounterQuantity.
     */
    private String mChannel;
    private String mCounterQuantity;
    private Bundle mBundle;
    /**
     * Data source read from the launching intent's bundle, defaulting to "1"; it is put under
     * "dataSource" in mUserInfo or sent as an extra before every edit.
     */
    private String mSource;
    private ImageView mLockPhoto;
    /**
     * True only when the first image response reports isLocked equal to "1"; it decides whether
     * the lock icon shows.
     */
    private boolean mIsLocked = false;
    /**
     * Request code given to the text edit screens; onActivityResult acts only on request code
     * 10001, not on this one.
     */
    private static final int EDIT_INOF_REQ_CODE = 1;
    private static final String ADDRESS = "address";
    private static final String REGIONCODE = "regionCode";
    /**
     * Comma-joined names of the categories confirmed last in the category dialog; rebuilt from
     * scratch on each confirm.
     */
    private String mMainCategoryNames = "";
    /**
     * Confirmed categories keyed by id, kept for the fragment's lifetime and used to preselect
     * entries when the catalog is loaded again.
     */
    private Map<String, WeelIml> mSelectedCategories = new HashMap<>();
    /**
     * Created in onCreateView with this fragment as its target; the lists it loads for getData
     * come back through showInfoSuccess. It is released in onDestroy.
     */
    private RegisterGetInfoPresenter mPresenter;
    private ImageManager mImageManager;

    /**
     * Shared reply handler for every updateUserInfo call made here. mError 0 counts as success. On
     * success, channel and counterQuantity are read with optString, so a missing key gives "" and
     * is stored that way. The customer array and its store fields are read with getJSONArray and
     * getString, which throw when a key is absent.
     */
    public void onResult(final Response response, final String tag, final Object data) {
        if (response.mError == 0) {
            new ForeTask() {
                public void onFore() {
                    mActivity.hideProgressDialog();
                    JSONObject object;
                    JSONArray jarr = null;
                    JSONObject jObject = null;
                    String major = null;
                    String openTime = null;
                    String closeTime = null;
                    String numberOfPeople = null;
                    String numberOfRefrigeration = null;
                    String storeArea = null;

                    try {
                        object = new JSONObject(response.mContent);
                        String channel = object.optString("channel");
                        String counterQuantity = object.optString("counterQuantity");
                        // Channel and counter quantity are persisted before the customer array is
                        // read, so when the later parsing fails, initViewDatas in the catch block
                        // reloads these new values from the same preferences.
                        SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("channel", channel);
                        ed.putString("counterQuantity", counterQuantity);
                        ed.apply();
                        mChannel = channel;
                        mCounterQuantity = counterQuantity;

                        jarr = object.getJSONArray(CUSTOMER);
                        // Only the first element of the copied array is read; an empty array
                        // throws JSONException at getJSONObject(0) and takes the catch path.
                        JSONArray customerArr = new JSONArray(jarr.toString());
                        jObject = customerArr.getJSONObject(0);
                        major = jObject.getString("majorBusinessCategory");

                        openTime = jObject.getString("storeOpenTime");
                        closeTime = jObject.getString("storeCloseTime");
                        numberOfPeople = jObject.getString("storeEmployeeNum");
                        numberOfRefrigeration = jObject.getString("refrigeratorNum");
                        storeArea = jObject.getString("storeArea");

                        // Saves the whole customer array text through the user manager; it runs
                        // only after every store field was read, so a reply missing one of them is
                        // not saved here.
                        mUserMgr.save(mActivity, jarr.toString());

                    } catch (JSONException e) {
                        WinLog.e(e);
                        // Without the customer record or one of its store fields, the views show
                        // the record kept here instead of nulls.
                        initViewDatas();
                        return;
                    }
                    // An empty channel shows the R.string.nothing text, as in initViewDatas; the
                    // counter quantity below is shown as returned, even when empty.
                    if (!TextUtils.isEmpty(mChannel)) {
                        mTvSalesChannel.setText(mChannel);
                    } else {
                        mTvSalesChannel.setText(mActivity.getResources().getString(R.string.nothing));
                    }
                    mTvSalesCheckoutNum.setText(mCounterQuantity);
                    // The reply carries no area, so the row is refreshed from mDealerArea as it
                    // was set earlier.
                    mTvSalesArea.setText(mDealerArea);
                    mTvMainCategory.setText(major);
                    // Example: storeOpenTime "08:00" and storeCloseTime "22:00" show as
                    // "08:00--22:00".
                    mTvOpeningHours.setText(openTime + "--" + closeTime);
                    mTvSalesEmployeeNum.setText(numberOfPeople);
                    mTvFridgeNum.setText(numberOfRefrigeration);
                    mTvSalesStoreAcreage.setText(storeArea);
                }
            }.start();
        } else {
            // On failure the progress dialog is hidden and the error code is turned into a
            // message; the rows and preferences keep their values.
            mActivity.hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the base class before any findViewById call below; the
        // view returned at the end comes from super.onCreateView.
        setContentView(R.layout.saler_acvt_prod_dealerinfo, null);
        mPhotoView = (ImageView) findViewById(R.id.img_personPhoto);
        mTvSalesName = (TextView) findViewById(R.id.tv_salesName);
        mTvSalesPhone = (TextView) findViewById(R.id.tv_salesPhone);
        mTvStoreName = (TextView) findViewById(R.id.tv_storeName);
        mTvSalesArea = (TextView) findViewById(R.id.tv_salesArea);
        mTvSalesAddress = (TextView) findViewById(R.id.tv_salesAddress);
        mTvSalesChannel = (TextView) findViewById(R.id.tv_salesChannel);
        mTvSalesCheckoutNum = (TextView) findViewById(R.id.tv_salesCheckoutNum);
        mTvSalesEmployeeNum = (TextView) findViewById(R.id.tv_salesEmployeeNum);
        mTvSalesStoreAcreage = (TextView) findViewById(R.id.tv_storeAcreage);
        mTvOpeningHours = (TextView) findViewById(R.id.tv_openingHours);
        mTvMainCategory = (TextView) findViewById(R.id.tv_mainCategory);
        mTvFridgeNum = (TextView) findViewById(R.id.tv_fridgeNum);
        mLlSalesAddPhoto = (LinearLayout) findViewById(R.id.ll_salesAddPhoto);
        mLlSalesName = (LinearLayout) findViewById(R.id.ll_salesName);
        mLlSalesPhone = (LinearLayout) findViewById(R.id.ll_salesPhone);
        mLlStoreName = (LinearLayout) findViewById(R.id.ll_storeName);
        mLlSalesArea = (LinearLayout) findViewById(R.id.ll_salesArea);
        mLlSalesAddress = (LinearLayout) findViewById(R.id.ll_salesAddress);
        mLlSalesChannel = (LinearLayout) findViewById(R.id.ll_salesChannel);
        mLlSalesCheckoutNum = (LinearLayout) findViewById(R.id.ll_salesCheckoutNum);
        mLlEmployeeNum = (LinearLayout) findViewById(R.id.ll_salesEmployeeNum);
        mLlStoreAcreage = (LinearLayout) findViewById(R.id.ll_storeAcreage);
        mLlOpeningHours = (LinearLayout) findViewById(R.id.ll_openingHours);
        mLlMainCategory = (LinearLayout) findViewById(R.id.ll_mainCategory);
        mLlFridgeNum = (LinearLayout) findViewById(R.id.ll_fridgeNum);
        mLockPhoto = (ImageView) findViewById(R.id.img_lookPhoto);

        mPresenter = new RegisterGetInfoPresenter(this);

        // Every row shares this fragment as its click listener; onClick tells them apart by view
        // id.
        mLlSalesAddPhoto.setOnClickListener(this);
        mLlSalesName.setOnClickListener(this);
        mLlSalesPhone.setOnClickListener(this);
        mLlStoreName.setOnClickListener(this);
        mLlSalesArea.setOnClickListener(this);
        mLlSalesAddress.setOnClickListener(this);
        mLlSalesChannel.setOnClickListener(this);
        mLlSalesCheckoutNum.setOnClickListener(this);
        mLlEmployeeNum.setOnClickListener(this);
        mLlStoreAcreage.setOnClickListener(this);
        mLlOpeningHours.setOnClickListener(this);
        mLlMainCategory.setOnClickListener(this);
        mLlFridgeNum.setOnClickListener(this);
        // 加载头像控件。
        mGimgMng = new GeneralImgManager(mActivity, this);
        //初始化ImageLoader配置。
        mImageManager = ImageManager.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Rows fall into three groups. The photo row and the text rows open another screen. The
        // counter quantity, store area and main category rows first fetch their choices through
        // the presenter and continue in showInfoSuccess. The employee count, opening hours and
        // fridge rows open a picker whose pick is sent at once. The channel row does nothing.
        switch (v.getId()) {
            case R.id.ll_salesAddPhoto://添加凭证。
                // The photo screen is opened without waiting for a result.
                mIntent = new Intent(mActivity, WinretailSalerUploadPhotoFragment.class);

                NaviEngine.doJumpForward(mActivity, mIntent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
            case R.id.ll_salesName://用户名。
                // Every text row opens the same edit screen, told which field to edit by the
                // "type" extra and carrying the current data source; all use EDIT_INOF_REQ_CODE.
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "name");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                break;
            case R.id.ll_salesPhone://手机。
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "mobile");
                mIntent.putExtra("dataSource", getSource());

                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                break;
            case R.id.ll_storeName://售点。
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "salerName");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                break;
            case R.id.ll_salesArea://经销商区域。
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "area");
                // Only the area edit also receives the current area text.
                mIntent.putExtra("dealerArea", mDealerArea);
                mIntent.putExtra("dataSource", getSource());

                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                break;
            case R.id.ll_salesAddress://经销商详细地址。
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "salerAddress");
                mIntent.putExtra("dataSource", getSource());

                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                break;
            case R.id.ll_salesChannel:
                break;
            case R.id.ll_salesCheckoutNum://请选择柜台数量。
                // The progress dialog stays up until the presenter answers; the choices then open
                // in showInfoSuccess under the "counterQuantity" key.
                showProgressDialog();
                mPresenter.getData("counterQuantity");
                break;
            case R.id.ll_salesEmployeeNum://请选择门店员工数量。
                SinglePickerDialog.Builder employeeNumBuilder = new SinglePickerDialog.Builder(mActivity);
                employeeNumBuilder.setOnSingleSelectedListener(new SinglePickerDialog.IOnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String result) {
                        mActivity.showProgressDialog();
                        // The pick is written into the shared mUserInfo before sending, so the
                        // local record holds it even when the request fails.
                        mUserInfo.put("storeEmployeeNum", result);
                        mUserInfo.put("dataSource", getSource());
                        // The whole record is sent, not just the changed field. The wrapped
                        // listener drops its strong reference first and then hands the reply to
                        // onResult, which hides the progress dialog in both outcomes.
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String tag, Object data) {
                                removeStrongReference(this);
                                onResult(response, tag, data);
                            }
                        }), mChannel, mCounterQuantity);
                    }

                });
                // The employee and fridge pickers differ only in their key and in the bounds given
                // to create: 1 and 10 here, 0 and 11 for fridges.
                employeeNumBuilder.create(1, 10).show();
                break;
            case R.id.ll_storeAcreage://请选择门店面积。
                showProgressDialog();
                // Continues in showInfoSuccess under the "storeArea" key.
                mPresenter.getData("storeArea");
                break;
            case R.id.ll_openingHours://请选择营业时间。
                TimePickerDialog.Builder builder = new TimePickerDialog.Builder(mActivity);
                builder.setOnTimeSelectedListener(new TimePickerDialog.IOnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String[] result) {
                        mActivity.showProgressDialog();
                        // result[0] is taken as the opening time and result[1] as the closing
                        // time; both go out in one update.
                        mUserInfo.put("storeOpenTime", result[0]);
                        mUserInfo.put("storeCloseTime", result[1]);
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String tag, Object data) {
                                removeStrongReference(this);
                                onResult(response, tag, data);
                            }
                        }), mChannel, mCounterQuantity);
                    }

                    // Cancelling sends nothing and leaves mUserInfo unchanged.
                    @Override
                    public void onCancel() {
                    }
                });
                // The picker starts from the stored opening and closing times.
                builder.create(mUserInfo.getString("storeOpenTime"), mUserInfo.getString("storeCloseTime")).show();
                break;
            case R.id.ll_mainCategory://请选择门店主营品类。
                showProgressDialog();
                // The catalog continues in showInfoSuccess, which preselects earlier choices and
                // opens the category dialog.
                mPresenter.getData("brandCatalog");
                break;
            case R.id.ll_fridgeNum://请选择可用冰柜数量。
                SinglePickerDialog.Builder fridgeNumBuilder = new SinglePickerDialog.Builder(mActivity);
                fridgeNumBuilder.setOnSingleSelectedListener(new SinglePickerDialog.IOnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String result) {
                        mActivity.showProgressDialog();
                        mUserInfo.put("refrigeratorNum", result);
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String tag, Object data) {
                                removeStrongReference(this);
                                onResult(response, tag, data);
                            }
                        }), mChannel, mCounterQuantity);
                    }

                });
                fridgeNumBuilder.create(0, 11).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The source comes from the "data_source" string in the intent's "bundledata" bundle; with
        // no bundle or an empty value it falls back to "1".
        mBundle = getIntent().getBundleExtra("bundledata");
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("data_source"))) {
            mSource = mBundle.getString("data_source");
        } else {
            mSource = "1";
        }
        if (TextUtils.isEmpty(mSource)) {
            mSource = "";
        }
        setSource(mSource);

        // Rows are refilled from mUserInfo and the preferences on every resume, not only the first
        // time the fragment is shown.
        initViewDatas();
        mTitleBarView.setTitle(getString(R.string.wr_register_my_info));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        // The back button leaves through NaviEngine rather than the default back handling.
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        if (mUserInfo != null) {
            showProgressDialog();
            mGimgMng.getGeneralImgs(mUserInfo.getId());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 with RESULT_OK is handled, and a result without an intent is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {

            if (data == null) {
                return;
            }
            // The area screen returns the area text under "address" and the region code under
            // "regionCode".
            mDealerArea = data.getStringExtra(ADDRESS);
            mRegionCode = data.getStringExtra(REGIONCODE);

            if (mUserInfo != null) {
                mUserInfo.put(REGIONCODE, mRegionCode);
                // The address list is replaced by one default entry: the new area as address2 and
                // the street text currently shown in the address row as address1. Any other saved
                // address is left out of the record sent.
                List<UserAddress> addresses = new ArrayList<UserAddress>();
                UserAddress address = new UserAddress();
                address.setAddress2(mDealerArea);
                address.setAddress1(mTvSalesAddress.getText().toString());
                address.setDefault(true);
                address.setRegionCode(mRegionCode);
                addresses.add(address);
                mUserInfo.putAddresses("addresses", addresses);

                WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                    @Override
                    public void onUserRequestResult(Response response, String tag, Object data) {
                        removeStrongReference(this);
                        onResult(response, tag, data);
                    }
                }), mChannel, mCounterQuantity);
                // The area flag is set as soon as the request is issued, without waiting for its
                // reply.
                keepAraeStatu();
            }
        }
    }

    /**
     * Fills the rows from the local record and the preferences. It is called from onResume and
     * from onResult when a reply cannot be parsed. It does nothing when mUserInfo is null;
     * otherwise it shows the progress dialog and asks mGimgMng for the user's images.
     */
    public void initViewDatas() {
        if (mUserInfo != null) {
            showProgressDialog();
            mGimgMng.getGeneralImgs(mUserInfo.getId());
            // Missing string values show as empty text.
            mTvStoreName.setText(mUserInfo.getString("storename") == null ? "" : mUserInfo.getString("storename"));
            mTvSalesName.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));
            mTvSalesPhone.setText(mUserInfo.getString("mobile") == null ? "" : mUserInfo.getString("mobile"));
            // Only the first address is used; the area and street rows keep their previous text
            // when that address has an empty value.
            if (mUserInfo.getAddresses(mActivity) != null && !mUserInfo.getAddresses(mActivity).isEmpty()) {
                UserAddress address = mUserInfo.getAddresses(mActivity).get(0);
                if (!TextUtils.isEmpty(address.getAddress2())) {
                    mDealerArea = address.getAddress2();
                    mTvSalesArea.setText(mDealerArea);
                }
                if (!TextUtils.isEmpty(address.getAddress1())) {
                    mTvSalesAddress.setText(address.getAddress1());
                }
            }

            mTvSalesEmployeeNum.setText(mUserInfo.getString("storeEmployeeNum") == null ? "" : mUserInfo.getString("storeEmployeeNum"));
            mTvSalesStoreAcreage.setText(mUserInfo.getString("storeArea") == null ? "" : mUserInfo.getString("storeArea"));
            // Hours show only when both times are non-empty, for example "09:00--21:00"; otherwise
            // the row is cleared.
            if (!TextUtils.isEmpty(mUserInfo.getString("storeOpenTime")) && !TextUtils.isEmpty(mUserInfo.getString("storeCloseTime"))) {
                if (mUserInfo.getString("storeOpenTime") != null && mUserInfo.getString("storeCloseTime") != null) {
                    mTvOpeningHours.setText(mUserInfo.getString("storeOpenTime") + "--" + mUserInfo.getString("storeCloseTime"));
                }
            } else {
                mTvOpeningHours.setText("");
            }

            // A missing main category shows the placeholder string, while an empty one shows as
            // empty text.
            mTvMainCategory.setText(mUserInfo.getString("majorBusinessCategory") == null ? mActivity.getString(R.string.register_input_no_main_category) : mUserInfo.getString("majorBusinessCategory"));
            mTvFridgeNum.setText(mUserInfo.getString("refrigeratorNum") == null ? "" : mUserInfo.getString("refrigeratorNum"));
            // Channel and counter quantity are not read from mUserInfo but from the "config"
            // preferences that onResult writes. They are empty when never saved and are then shown
            // as the nothing string.
            SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
            mChannel = sp.getString("channel", "");
            mCounterQuantity = sp.getString("counterQuantity", "");
            if (!TextUtils.isEmpty(mChannel)) {
                mTvSalesChannel.setText(mChannel);
            } else {
                mTvSalesChannel.setText(mActivity.getResources().getString(R.string.nothing));
            }
            if (!TextUtils.isEmpty(mCounterQuantity)) {
                mTvSalesCheckoutNum.setText(mCounterQuantity);
            } else {
                mTvSalesCheckoutNum.setText(mActivity.getResources().getString(R.string.nothing));
            }
        }
    }

    /**
     * Data source attached to every edit; it stays null until onResume sets it.
     */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Hides the progress dialog and shows the given message, or the text looked up for errorCode
     * when the message is empty.
     */
    @Override
    public void onFail(final int errorCode, final String msg) {
        new ForeTask() {
            public void onFore() {
                hideProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    WinToast.show(mActivity, msg);
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                }
            }
        }.start();
    }

    /**
     * Only the first response and its first item are used. An isLocked value of "1" shows the lock
     * icon, and any other value or null hides it. The photo loads only when that item has a
     * non-empty URL; otherwise the current image stays.
     */
    @Override
    public void onSucc(final List<M898Response> result) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                if (result != null && !result.isEmpty()) {
                    M898Response response = result.get(0);
                    mIsLocked = response.getIsLocked() != null && response.getIsLocked().equals("1");
                    mLockPhoto.setVisibility(mIsLocked ? View.VISIBLE : View.GONE);
                    if (response.getItems() != null && !response.getItems().isEmpty()) {
                        M898Response.M898ResponseItem item = response.getItems().get(0);

                        if (!TextUtils.isEmpty(item.getPurl())) {

                            mImageManager.displayImage(item.getPurl(), mPhotoView);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The single-response form only closes the progress dialog.
     */
    @Override
    public void onSucc(M898Response response) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
            }
        }.start();
    }

    @Override
    public void onSucc(JSONObject object) {

    }

    /**
     * Releases the image manager and the presenter before the base class tears down.
     */
    @Override
    public void onDestroy() {
        mGimgMng.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Animation code passed to NaviEngine when the photo screen opens.
     */
    public static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;

    /**
     * Marks in the "statu" preferences, under "areaStatu", that the area was changed.
     */
    private void keepAraeStatu() {
        SharedPreferences sp = mActivity.getSharedPreferences("statu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("areaStatu", true);
        editor.apply();
    }

    /**
     * Shows the text as a toast and leaves the progress dialog as it is.
     */
    @Override
    public void showError(String desc) {
        WinToast.show(mActivity, desc);
    }

    /**
     * Hides the progress dialog shown before a presenter request.
     */
    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * type is the key passed to mPresenter.getData. It decides which picker opens for the returned
     * list.
     */
    @Override
    public void showInfoSuccess(String type, List<WeelIml> datas) {
        // The wheel popup is built for every type but shown only for "storeArea" and
        // "counterQuantity", at the bottom of the ll_invokecheckinfo view; any other type does
        // nothing.
        RetailWheelPopupWindow retailWheelPopupWindow = new RetailWheelPopupWindow(0, mActivity, datas);
        View parentView = mActivity.findViewById(R.id.ll_invokecheckinfo);
        switch (type) {
            case "brandCatalog":
                // Categories already chosen in this fragment's lifetime (kept in mSelectedCategories by id)
                // come back preselected. On the first open mSelectedCategories is empty, so nothing is
                // preselected.
                for (WeelIml iml : datas) {
                    if (mSelectedCategories.containsKey(iml.getId())) {
                        iml.setIsSelected(true);
                    }

                }
                createCategoryDialog(datas);
                break;
            case "storeArea":
                retailWheelPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        mActivity.showProgressDialog();
                        // The picked item's name becomes storeArea, and the record is sent with
                        // the current channel and counter quantity.
                        mUserInfo.put("storeArea", weelIml.getName());
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String tag, Object data) {
                                removeStrongReference(this);
                                onResult(response, tag, data);
                            }
                        }), mChannel, mCounterQuantity);
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
            case "counterQuantity":
                retailWheelPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        // The counter quantity is not written into mUserInfo. The picked name goes
                        // as the last updateUserInfo argument in place of mCounterQuantity, which
                        // onResult later updates from the reply. A null pick sends nothing.
                        if (weelIml != null) {
                            mActivity.showProgressDialog();
                            mUserInfo.put("dataSource", getSource());
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                                @Override
                                public void onUserRequestResult(Response response, String tag, Object data) {
                                    removeStrongReference(this);
                                    onResult(response, tag, data);
                                }
                            }), mChannel, weelIml.getName());
                        }
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
        }
    }

    /**
     * Shows the multi-select category dialog at the bottom of the same anchor view. On confirm,
     * the selected items become mSelectedCategories, and their names, joined with commas in list
     * order, become majorBusinessCategory; for example, selecting "Drinks" and "Snacks" gives
     * "Drinks,Snacks". With nothing selected the field is sent as an empty string. Cancel keeps
     * both the record and the saved selection.
     */
    private void createCategoryDialog(List<WeelIml> weelIml) {
        View view = mActivity.findViewById(R.id.ll_invokecheckinfo);
        RetailSalerMainCategoryDialog dialog = new RetailSalerMainCategoryDialog(mActivity, weelIml, new RetailSalerMainCategoryDialog.IOnCategoryClick() {
            @Override
            public void onOk(List<WeelIml> iml) {
                // The selection is rebuilt from scratch on each confirm, so deselected categories
                // drop out of mSelectedCategories.
                mSelectedCategories.clear();
                mMainCategoryNames = "";
                for (WeelIml item : iml) {
                    if (item.isIsSelected()) {
                        mSelectedCategories.put(item.getId(), item);
                        // The first name starts the string and each later one is appended after a
                        // comma, so the result has no leading or trailing comma.
                        if (TextUtils.isEmpty(mMainCategoryNames)) {
                            mMainCategoryNames = item.getName();
                        } else {
                            mMainCategoryNames += "," + item.getName();
                        }

                    }
                }
                mActivity.showProgressDialog();
                mUserInfo.put("majorBusinessCategory", mMainCategoryNames);
                mUserInfo.put("dataSource", getSource());
                // Sent with the current channel and counter quantity; onResult handles the reply.
                WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", (IRequestListener) getWRP(new IRequestListener() {
                    @Override
                    public void onUserRequestResult(Response response, String tag, Object data) {
                        removeStrongReference(this);
                        onResult(response, tag, data);
                    }
                }), mChannel, mCounterQuantity);
            }

            @Override
            public void onCancel() {
                //nothing
            }
        });
        dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
