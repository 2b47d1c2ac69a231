/*
 * Collects photos of the front and back of an ID card as one step shown inside a parent
 * WinImproveInfoFragment. Tapping either card image records the side in mImgType and opens a popup
 * offering camera or album. TakeCropPhoto, built in initFragment, hands a bitmap to addPhoto,
 * which watermarks it and uploads it on a new thread through NewGeneralImgManager, built in
 * onInitTitleBar. Results come back through the IImgImpl callbacks: showImgsSuccess stores the
 * returned URL for the current side and shows the kept bitmap, and requestComplete closes the
 * progress dialog. The title bar's right button moves on once both URLs exist, or straight away
 * when the "isjump" setting is on.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.UUID;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Desc：完善信息-身份证
 */


public class WinImproveInfoStep4Fragment extends WinResBaseFragment implements View.OnClickListener, IImgImpl {
    /**
     * URL returned by a successful front upload. It stays empty until then and is what restores
     * the front image after recreation.
     */
    private String mIdFaceImg;
    private ImageView mIdPositiveImg;
    private ImageView mIdOppositeImg;
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Watermarked front bitmap kept from addPhoto until showImgsSuccess puts it into the view. It
     * is not saved with the instance state.
     */
    private Bitmap mIdFaceBitMap;
    private String mIdBackImg;
    private Bitmap mIdBackBitMap;
    /**
     * Read from the "isjump" setting. When true, the right button is shown as a skip button and
     * jumpNextActivity logs the skip event instead of the confirm event.
     */
    private boolean mIsJump = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both card images route to this fragment's onClick. The view built by setContentView is
        // returned through the superclass call.
        setContentView(solridor.zct.hsgd.wincrm.R.layout.saler_frgt_mmbr_id_card);
        mIdPositiveImg = (ImageView) findViewById(solridor.zct.hsgd.wincrm.R.id.img_id_positive);
        mIdOppositeImg = (ImageView) findViewById(solridor.zct.hsgd.wincrm.R.id.img_id_opposite);
        mIdPositiveImg.setOnClickListener(this);
        mIdOppositeImg.setOnClickListener(this);
        setPageInfo("RETAIL_USER_RG_ID_INFO_PAGE", null, null, getResources().getString(solridor.zct.hsgd.wincrm.R.string.saler_id_card));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
        } else {

            // Re-read each time the fragment is shown again, so the right button follows the
            // current value of the setting.
            mIsJump = UtilsSharedPreferencesCommonSetting.getBooleanValue("isjump",false);
            if (mIsJump ) {
                mTitleBarView.setRightBtnTitle(getString(R.string.jump_btn_txt));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            }else {
                // "Next step" is shown only while both sides have a URL, as in showImgsSuccess.
                mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
                mTitleBarView.setRightBtnVisiable(hasBothSides() ? View.VISIBLE : View.GONE);
            }
            setPageInfo("RETAIL_USER_RG_ID_INFO_PAGE", null, null, getResources().getString(solridor.zct.hsgd.wincrm.R.string.saler_id_card));
        }
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(solridor.zct.hsgd.wincrm.R.string.saler_id_card));
        // The image manager is created here, so uploadBitmap and onDestroy depend on
        // onInitTitleBar having run first.
        mGeneralManager = new NewGeneralImgManager(this);
        mIsJump = UtilsSharedPreferencesCommonSetting.getBooleanValue("isjump",false);
        if (mIsJump ) {
            mTitleBarView.setRightBtnTitle(getString(R.string.jump_btn_txt));
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        }
        else {
            mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Assumes the parent fragment is a WinImproveInfoFragment; any other parent fails
                // this cast. Back is handed to the parent's onActivityBackPressed.
                WinImproveInfoFragment winRegistInfoFragment = (WinImproveInfoFragment) WinImproveInfoStep4Fragment.this.getParentFragment();
                winRegistInfoFragment.onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpNextActivity();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image URLs and the side being taken are saved, not the bitmaps, so after a restore
        // the views are redrawn from those URLs.
        if (savedInstanceState != null) {
            // mImgType is restored too, so a camera or gallery result that arrives after
            // recreation is still filed under the side that was tapped.
            mImgType = savedInstanceState.getString(WSID_TYPE);
            mIdFaceImg = savedInstanceState.getString(WSID_FACE);
            if (!TextUtils.isEmpty(mIdFaceImg))
                ImageManager.getInstance().displayImage(mIdFaceImg, mIdPositiveImg);

            mIdBackImg = savedInstanceState.getString(WSID_BACK);
            if (!TextUtils.isEmpty(mIdBackImg))
                ImageManager.getInstance().displayImage(mIdBackImg, mIdOppositeImg);

            if (hasBothSides()) {
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            }
        }
    }


    /**
     * 跳转下一步页面
     */
    private void jumpNextActivity() {
        // Logs a skip event when the setting is on and a confirm event otherwise. It then asks the
        // parent to show its fragment at index 4 without checking whether any image was uploaded.
        if (mIsJump) {
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK", "", "",
              getString(R.string.RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK_RIGST));
        }
        else {
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_OK_CLICK", "", "",
              getString(R.string.RETAIL_USER_EVPI_ID_INFO_OK_CLICK));
        }
        WinImproveInfoFragment improveInfoFragment = (WinImproveInfoFragment) getParentFragment();
        improveInfoFragment.showFragmentByIndex(4);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The callback relies on mImgType having been set by onClick or restored in onViewCreated
        // before TakeCropPhoto delivers a bitmap.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                // The watermark is added before the bitmap is kept, so both the uploaded file and
                // the later preview carry it.
                bitmap = addWatermark(bitmap);
                if (mImgType.equals("salerIdentityFace")) {
                    mIdFaceBitMap = bitmap;
                } else if (mImgType.equals("salerIdentityBack")) {
                    mIdBackBitMap = bitmap;
                }
                uploadBitmap(bitmap, mImgType);
            }

            @Override
            public void jumpActivity(Intent intent, int nRequestCode) {
                try {
                    // Launch failures are logged and otherwise ignored.
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, nRequestCode);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        }, 316, 200);
        // setScale repeats the 316 and 200 pair already given to the constructor.
        mTakeCropPhoto.setScale(316, 200);
    }

    /**
     * 上传图片
     */
    private void uploadBitmap(final Bitmap bitmap, final String imgType) {
        // The dialog opened here is closed by requestComplete. Each call encodes and sends its
        // bitmap on its own new Thread rather than on the caller's thread.
        showProgressDialog(getString(solridor.zct.hsgd.wincrm.R.string.upload_idcard_message));

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                byte bytes[] = UtilsBitmap.getByteFromBitmap(bitmap);
                // A random UUID followed by ".jpg" gives every upload a distinct file name, for
                // example a 36-character id plus the extension.
                String filename = UUID.randomUUID().toString() + ".jpg";
                M898UploadRequest m898UploadRequest = new M898UploadRequest();
                m898UploadRequest.setBsType(imgType);
                // mUserInfo comes from the base class and ties the upload to that user's id.
                m898UploadRequest.setUserId(mUserInfo.getId());
                m898UploadRequest.setFileByte(bytes);
                m898UploadRequest.setFilename(filename);
                m898UploadRequest.setBelongsid(null);
                m898UploadRequest.setBelongs(null);
                // The request is handed to the manager from this worker thread. Outcomes reach the
                // fragment through showImgsSuccess, showError and requestComplete.
                mGeneralManager.uploadBitmap(m898UploadRequest);
            }
        };
        thread.start();
    }

    /**
     * 图片添加水印
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        //水印图片
        Bitmap bitmapWater = BitmapFactory.decodeResource(mActivity.getResources(), solridor.zct.hsgd.wincrm.R.drawable.component_winretail_watermark);
        // The watermark drawable is scaled to 50 by 50 before createWaterMaskImage merges it onto
        // the photo. The merged bitmap replaces the caller's.
        bitmapWater = UtilsBitmap.zoomImage(bitmapWater, 50, 50);
        bitmap = UtilsBitmap.createWaterMaskImage(bitmap, bitmapWater);

        return bitmap;
    }


    @Override
    public void onClick(View view) {

        // The side is recorded before the popup opens. The popup callbacks, addPhoto,
        // showImgsSuccess and onActivityResult all read mImgType.
        if (view.getId() == solridor.zct.hsgd.wincrm.R.id.img_id_positive) {
            mImgType = "salerIdentityFace";
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK", "", "",
              getString(R.string.RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK));

        } else if (view.getId() == solridor.zct.hsgd.wincrm.R.id.img_id_opposite) {
            addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK", "", "",
                    getString(R.string.RETAIL_USER_RG_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
            mImgType = "salerIdentityBack";
        }
        // Only the two card images register this listener, so the popup opens for exactly those
        // two views.
        new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(), new OpenCameraPopWindow.IClickCallBack() {
            @Override
            public void clickOpenCreame() {
                if (mImgType.equals("salerIdentityFace")) {
                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_IDENTITY_FACE_CLICK", "", "",
                            getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_BACK_CLICK", "", "",
                            getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK));
                }
                // Phones matched by UtilsOS.getPhoneModel use openWinCamera(0); all others use
                // openCamera.
                if (UtilsOS.getPhoneModel()) {
                    mTakeCropPhoto.openWinCamera(0);
                } else {
                    mTakeCropPhoto.openCamera();
                }
            }

            @Override
            public void clickOpenAlbum() {
                if (mImgType.equals("salerIdentityFace")) {
                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_FACE_LIBRARY_CLICK", "", "",
                            getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_BACK_LIBRARY_CLICK", "", "",
                            getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
                }
                mTakeCropPhoto.openGallery();
            }
        });
    }

    /**
     * Created in onInitTitleBar and released in onDestroy.
     */
    private NewGeneralImgManager mGeneralManager;
    /**
     * Holds "salerIdentityFace" or "salerIdentityBack" once a card image is tapped. It is null
     * before that unless restored.
     */
    private String mImgType;
    /**
     * Bundle keys shared by onSaveInstanceState and onViewCreated.
     */
    private static final String WSID_FACE = "wsid_face";
    private static final String WSID_BACK = "wsid_back";
    private static final String WSID_TYPE = "wsid_type";

    /**
     * Both sides of the ID card have an uploaded URL.
     */
    private boolean hasBothSides() {
        return !TextUtils.isEmpty(mIdBackImg) && !TextUtils.isEmpty(mIdFaceImg);
    }

    @Override
    public void showError(String str) {
        // Upload errors are shown as a toast. The progress dialog is closed separately by
        // requestComplete.
        WinToast.show(mActivity, str);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    @Override
    public void showImgsSuccess(String belonId, String type, List<M898Response> responses) {
        new ForeTask() {

            @Override
            public void onFore() {

                // Only the first item of the first response is used. An empty response list or
                // empty item list leaves both URLs unchanged.
                if (!UtilsCollections.isEmpty(responses)) {
                    M898Response m898Response = responses.get(0);
                    if (m898Response != null && m898Response.getItems() != null && !m898Response.getItems().isEmpty()) {
                        List<M898Response.M898ResponseItem> m898ResponseItems = m898Response.getItems();


                        M898Response.M898ResponseItem m898ResponseItem = m898ResponseItems.get(0);
                        if (!TextUtils.isEmpty(m898ResponseItem.getPurl()) && m898ResponseItem.getPurl() != null) {
                            WinToast.show(mActivity, getString(solridor.zct.hsgd.wincrm.R.string.user_update_id_success));
                            // The side comes from mImgType, not from the type argument, so it is
                            // whichever side was last tapped when the response arrives.
                            if (mImgType.equals("salerIdentityFace")) {
                                addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_FACE_SUCCESS_CLICK", "", "",
                                        getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK));
                                mIdFaceImg = m898ResponseItem.getPurl();
                                // The preview shows the locally kept bitmap, not the returned URL.
                                // The URL is loaded into the view only after a restore.
                                mIdPositiveImg.setImageBitmap(mIdFaceBitMap);
                            } else if (mImgType.equals("salerIdentityBack")) {
                                addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_BACK_LIBRARY_SUCCESS_CLICK", "","",
                                        getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK));
                                mIdBackImg = m898ResponseItem.getPurl();
                                mIdOppositeImg.setImageBitmap(mIdBackBitMap);
                            }
                        }
                    }
                }
                // The right button is shown only once both sides have a URL. Without "isjump" only
                // this, a restore and onHiddenChanged make "next step" visible, each with both URLs.
                if (hasBothSides()) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // A cancelled camera capture is logged for the current side. Cancellations with other
        // request codes are not logged.
        if (requestCode == WinTakeCropPhotoHelper.CAPTURE_CODE && responseCode == Activity.RESULT_CANCELED) {
            if (mImgType.equals("salerIdentityFace")) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK", "", "",
                  getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK));

            } else if (mImgType.equals("salerIdentityBack")) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK", "", "",
                  getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK));

            }
        }
        // Every result, cancelled or not, is passed on to TakeCropPhoto, which started the request
        // through jumpActivity.
        mTakeCropPhoto.onActivityResult(requestCode, responseCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the uploaded URLs and the side being taken, not the bitmaps. A null URL is stored
        // as is and skipped on restore by the isEmpty checks.
        outState.putString(WSID_FACE, mIdFaceImg);
        outState.putString(WSID_BACK, mIdBackImg);
        outState.putString(WSID_TYPE, mImgType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the image manager before the base class teardown. This relies on onInitTitleBar
        // having created it.
        mGeneralManager.onDestroy();
        super.onDestroy();
    }
}
