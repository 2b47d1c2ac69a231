/*
 * Shows one verification photo and lets the user replace it. Subclasses pick which photo through
 * mImgType and the text resource fields. initFragment creates the image manager and the crop
 * helper, then queries the current image. Results come back through the IImgImpl methods, and
 * showImgsSuccess sets the status, the lock flag and the caller's result. Tapping the photo opens
 * a camera/album chooser unless the photo is locked. onActivityResult passes results to the crop
 * helper, which hands the picked bitmap to uploadBitmap through addPhoto.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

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
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 门店照片：显示门店照片及其审核状态；未验证时可拍照或从相册选图，加水印、拍摄时间和位置后重新上传。
 * 状态文字(已验证/待验证/待完善)作为结果"photo_perfect"交回打开本页的页面
 */
public class WinretailSalerUploadPhotoFragment extends WinResBaseFragment implements IImgImpl, View.OnClickListener {
    private ImageView mPhotoView;
    private TextView mTvStatus;
    private NewGeneralImgManager mImgManager;
    private TakeCropPhoto mTakeCropPhoto;
    // 已验证的照片锁定，不能再拍
    private boolean mIsLocked;
    // 图片类型(门店照片为null)，本页的标题、提示和已锁定时的提示；营业执照页另设
    protected String mImgType;
    /**
     * These are the store photo defaults. A subclass constructor overwrites them, which always
     * runs before onCreateView and onInitTitleBar read them.
     */
    protected int mTitleRes = R.string.saler_store_photo;
    protected int mTipRes = R.string.saler_store_photo_tip;
    protected int mLockedRes = R.string.saler_store_photo_locked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_upload_store_photo);
        mPhotoView = (ImageView) findViewById(R.id.iv_store_photo);
        mTvStatus = (TextView) findViewById(R.id.tv_store_photo_status);
        ((TextView) findViewById(R.id.tv_store_photo_tip)).setText(mTipRes);
        mPhotoView.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(mTitleRes));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mImgManager = new NewGeneralImgManager(this);
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                uploadBitmap(bitmap);
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                // Failures to open the camera or gallery page are only logged.
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        }, 200, 200);
        // requestComplete closes this dialog after the query succeeds or fails.
        showProgressDialog();
        // mImgType is null for the store photo, which is the default type.
        mImgManager.getImageInfo(mUserInfo, mImgType);
    }

    @Override
    public void onClick(View v) {
        // A verified photo cannot be replaced; the locked message is shown instead of the chooser.
        if (mIsLocked) {
            WinToast.show(mActivity, mLockedRes);
            return;
        }
        new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(), new OpenCameraPopWindow.IClickCallBack() {
            @Override
            public void clickOpenCreame() {
                // When getPhoneModel returns true, the camera opens through openWinCamera(0);
                // otherwise it uses openCamera.
                if (UtilsOS.getPhoneModel()) {
                    mTakeCropPhoto.openWinCamera(0);
                } else {
                    mTakeCropPhoto.openCamera();
                }
            }

            @Override
            public void clickOpenAlbum() {
                mTakeCropPhoto.openGallery();
            }
        });
    }

    /**
     * 照片加水印，左下角写上拍摄时间和位置(已定位时)，作为门店照片上传
     */
    private void uploadBitmap(Bitmap bitmap) {
        // A null bitmap shows the photo-failure message and sends nothing.
        if (bitmap == null) {
            WinToast.show(mActivity, R.string.photo_fails);
            return;
        }
        // The watermark drawable is scaled with zoomImage to 35 by 35 and laid onto the photo
        // before any text is drawn.
        Bitmap water = UtilsBitmap.createWaterMaskImage(bitmap, UtilsBitmap.zoomImage(BitmapFactory.decodeResource(
                mActivity.getResources(), R.drawable.component_winretail_watermark), 35, 35));
        // The location is used only when isGetted is true. The drawn text puts the longitude
        // first, then two spaces, then the latitude, each formatted by formatNumFive. Without a
        // fix the text is empty and the request has no coordinates.
        boolean located = BaiduMapHelper.isGetted();
        String location = located ? UtilsNumber.formatNumFive(BaiduMapHelper.getLongitude()) + "  "
                + UtilsNumber.formatNumFive(BaiduMapHelper.getLatitude()) : "";
        Bitmap photo = UtilsBitmap.drawTextToBitmap(mActivity, water, UtilsDate.getNow(), location,
                ContextCompat.getColor(mActivity, R.color.C14));
        showProgressDialog(getString(R.string.user_update_image_message));
        M898UploadRequest request = new M898UploadRequest();
        request.setUserId(mUserInfo.getId());
        // Each upload gets a random UUID file name ending in ".jpg".
        request.setFilename(UUID.randomUUID().toString() + ".jpg");
        request.setFileByte(UtilsBitmap.getByteFromBitmap(photo));
        // The description is the page title, and the business type is mImgType, which is null for
        // the store photo.
        request.setDscr(getString(mTitleRes));
        request.setBsType(mImgType);
        if (located) {
            request.setLat(BaiduMapHelper.getLatitude());
            request.setLon(BaiduMapHelper.getLongitude());
        }
        // The result comes back through showImgsSuccess or showError, followed by requestComplete.
        mImgManager.uploadBitmap(request);
    }

    @Override
    public void showError(String message) {
        WinToast.show(mActivity, message);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * 查询和上传的应答都只有门店照片一项：锁定为已验证，"2"或没有照片为待完善，否则待验证
     */
    @Override
    public void showImgsSuccess(String imgType, String reqImgType, final List<M898Response> responses) {
        new ForeTask() {
            @Override
            public void onFore() {
                // With an empty list, or once the fragment is no longer added, nothing is updated
                // and no result is set.
                if (responses.isEmpty() || !isAdded()) {
                    return;
                }
                M898Response response = responses.get(0);
                // The photo URL comes from the first item, or is null when there are no items.
                String purl = response.getItems() == null || response.getItems().isEmpty() ? null
                        : response.getItems().get(0).getPurl();
                // Example: isLocked "1" gives verified and locked. "2" gives not perfected. Any
                // other value gives awaiting review when a URL is present and not perfected when
                // it is not.
                mIsLocked = "1".equals(response.getIsLocked());
                int status = mIsLocked ? R.string.alreadyverify
                        : "2".equals(response.getIsLocked()) || TextUtils.isEmpty(purl) ? R.string.no_perfect : R.string.wait_audit;
                mTvStatus.setText(status);
                ImageManager.getInstance().displayImage(purl, mPhotoView);
                // The status text goes back to the caller on every response, including the one
                // after an upload. The licence page checks this text.
                setResult(Activity.RESULT_OK, new Intent().putExtra("photo_perfect", getString(status)));
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop helper needs these results to deliver the picked photo to addPhoto.
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The image manager is released before the base teardown.
        mImgManager.onDestroy();
        super.onDestroy();
    }
}
