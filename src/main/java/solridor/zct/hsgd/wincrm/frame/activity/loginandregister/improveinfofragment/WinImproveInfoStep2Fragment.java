/*
 * Runs one step of a registration flow in which the user photographs their shop and the photo is
 * uploaded before they may go on. A location callback fills mLat, mLon and the mLocation text. A
 * tap on the image opens a prompt and then the camera, and the camera result is passed to
 * TakeCropPhoto. The captured bitmap comes back through addPhoto, which stamps a watermark and the
 * location onto it and hands it to uploadBitmap. The upload goes through NewGeneralImgManager,
 * which reports back through the IImgImpl methods, and a success stores the server URL in
 * mShopImg. That URL gates the next-step button and is kept across recreation through the saved
 * state.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinImproveInfoStep2Fragment extends WinResBaseFragment implements IImgImpl, View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Bundle key under which onSaveInstanceState stores the uploaded photo URL and onViewCreated
     * reads it back.
     */
    private final static String WSSALER_PHOTO = "wssaler_photo";

    private ImageView mShopImgView;
    private String mShopImg;
    private TakeCropPhoto mTakeCropPhoto;
    private NewGeneralImgManager mGnlMng;
    private ITakePhotoActivity mItakePhotoActivity;
    private Bitmap mBitmap;
    /**
     * Stays empty until a location fix passes the checks in the callback; while it is empty,
     * addPhoto draws no text on the photo.
     */
    private String mLocation = "";
    private LocationUtils mLocationUtils;
    /**
     * These stay null until an accepted location arrives, and uploadBitmap turns them into strings
     * with "" + value, so null becomes "null".
     */
    private Double mLat;
    private Double mLon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_register_upload_photo);
        mShopImgView = (ImageView) findViewById(R.id.licence_view);
        mShopImgView.setOnClickListener(this);
        findViewById(R.id.uploadFileIV).setOnLongClickListener(this);

        setPageInfo("RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE", null, null, getString(R.string.perfect_info_upload_photo));
        mLocationUtils = new LocationUtils(mActivity);
        mLocationUtils.setLatCallBack(new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double latitude, Double longitude) {
                // A fix is kept only when the Baidu helper reports one and the coordinates pass
                // the same check that uploadBitmap applies later; otherwise the earlier values
                // stay.
                if (BaiduMapHelper.isGetted() && UtilsLocation.isLocationedUnLoadConfig("" + latitude, "" + longitude)) {
                    mLat = latitude;
                    mLon = longitude;

                    String lat = UtilsNumber.formatNumFive(latitude);
                    String lon = UtilsNumber.formatNumFive(longitude);
                    // The longitude comes first, then two spaces, then the latitude, each
                    // formatted by formatNumFive.
                    mLocation = lon + "  " + lat;
                }
            }
        });
        mLocationUtils.startLocationService();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The page info is set again whenever this child becomes visible, because being hidden
            // and then shown does not run onCreateView again.
            setPageInfo("RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE", null, null, getString(R.string.perfect_info_upload_photo));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved URL refills both mShopImg, which initFragment has just emptied, and the view.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString(WSSALER_PHOTO);
            if (!TextUtils.isEmpty(url)) {
                mShopImg = url;
                ImageManager.getInstance().displayImage(url, mShopImgView);
            }
        }

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Passing this as the callback lets the manager report through showError, requestComplete
        // and showImgsSuccess below.
        mGnlMng = new NewGeneralImgManager(this);
        mShopImg = "";
        // Bridges TakeCropPhoto to this fragment: captured bitmaps go to addPhoto, and activity
        // jumps go through NaviEngine with a request code so that their results reach
        // onActivityResult here.
        mItakePhotoActivity = new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                WinImproveInfoStep2Fragment.this.addPhoto(bitmap);
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                } catch (Exception e) {
                    // A failed jump is only logged, so the camera does not open and the user sees
                    // nothing.
                    WinLog.t(e);
                }
            }
        };
        mTakeCropPhoto = new TakeCropPhoto(mActivity, mItakePhotoActivity, 200, 200);
    }


    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.perfect_info_upload_photo));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires this fragment to be hosted by WinImproveInfoFragment; with any other
                // parent the cast throws.
                WinImproveInfoFragment parentFragment = (WinImproveInfoFragment) getParentFragment();
                parentFragment.onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mShopImg is set only by a successful upload, or restored from one, so this blocks
                // the next step until one has finished.
                if (checkBitmap()) {
                    jumpNextActivity();
                }
            }
        });
    }

    /**
     * Returns true only when an uploaded URL is present; otherwise it shows a toast and returns
     * false.
     */
    private boolean checkBitmap() {
        if (TextUtils.isEmpty(mShopImg)) {
            WinToast.show(mActivity, R.string.retail_pls_set_shop_img);
            return false;
        }
        return true;
    }

    private void jumpNextActivity() {
        WinImproveInfoFragment parentFragment = (WinImproveInfoFragment) getParentFragment();
        // The parent switches its children, and this asks it to show the child at index 2.
        parentFragment.showFragmentByIndex(2);
    }

    @Override
    public void showError(String msg) {
        WinToast.show(mActivity, msg);
    }


    @Override
    public void requestComplete() {
        // Closes the progress dialog that uploadBitmap opened before it sent the request.
        hideProgressDialog();

    }


    @Override
    @SuppressWarnings("unchecked")
    public void showImgsSuccess(String belongsId, String type, List<M898Response> listResponse) {
        // The result handling runs in the ForeTask's onFore, which changes the image view and
        // mShopImg.
        new ForeTask() {

            @Override
            public void onFore() {
                // Only the first response and its first item are read; when either is missing the
                // method returns without change, so mShopImg stays empty and the next step stays
                // blocked.
                if (UtilsCollections.isEmpty(listResponse)) {
                    return;
                }

                M898Response response = listResponse.get(0);
                if (response == null || response.getItems() == null || response.getItems().isEmpty()) {
                    return;
                }
                M898Response.M898ResponseItem responseItem = response.getItems().get(0);
                if (!TextUtils.isEmpty(responseItem.getPurl()) && responseItem.getPurl() != null) {
                    // The click event carries the location text appended to the message, so it
                    // says nothing more when no fix was accepted.
                    addClickEvent(mActivity, "USER_RG_PHOTO_STORE_TAKE_SUCESS_CLICK", "", "", getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK) + mLocation);

                    // mShopImg takes the server URL, while the view shows the local watermarked
                    // mBitmap rather than loading the URL.
                    mShopImg = responseItem.getPurl();
                    mShopImgView.setImageBitmap(mBitmap);
                }
            }
        }.start();
    }


    private void addPhoto(Bitmap bitmap) {
        // The watermark drawable is scaled to 35 by 35 with zoomImage and then laid onto the
        // captured photo.
        Bitmap waterBitmap = UtilsBitmap.createWaterMaskImage(bitmap, UtilsBitmap.zoomImage(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.component_winretail_watermark), 35, 35));
        // The date and location text is drawn only when the watermark step returned a bitmap and
        // mLocation is non-empty; otherwise mBitmap is waterBitmap unchanged, which may be null.
        mBitmap = (waterBitmap == null || TextUtils.isEmpty(mLocation)) ? waterBitmap : UtilsBitmap.drawTextToBitmap(mActivity, waterBitmap, UtilsDate.getNow(), mLocation, ContextCompat.getColor(mActivity, R.color.C14));
        // The user id falls back to an empty string when no user info is loaded.
        String userId = "";
        if (mUserInfo != null) {
            userId = mUserInfo.getId();
        }
        uploadBitmap(mBitmap, userId);

    }

    private void uploadBitmap(Bitmap bitmap, String userId) {
        // The upload needs coordinates that pass the location check. Without them the location
        // service is started again and a hint is shown, and this photo is not uploaded, so the
        // user must take another.
        if (UtilsLocation.isLocationedUnLoadConfig("" + mLat, "" + mLon)) {
            showProgressDialog(getString(R.string.user_update_image_message));
            M898UploadRequest request = new M898UploadRequest();
            byte[] bytes = UtilsBitmap.getByteFromBitmap(bitmap);
            // A random UUID with ".jpg" gives each upload its own file name.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            request.setUserId(userId);
            request.setFilename(fileName);
            request.setFileByte(bytes);
            request.setDscr(getString(R.string.winretail_free_register));
            request.setBelongsid(null);
            request.setBelongs(null);
            // The same coordinates are sent twice, once as strings for the address fields and once
            // as Double values.
            request.setAddressLat("" + mLat);
            request.setAddressLon("" + mLon);
            request.setLat(mLat);
            request.setLon(mLon);

            mGnlMng.uploadBitmap(request);
        } else {
            mLocationUtils.startLocationService();
            WinToast.show(mActivity, R.string.retail_pls_location_hint);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the URL so that a finished upload survives recreation; an empty string is saved
        // when nothing has been uploaded yet.
        outState.putString(WSSALER_PHOTO, mShopImg);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.licence_view) {
            // The camera opens only after the user confirms this one-button prompt.
            WinDialogParam dialogParam = new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON)
                    .setTitleTxt(getString(R.string.winretail_cozy_prompt))
                    .setMsgTxt(getString(R.string.winretail_finishmyinfo_takephoto_msg))
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            addClickEvent(mActivity, "RETAIL_USER_RG_SALER_HEAD_PHOTO_TIPS_OK_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_OK_CLICK));
                            // getPhoneModel decides between the in-app camera and the standard
                            // camera intent.
                            if (UtilsOS.getPhoneModel()) {
                                mTakeCropPhoto.openWinCamera(0);
                            } else {
                                mTakeCropPhoto.openCamera();
                            }
                        }
                    });
            createDialog(dialogParam).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a cancelled capture is logged here, and every result, cancelled or not, is still
        // passed on to TakeCropPhoto.
        if (requestCode == WinTakeCropPhotoHelper.CAPTURE_CODE && resultCode == Activity.RESULT_CANCELED) {
            addClickEvent(mActivity, "USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK", "", "", getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK));
        }
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled when the fragment is destroyed, so it must not be drawn after
        // this point.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mLocationUtils != null) {
            // The callback is removed and the reference cleared so that no later location result
            // writes to this fragment.
            mLocationUtils.removeCallback();
            mLocationUtils = null;
        }
        // This assumes initFragment has already created mGnlMng.
        mGnlMng.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        NaviTreecodeJump.doJump(mActivity, null, "60b7e8e5-8751-419b-a4fb-7110cb0f27e8");
        // Returning true consumes the long press, so no other click handling follows it.
        return true;
    }
}
