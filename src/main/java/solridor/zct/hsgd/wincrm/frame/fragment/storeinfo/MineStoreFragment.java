/*
 * Shows the store's verification status for its business licence and its storefront photo, with
 * the editable base fields coming from the parent fragment. initFragment asks NewGeneralImgManager
 * for image info twice, once for the three licence and identity types in mImgType and once with no
 * type. Each reply comes back through showImgsSuccess, which sorts the responses by belongs into
 * label updates or stored identity responses. When the reply for mImgType arrives, getRegionLimit
 * fetches a region flag with WinProtocol802 and may settle the licence label from the identity
 * photos. Results from the licence and photo screens overwrite the labels in onActivityResult.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerBusinessLicenceFragment;
import solridor.zct.hsgd.wincrm.frame.activity.WinretailSalerUploadPhotoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol802;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class MineStoreFragment extends RetailSalerBaseInfoFragment implements View.OnClickListener, IImgImpl {
    public static final int BUNS_REQUESTCODE = 1;
    public static final int SALER_REQUESTCODE = 3;
    private LinearLayout mLlBunsphoto;
    private TextView mBunsPerfect;
    private TextView mStorePerfect;
    private LinearLayout mLlStroephoto;
    private Intent mIntent;
    private NewGeneralImgManager mGeneralImgManager;
    /**
     * Comma-separated types for the first image request. showImgsSuccess also compares reqImgType
     * against this string to recognise that request's reply.
     */
    private String mImgType = "salerBusinessLicenses,salerIdentityFace,salerIdentityBack";
    /**
     * Starts at "0" and is replaced by checkIsNotLimit from the 802 reply. It is sent to the
     * licence screen, so a tap before that reply arrives sends "0".
     */
    private String mIsForceBuns = "0";
    /**
     * Stays true when the licence response leaves the status open (unlocked with an empty photo
     * url). In that case getRegionLimit may set the licence label from the identity photos.
     */
    private boolean mIsReplaceBunsPhoto = true;
    /**
     * Filled by showImgsSuccess and read later in getRegionLimit. Both stay null until their
     * belongs types arrive.
     */
    private M898Response mResponse898Face = null;
    private M898Response mResponse898Back = null;
    /**
     * Keys that isPerfect checks in mUserInfo.
     */
    private String[] mBasePerInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before any lookup. super.onCreateView, called last, also finds
        // its own fields in this same layout.
        this.setContentView(R.layout.saler_frgt_mmbr_mine_store);
        mLlBunsphoto = (LinearLayout) findViewById(R.id.ll_bunsphoto);
        mBunsPerfect = (TextView) findViewById(R.id.buns_perfect);
        mLlStroephoto = (LinearLayout) findViewById(R.id.ll_stroephoto);
        mStorePerfect = (TextView) findViewById(R.id.store_perfect);
        mBasePerInfo = new String[] { "storename", "nickName", "gender", "age" };
        setPageInfo("RETAIL_USER_EVPI_MY_SALER_PAGE", null, null, getString(R.string.winretail_mine_store));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloads user info before super.onResume, because the parent's onResume fills its fields
        // from mUserInfo.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        super.onResume();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mGeneralImgManager = new NewGeneralImgManager(this);
        setClickListener();
        if (mUserInfo != null) {
            // The dialog is hidden in requestComplete. The untyped second request yields responses
            // whose belongs matches none of the three types, and showImgsSuccess treats those as
            // the storefront photo.
            showProgressDialog();
            mGeneralImgManager.getImageInfo(mUserInfo, mImgType);
            mGeneralImgManager.getImageInfo(mUserInfo, null);
        }

    }

    private void setClickListener() {
        mLlBunsphoto.setOnClickListener(this);
        mLlStroephoto.setOnClickListener(this);

    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.winretail_mine_store));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bunsphoto:
                addClickEvent(mActivity, "RETAIL_USER_EVPI_PERMIT_INFO_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_CLICK));
                mIntent = new Intent(mActivity, RetailSalerBusinessLicenceFragment.class);
                // The licence screen reads the region flag under the extra key "1".
                mIntent.putExtra("1", mIsForceBuns);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, BUNS_REQUESTCODE);
                break;
            case R.id.ll_stroephoto:
                addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK));
                mIntent = new Intent(mActivity, WinretailSalerUploadPhotoFragment.class);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, SALER_REQUESTCODE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only if every key has a non-empty value in mUserInfo, so an empty array gives
     * true. It needs a non-null mUserInfo.
     */
    private boolean isPerfect(String[] perfectinfo) {
        boolean isPerfect = false;
        for (String baseInfo : perfectinfo) {
            if (TextUtils.isEmpty(mUserInfo.getString(baseInfo))) {
                return isPerfect;
            }
        }
        isPerfect = true;
        return isPerfect;
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResponse898Face = null;
        mResponse898Back = null;
        // The manager is released and nulled after super.onDestroy, so any later callback must not
        // use it.
        mGeneralImgManager.onDestroy();
        mGeneralImgManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // A null data intent is ignored whatever the result code. The colour is picked by
         // comparing the returned text with localised strings: wait_audit gives C4, alreadyverify
         // gives C0, and any other text, null included, keeps C13.
         if(data != null){
            String  msg = data.getStringExtra("photo_perfect");
            int color = ContextCompat.getColor(mActivity, R.color.C13);
            if(getString(R.string.wait_audit).equals(msg)){
                color = ContextCompat.getColor(mActivity, R.color.C4);
            }else if(getString(R.string.alreadyverify).equals(msg)){
                color = ContextCompat.getColor(mActivity, R.color.C0);
            }
        // The colour is worked out first but applied only on RESULT_OK. The request code then
        // selects the licence label or the storefront label.
        if (resultCode == Activity.RESULT_OK ){
            switch (requestCode){
                case BUNS_REQUESTCODE:
                    mBunsPerfect.setTextColor(color);
                    mBunsPerfect.setText(msg);
                    break;
                case SALER_REQUESTCODE:
                    mStorePerfect.setTextColor(color);
                    mStorePerfect.setText(msg);
                    break;
                 default:
                    break;
                    }
                }
         }
    }

    @Override
    public void showError(String message) {
        WinToast.show(mActivity, message);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    @Override
    public void showImgsSuccess(String belongsId, final String reqImgType, final List<M898Response> responses898) {
        // The reply can arrive after the fragment is detached, when getString and the views would
        // not be usable.
        if (!isAdded()) {
            return;
        }

        new ForeTask() {

            @Override
            public void onFore() {
                for (final M898Response response : responses898) {
                    switch (response.getBelongs()) {
                        case "salerBusinessLicenses":
                            // An isLocked of "1" means verified (C0) and "2" means not completed
                            // (C13). Otherwise a non-empty url on the first item means awaiting
                            // audit (C4), and an empty url leaves the label for getRegionLimit.
                            // The first item is read without a size check.
                            if ("1".equals(response.getIsLocked())) {
                                mIsReplaceBunsPhoto = false;
                                mBunsPerfect.setTextColor(mActivity.getResources().getColor(R.color.C0));
                                mBunsPerfect.setText(getString(R.string.alreadyverify));
                            } else if("2".equals(response.getIsLocked())){
                                mIsReplaceBunsPhoto = false;
                                mBunsPerfect.setTextColor(mActivity.getResources().getColor(R.color.C13));
                                mBunsPerfect.setText(getString(R.string.no_perfect));
                            }else{
                                final String imgPath = response.getItems().get(0).getPurl();

                                if (!TextUtils.isEmpty(imgPath)) {
                                    mIsReplaceBunsPhoto = false;

                                    mBunsPerfect.setTextColor(mActivity.getResources().getColor(R.color.C4));
                                    mBunsPerfect.setText(R.string.wait_audit);

                                } else {
                                    mIsReplaceBunsPhoto = true;
                                }
                            }
                            
                            break;
                        case "salerIdentityFace":

                            // Stored rather than shown; getRegionLimit combines the face and back
                            // responses.
                            mResponse898Face = response;

                            break;
                        case "salerIdentityBack":
                            mResponse898Back = response;
                            break;
                        default:
                                // Any other belongs value is treated as the storefront photo. The
                                // IS_DOOR_PHOTO preference is true only when the photo is locked
                                // "1", and it is false for both the waiting and the empty-url
                                // cases.
                                if ("1".equals(response.getIsLocked())) {
                                    //已验证
                                    mStorePerfect.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                                    mStorePerfect.setText(getString(R.string.alreadyverify));
                                    UtilsSharedPreferencesCommonSetting.setBooleanValue(RetailConstants.IS_DOOR_PHOTO, true);
                                } else {
                                    //待验证门头图片
                                    if (!TextUtils.isEmpty(response.getItems().get(0).getPurl())) {
                                        
                                        mStorePerfect.setTextColor(ContextCompat.getColor(mActivity,R.color.C4));
                                        mStorePerfect.setText(R.string.wait_audit);
                                    } else {
                                      //待完善
                                        mStorePerfect.setTextColor(ContextCompat.getColor(mActivity, R.color.C13));
                                        mStorePerfect.setText(getString(R.string.no_perfect));
                                    }
                                    UtilsSharedPreferencesCommonSetting.setBooleanValue(RetailConstants.IS_DOOR_PHOTO, false);
                                }
                                break;
                    }
                }
                // Runs only after the reply for the mImgType request, so the face and back
                // responses from that same batch are stored before the 802 request is sent.
                if (mImgType.equals(reqImgType)) {
                    getRegionLimit();
                }

            }
        }.start();
    }
    
    /**
     * Sends protocol 802 with the user's regionCode and, on success, stores checkIsNotLimit in
     * mIsForceBuns.
     */
    private void getRegionLimit(){
        showProgressDialog();
        String regionCode = mUserInfo.getString("regionCode");
        WinProtocol802 w802 = new WinProtocol802(mActivity,regionCode);
        w802.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int respCode, Response response, String businessFlag) {
                removeStrongReference(this);
                // removeStrongReference runs before the isAdded check, so it happens even when the
                // fragment has gone.
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        // getString throws if checkIsNotLimit is absent. The exception is caught
                        // below, and both mIsForceBuns and the label stay unchanged.
                        mIsForceBuns = jsonObject.getString("checkIsNotLimit");
                        if(mIsReplaceBunsPhoto){//替换
                            // With the flag "1" and both identity responses present, a face locked
                            // "1" shows verified. Otherwise both urls non-empty shows awaiting
                            // audit, and anything else shows not completed. If either response is
                            // null, the label is left alone.
                            if("1".equals(mIsForceBuns)){//不限区域
                                if(mResponse898Face != null && mResponse898Back != null){
                                    if("1".equals(mResponse898Face.getIsLocked())){
                                       //已验证
                                        mBunsPerfect.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                                        mBunsPerfect.setText(getString(R.string.alreadyverify));
                                    }else if(!TextUtils.isEmpty(mResponse898Face.getItems().get(0).getPurl()) && !TextUtils.isEmpty(mResponse898Back.getItems().get(0).getPurl())){
                                        //待验证
                                        mBunsPerfect.setTextColor(ContextCompat.getColor(mActivity,R.color.C4));
                                        mBunsPerfect.setText(R.string.wait_audit);

                                    }else{
                                        //待完善
                                        mBunsPerfect.setTextColor(ContextCompat.getColor(mActivity, R.color.C13));
                                        mBunsPerfect.setText(getString(R.string.no_perfect));
                                    }
                                }
                            }else{
                                //待完善
                                mBunsPerfect.setText(getString(R.string.no_perfect));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        	
        }));
        // The request is only sent here; the dialog shown above is hidden in the callback once the
        // fragment is still added.
        w802.sendRequest(true);
    }
}
