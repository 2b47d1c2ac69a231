/*
 * Shows one order's header, product thumbnails and counts, and lets the user take delivery photos,
 * or, when a "source" extra is present, only view the stored photos and their review status.
 * initFragment fills the order views, starts location updates through a local broadcast, builds
 * the camera helper and then queries the server for photos already taken; that reply always leads
 * to showPhoto while the fragment is added. Each capture is watermarked, stamped with time and
 * coordinates, wrapped in a WinPhotoInfoEntity, and either uploaded at once or kept in mPhotoList
 * until the pay button saves the list to the database and starts the background upload task. The
 * flags mIsHaveStorePhoto and mIsHavePhoto, set from captures, database rows and server data,
 * decide when showButton swaps cancel for pay. A photo can only be taken once the receiver has
 * filled mLat and mLon.
 */
package zct.hsgd.hxdorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.activity.ShowImagePageFragment;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p14xx.WinProtocol1407;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.component.protocol.p14xx.model.M1407Request;
import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.component.protocol.p14xx.model.PhotoInfoModel;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.utils.OrderConstant;
import zct.hsgd.hxdorder.utils.ProtocolMgr;
import zct.hsgd.hxdorder.wgt.WinDealerTipHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.common.task.GeneralImgManager;
import zct.hsgd.wincrm.frame.common.task.OrderPhotoUploadTask;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoDbManager;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 摘要：
 * 用户订单拍照
 */
public class RetailDealerOrderPhotoFragment extends WinResBaseFragment implements View.OnClickListener {
    private static final String TAG = RetailDealerOrderPhotoFragment.class.getSimpleName();
    /**
     * Request code for opening the order detail screen from the product row; onActivityResult
     * forwards results of every code to the camera helper.
     */
    private static final int REQ_CODE = 3001;
    /**
     * Stored in entity.cameraType when the camera helper reports no output path, and also passed
     * to openWinCamera.
     */
    private static final int WIN_CAMERA = 0;
    /**
     * Stored in entity.cameraType when the helper reports an output path, which is then
     * overwritten with the watermarked bitmap.
     */
    private static final int SYS_CAMERA = 1;
    /**
     * Slot 0 is the store photo; slots 1 to 3 are order photos. Positions travel as strings in
     * mPosition, in names like orderNo_2 and in the server's photo list.
     */
    private static final int IMAGE_POSITION_STORE = 0;
    private static final int IMAGE_POSITION_ONE = 1;
    //拍照时的顺序值
    private static final int IMAGE_POSITION_TWO = 2;
    private static final int IMAGE_POSITION_THREE = 3;
    /**
     * The fourth view shows a "more" icon instead of a product image, so at most three product
     * pictures appear.
     */
    private static final int SHOW_IMG_COUNT = 4; // 要显示订单商品图片个数
    //审核状态,1通过，2 不通过
    private static final String PASS = "1";
    private static final String NOTPASS = "2";
    //3 待审核(系统自动通过)
    private static final String AUTOPASS = "3";
    /**
     * Also compared with the isSkipPhoto extra: when it equals this value, both bottom buttons are
     * hidden in capture mode.
     */
    private static final String UNREVIEWED = "0";
    /**
     * A deferred status shows both a status text and a tip that includes the audit opinion.
     */
    private static final String DEFER = "4";
    // 照片跳转到用户订单提货  区别于 其他跳转
    private static final String ORDERPHOTO = "photo";

    private TextView mTvOrderId, mTvName, mTvPhone, mTvAddress;
    private LinearLayout mLlOrderProd, mLlOrderImage;
    private TextView mTvOrderConut;
    //拍照进件
    private LinearLayout mLlPhotoStore, mLlPhotoTwo, mLlPhotoOne, mLlPhotoThree;
    private ImageView mIvPhotoStore, mIvPhotoOne, mIvPhotoTwo, mIvPhotoThree;
    private TextView mTvPhotoExplain, mTvPhotoStatus, mTvPhotoStatusTip;
    /**
     * Cancel gives up photographing; pay saves pending photos and closes. showButton hides cancel
     * and shows pay once enough slots are filled.
     */
    private Button mBtnCancel, mBtnToPay;

    // 照片左右边距和和间距
    private int mMargin, mImgWidth;
    /**
     * Built by takePhotoInit; takePhoto rebuilds it when null, and onActivityResult feeds it every
     * activity result.
     */
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Order read from the "extra_order_info" extra; initFragment reads its number, seller, address
     * and products, so the screen expects it to be present.
     */
    private M731Response mItem;
    //查看状态
    private String mSource;
    /**
     * Value of the "isSkipPhoto" extra; it is only compared with UNREVIEWED.
     */
    private String mIsSkipPhoto;

    /**
     * Slot of the photo being taken, set by takePhoto before the camera opens and read in addPhoto
     * to name the entity and choose the image view; it holds "0" to "3".
     */
    private String mPosition;
    /**
     * Coordinates kept as strings. Only the receiver fills them, and only when the location helper
     * reports a fix; a product-row tap clears them when the last fix is older than
     * OrderConstant.TIME_INTERVAL.
     */
    private String mLat;
    private String mLon;
    /**
     * Time drawn on the latest photo and also stored in its entity.
     */
    private String mPhotoTime;
    private TextView mTvPhotoNameOne, mTvPhotoNameTwo, mTvPhotoNameThree;
    private ImageManager mImageManager;
    /**
     * Latest capture after watermarking, or the raw capture when that chain returned null;
     * replaced on each capture.
     */
    private Bitmap mBitmap;
    /**
     * Shows a tip in initFragment and is destroyed in onDestroy.
     */
    private WinDealerTipHelper mTipHelper;
    private View mLinePhoto;
    /**
     * Server photos for the order, replaced by a successful 1407 reply with content; used to fill
     * slots and, in view mode, to open a large image.
     */
    private List<PhotoInfoModel> mPhotoInfoList;
    /**
     * Captures waiting to be saved; showPhotoFromDb replaces it with the rows already stored for
     * the order, and the pay button inserts every entry into the database.
     */
    private List<WinPhotoInfoEntity> mPhotoList;
    /**
     * Photo database access used to read stored rows for the order and to insert pending ones on
     * pay.
     */
    private WinPhotoInfoDbManager mDbManager;
    /**
     * Decoded once in initFragment, drawn onto every capture and recycled in onDestroy.
     */
    private Bitmap mWaterMark;
    /**
     * True once slot 0 has an image from a capture, the database or the server.
     */
    private boolean mIsHaveStorePhoto = false;
    /**
     * True once any of slots 1 to 3 has an image; together with the store flag it gates
     * showButton.
     */
    private boolean mIsHavePhoto = false;
    private TextView mTvUpload;
    /**
     * Copied from the order in initFragment; it decides which result code the pay flow returns.
     */
    private String mOrderSource;

    /**
     * Binds every view and reads the order, isSkipPhoto and source extras that the later setup
     * reads, then returns the view built by super.onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dealer_frgt_prod_order_photo);
        mTvOrderId = (TextView) findViewById(R.id.orderid_textview);
        mTvName = (TextView) findViewById(R.id.name_textview);
        mTvPhone = (TextView) findViewById(R.id.phone_textview);
        mTvAddress = (TextView) findViewById(R.id.addr_textview);
        mLlOrderProd = (LinearLayout) findViewById(R.id.item_cmmn_order_prod_linearlayout);
        mLlOrderImage = (LinearLayout) findViewById(R.id.image_linearlayout);
        mTvOrderConut = (TextView) findViewById(R.id.retail_order_count_v);
        mLlPhotoStore = (LinearLayout) findViewById(R.id.ll_photo_stroe);
        mIvPhotoStore = (ImageView) findViewById(R.id.iv_store_photo);
        mLinePhoto = findViewById(R.id.view_line_photo);
        mLlPhotoOne = (LinearLayout) findViewById(R.id.ll_photo_one);
        mIvPhotoOne = (ImageView) findViewById(R.id.iv_addPhoto_one);
        mTvPhotoNameOne = (TextView) findViewById(R.id.tv_photo_name_one);
        mLlPhotoTwo = (LinearLayout) findViewById(R.id.ll_photo_two);
        mIvPhotoTwo = (ImageView) findViewById(R.id.iv_addPhoto_two);
        mTvPhotoNameTwo = (TextView) findViewById(R.id.tv_photo_name_two);
        mLlPhotoThree = (LinearLayout) findViewById(R.id.ll_photo_three);
        mIvPhotoThree = (ImageView) findViewById(R.id.iv_addPhoto_three);
        mTvPhotoNameThree = (TextView) findViewById(R.id.tv_photo_name_three);
        mTvPhotoExplain = (TextView) findViewById(R.id.tv_photo_explain);
        mTvPhotoStatus = (TextView) findViewById(R.id.tv_photo_status);
        mTvPhotoStatusTip = (TextView) findViewById(R.id.tv_photo_status_tip);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel_photo);
        mBtnToPay = (Button) findViewById(R.id.btn_to_pay);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
        mItem = getIntent().getParcelableExtra("extra_order_info");
        mIsSkipPhoto = getIntent().getStringExtra("isSkipPhoto");
        mSource = getIntent().getStringExtra("source");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Back always leaves through NaviEngine; the right location button, which jumps by tree code,
     * appears only in capture mode, where mSource is empty.
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.dealer_order_photo_reveiving));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        if (TextUtils.isEmpty(mSource)) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBackground(R.drawable.crm_icon_location_normal);
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NaviTreecodeJump.jumpByTreecode(mActivity, "songhuoditu");
                }
            });
        }
    }

    /**
     * Builds capture or view mode. Lists, camera helper and view states are prepared before
     * queryPhoto is sent last, because its callback runs showPhoto, which touches all of them.
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        mTipHelper = new WinDealerTipHelper(mActivity);
        mTipHelper.showBeforePhoto();
        // Decoded once here and reused for every capture until onDestroy recycles it.
        mWaterMark = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.component_winretail_watermark);
        setPageInfo("DEALER_SENDOVER_TAKEPHOTO_PAGE", null, null, getString(R.string.dealer_sendover_takephoto_page));
        mLlOrderProd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnToPay.setOnClickListener(this);
        mLlPhotoStore.setOnClickListener(this);
        mLlPhotoOne.setOnClickListener(this);
        mLlPhotoTwo.setOnClickListener(this);
        mLlPhotoThree.setOnClickListener(this);
        if (mItem != null) {
            mOrderSource = mItem.orderSource;
        }
        mDbManager = new WinPhotoInfoDbManager();
        // Location is requested as soon as the screen opens so coordinates can arrive before the
        // user taps a slot.
        startLocationObtain();
        // Both lists start empty; a server reply with content replaces mPhotoInfoList, and
        // showPhotoFromDb replaces mPhotoList.
        mPhotoInfoList = new LinkedList<>();
        mPhotoList = new LinkedList<>();
        mTvOrderId.setText(mItem.orderNo);
        // Lets the user select and copy the order number.
        mTvOrderId.setTextIsSelectable(true);
        mTvName.setText(mItem.saler.contact.trim());
        mTvPhone.setText(mItem.saler.phone);
        mTvAddress.setText(mItem.receiverAdrs);
        mImageManager = ImageManager.getInstance();

        // Half of the dimension resource serves as the gap between thumbnails.
        mMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.retail_commit_order_prod_margin) / 2;
        // Five thumbnail widths plus four gaps fill the screen width; a 1080 px screen with a 20
        // px gap gives (1080 - 80) / 5 = 200 px.
        mImgWidth = (UtilsScreen.getScreenWidth(mActivity) - mMargin * 4) / 5;

        // 单个商品的宽度和左margin缩小一半 下面加载大图
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
        // Only a right margin, so gaps sit between thumbnails.
        llp.setMargins(0, 0, mMargin, 0);
        // Cleared before adding, so only the views built below remain.
        mLlOrderImage.removeAllViews();
        // 加载前四个商品的图片
        if (mItem.products != null) {
            // Counts views added; once it reaches SHOW_IMG_COUNT the loop breaks, so at most four
            // views exist.
            int index = 0;
            for (Product731 product : mItem.products) {
                if (index < SHOW_IMG_COUNT) {
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setPadding(2, 2, 2, 2);
                    imageView.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The fourth view gets the "more" drawable at two thirds of the thumbnail
                    // side, with integer division: 200 / 3 * 2 = 132 px. It appears whenever a
                    // fourth product exists, even when there are exactly four.
                    if (index == 3) {
                        LinearLayout.LayoutParams moreIconParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
                        moreIconParams.width = llp.width / 3 * 2;
                        moreIconParams.height = llp.width / 3 * 2;
                        imageView.setLayoutParams(moreIconParams);
                        imageView.setBackgroundResource(R.drawable.crm_wr_moreimg);
                        // 第四个显示“更多”箭头图标
                    } else {
                        imageView.setLayoutParams(llp);
                        // The tag holds the file name taken from the image URL and is set before
                        // the view is given to the image loader.
                        imageView.setTag(FileHelper.getNameFromUri(product.imageUrl));
                        mImageManager.displayImage(product.imageUrl, imageView);
                    }
                    mLlOrderImage.addView(imageView);
                    index++;
                } else {
                    break;
                }
            }
        }

        // Both sums stay 0 when there are no products.
        int totalCount = 0;   //订单总数量
        int totalSpecNum = 0;
        if (mItem.products != null && !mItem.products.isEmpty()) {
            for (Product731 product : mItem.products) {
                // totalCount sums item quantities, while totalSpecNum counts product lines.
                // Counts 3 and 5 give 2 lines and 8 items.
                totalCount += product.count;
                totalSpecNum++;
            }
        }

        // The format string takes the number of product lines first and the total quantity second.
        mTvOrderConut.setText(mActivity.getString(R.string.retail_order_prodcount3, totalSpecNum, totalCount));

        // The camera helper has to exist before any slot tap reaches takePhoto.
        takePhotoInit();

        // An empty source means capture mode; any value means view mode, where the buttons and
        // explanation are hidden and the status texts shown.
        if (TextUtils.isEmpty(mSource)) {
            // Pay is not made visible here; it only appears through showButton once the required
            // photos exist.
            if (!TextUtils.isEmpty(mIsSkipPhoto) && TextUtils.equals(UNREVIEWED, mIsSkipPhoto)) {
                mBtnToPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            } else {
                mBtnCancel.setVisibility(View.VISIBLE);
            }
            // The upload text and sample images are shown only while photos can still be taken.
            mTvUpload.setVisibility(View.VISIBLE);
            mTvPhotoExplain.setText(getString(R.string.dealer_order_photo_tip));
            mIvPhotoStore.setImageResource(R.drawable.dealer_icon_order_photo_store);
            mIvPhotoOne.setImageResource(R.drawable.dealer_icon_order_photo_simple);
        } else {
            // In view mode the title changes to the photo information title set here, after
            // onInitTitleBar.
            mTitleBarView.setTitle(getString(R.string.dealer_order_photo_info));
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.GONE);
            mTvPhotoExplain.setVisibility(View.GONE);
            mTvPhotoStatus.setVisibility(View.VISIBLE);
            mTvPhotoStatusTip.setVisibility(View.VISIBLE);
        }

        // Passes an empty position; whether the reply succeeds or fails, showPhoto runs while the
        // fragment is still added.
        queryPhoto(mItem.orderNo, "");
    }

    /**
     * Creates the camera helper with a callback pair: addPhoto receives the captured bitmap and
     * jumpActivity starts the camera through NaviEngine for a result. The two 400 values are
     * passed to the helper as given.
     */
    private void takePhotoInit() {
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                // A null bitmap only shows the photo failure toast; nothing is stored.
                if (bitmap != null) {
                    WinLog.t();
                    //拼接照片上的位置
                    String areaLatAndLon = null;
                    //拼接经纬度，照片上最多保留六位小数
                    if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
                        // Coordinates are cut to six decimals only for the text drawn on the
                        // photo; the entity keeps the full strings. "121.12345678" becomes
                        // substring(0, 3 + 7) = "121.123456". A value without a dot splits into
                        // one part and is used unchanged.
                        String[] lon = mLon.split("\\.");
                        String[] lat = mLat.split("\\.");
                        String showLon = mLon;
                        String showLat = mLat;
                        if (lon.length > 1 && lon[1].length() > 6) {
                            showLon = mLon.substring(0, mLon.indexOf(".") + 7);
                        }
                        if (lat.length > 1 && lat[1].length() > 6) {
                            showLat = mLat.substring(0, mLat.indexOf(".") + 7);
                        }
                        // Longitude then latitude, separated by a space; it stays null when either
                        // is missing, and drawTextToBitmap then draws only the time.
                        areaLatAndLon = showLon + " " + showLat;
                    }
                    //获取拍照的时间（水印）
                    mPhotoTime = UtilsDate.getNowTime();
                    //拍照时添加水印
                    mBitmap = createWaterMaskImage(bitmap, mWaterMark);
                    //创建位置，时间的坐标
                    mBitmap = drawTextToBitmap(mActivity, mBitmap, mPhotoTime, areaLatAndLon);
                    // When the watermark chain returns null, the event is logged and the raw
                    // capture is kept, so a photo is still stored.
                    if (mBitmap == null) {
                        addClickEvent(mActivity, "DEALER_ADD_WATERMARK_FAIL", "", "", getString(R.string.dealer_add_watermark_fail));
                        mBitmap = bitmap;
                    }
                    // An empty output path is recorded as WIN_CAMERA; otherwise the file at that
                    // path is deleted and rewritten with the watermarked bitmap.
                    String path = mTakeCropPhoto.outUriPath();
                    // An entity is built only when both coordinates exist; otherwise the capture
                    // is dropped, a toast asks the user to retry and location is requested again.
                    if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
                        WinPhotoInfoEntity entity = new WinPhotoInfoEntity();
                        // Named orderNo_position, for example "123_2" for order 123 and slot 2;
                        // uploadPhoto appends ".jpg".
                        entity.photoName = mItem.orderNo + "_" + mPosition;
                        entity.orderId = mItem.orderNo;
                        entity.photoPosition = mPosition;
                        // The stamp time is reused so the stored time matches the text on the
                        // image.
                        entity.photoTime = !TextUtils.isEmpty(mPhotoTime) ? mPhotoTime : UtilsDate.getNowTime();
                        entity.latitude = mLat;
                        entity.longitude = mLon;
                        // The bitmap is stored as a string; uploadPhoto and showPhotoFromDb turn
                        // it back with stringToBitmap.
                        entity.photo = UtilsBitmap.bitmapToString(mBitmap);
                        if (TextUtils.isEmpty(path)) {
                            entity.cameraType = WIN_CAMERA;
                            entity.photoUri = "";
                        } else {
                            entity.cameraType = SYS_CAMERA;
                            entity.photoUri = path;
                            if (UtilsFile.isExist(path)) {
                                UtilsFile.delFile(path);
                            }
                            UtilsBitmap.saveFile(mBitmap, path, null);
                        }
                        //照片是否立即上传的开关
                        boolean uploadSwitch = UtilsSharedPreferencesCommonSetting.getTakePhotoUploadSwither();
                        // A special phone model or the stored switch uploads right away; otherwise
                        // the entity waits in mPhotoList until the pay button saves it and starts
                        // OrderPhotoUploadTask.
                        if (UtilsOS.isSpecialPhoneModel() || uploadSwitch) {
                            uploadPhoto(entity);
                        } else {
                            if (mPhotoList != null) {
                                mPhotoList.add(entity);
                            } else {
                                addClickEvent(mActivity, "DEALER_PHOTO_LIST_IS_NULL", "", "", getString(R.string.dealer_photo_list_is_null));
                            }
                        }
                        // Slot views update after storing. Slot 1 reveals slot 2 and slot 2
                        // reveals slot 3, so order photos open one after another; a second capture
                        // for a slot replaces its image.
                        if (!TextUtils.isEmpty(mPosition)) {
                            int pv = Integer.parseInt(mPosition);
                            switch (pv) {
                                case IMAGE_POSITION_STORE:
                                    mIvPhotoStore.setImageBitmap(mBitmap);
                                    mIsHaveStorePhoto = true;
                                    break;
                                case IMAGE_POSITION_ONE:
                                    mIvPhotoOne.setImageBitmap(mBitmap);
                                    mLlPhotoTwo.setVisibility(View.VISIBLE);
                                    mIsHavePhoto = true;
                                    break;
                                case IMAGE_POSITION_TWO:
                                    mIvPhotoTwo.setImageBitmap(mBitmap);
                                    mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                                    mLlPhotoThree.setVisibility(View.VISIBLE);
                                    mIsHavePhoto = true;
                                    break;
                                case IMAGE_POSITION_THREE:
                                    mIvPhotoThree.setImageBitmap(mBitmap);
                                    mTvPhotoNameThree.setVisibility(View.VISIBLE);
                                    mIsHavePhoto = true;
                                    break;
                            }
                        }
                        // Rechecked after every stored capture, so pay appears as soon as the
                        // store photo and one order photo exist.
                        showButton();
                    } else {
                        // Missing coordinates lose the capture; the user has to take it again
                        // after location arrives.
                        WinToast.show(mActivity, getString(R.string.dealer_upload_photo_info_lose));
                        startLocationObtain();
                    }

                } else {
                    WinToast.show(mActivity, getString(R.string.dealer_order_photo_fail));
                }
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
            }

        }, 400, 400);
    }

    /**
     * Turns the entity's stored string back into a bitmap, converts it to bytes and sends it with
     * the user, order, time, location and position through GeneralImgManager. Only the JSON
     * success and the failure callbacks hide the progress dialog and report; the other two success
     * overloads have empty bodies.
     */
    private void uploadPhoto(WinPhotoInfoEntity entity) {
        // Every path below hides this dialog again: the decode failure branch or one of the two
        // reporting callbacks.
        showProgressDialog();
        Bitmap imageBitmap = UtilsBitmap.stringToBitmap(entity.photo);
        if (imageBitmap != null) {
            byte[] fileBytes = UtilsBitmap.getByteFromBitmap(imageBitmap);
            M1401Request request = new M1401Request();
            request.setFileByte(fileBytes);
            //userid
            request.setUserId(mUserInfo.getId());
            //orderid
            request.setOrderId(entity.orderId);
            //这是需要发给后台的一个文件名称
            request.setFilename(entity.photoName + ".jpg");
            // The entity fields are passed through unchanged, so the server receives the full
            // coordinate strings rather than the six-decimal text on the image.
            request.setPhotoTime(entity.photoTime);
            request.setLatitude(entity.latitude);
            request.setLongitude(entity.longitude);
            request.setPhotoPositon(entity.photoPosition);
            new GeneralImgManager(mActivity, new GeneralImgManager.IGeneralImgCallback() {
                @Override
                public void onSucc(M898Response response) {

                }

                @Override
                public void onSucc(List<M898Response> data) {

                }

                // On success the photo name goes into the logged event, so each upload can be
                // matched to its slot.
                @Override
                public void onSucc(JSONObject json) {
                    hideProgressDialog();
                    WinToast.show(mActivity, getString(R.string.dealer_order_photo_upload_suc));
                    addClickEvent(mActivity, "DEALER_SENDOVER_UPLOADPHOTO_SUC", "", "", getString(R.string.dealer_sendover_uploadphoto_suc) + entity.photoName);
                }

                // A failed upload is not queued again here; the entity was never added to
                // mPhotoList on this path.
                @Override
                public void onFail(int code, String message) {
                    hideProgressDialog();
                    WinToast.show(mActivity, getString(R.string.dealer_order_photo_upload_fail));
                    addClickEvent(mActivity, "DEALER_SENDOVER_UPLOADPHOTO_FAIL", "", "", getString(R.string.dealer_sendover_uploadphoto_fail) + entity.photoName);
                }
            }).uploadImg(request);
        } else {
            // A string that cannot be decoded ends the upload with a storage error toast.
            hideProgressDialog();
            WinToast.show(mActivity, getString(R.string.dealer_order_photo_storage_error));
        }
    }

    /**
     * 两张图片拍完后显示支付按钮
     */
    private void showButton() {
        // Requires the store photo and at least one of slots 1 to 3; pay, once shown, is never
        // hidden again by this method.
        if (mIsHaveStorePhoto && mIsHavePhoto) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果有照片显示用户，点击查看功能
     */
    private void showPhoto() {
        // In capture mode the database rows for the order are shown first, then the server photos
        // are loaded into the same slot views, and showButton runs once after the server list.
        if (TextUtils.isEmpty(mSource)) {
            showPhotoFromDb();
            // An empty or missing server list leaves only the database images, for which
            // showPhotoFromDb has already run showButton.
            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    String bitmapUrl = mPhotoInfoList.get(i).getPhotoUrl();
                    String photoPosition = mPhotoInfoList.get(i).getPhotoPosition();
                    int pv = 0;
                    // A position that is not a number stops the loop with an error toast, keeping
                    // earlier slots and skipping showButton.
                    try {
                        pv = Integer.parseInt(photoPosition);
                    } catch (Exception e) {
                        WinToast.show(mActivity, getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }
                    switch (pv) {
                        case IMAGE_POSITION_STORE:
                            ImageManager.getInstance().displayImage(bitmapUrl,
                                    mIvPhotoStore);
                            mIsHaveStorePhoto = true;
                            break;
                        case IMAGE_POSITION_ONE:
                            ImageManager.getInstance().displayImage(bitmapUrl,
                                    mIvPhotoOne);
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(bitmapUrl,
                                    mIvPhotoTwo);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(bitmapUrl,
                                    mIvPhotoThree);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;
                    }
                }
                showButton();
            }
        } else {
            // View mode hides the store slot and its divider first and shows them again only when
            // the server returns a slot 0 photo.
            mLlPhotoStore.setVisibility(View.GONE);
            mLinePhoto.setVisibility(View.GONE);
            //显示照片
            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                // Declared outside the loop and reassigned on each pass.
                int pv = 0;
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    String photoPosition = mPhotoInfoList.get(i).getPhotoPosition();
                    try {
                        pv = Integer.parseInt(photoPosition);
                    } catch (Exception e) {
                        WinToast.show(mActivity, getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }
                    switch (pv) {
                        case IMAGE_POSITION_STORE:
                            mLlPhotoStore.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),
                                    mIvPhotoStore, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            mLinePhoto.setVisibility(View.VISIBLE);
                            break;
                        case IMAGE_POSITION_ONE:
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),
                                    mIvPhotoOne, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mIvPhotoTwo.setVisibility(View.VISIBLE);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),
                                    mIvPhotoTwo, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mIvPhotoThree.setVisibility(View.VISIBLE);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            ImageManager.getInstance().displayImage(mPhotoInfoList.get(i).getPhotoUrl(),
                                    mIvPhotoThree, HomeDisplayImageOption.IMAGE_OPTION_ORDER);
                            break;
                    }
                }
            }
            // The status string is mapped to 0 to 4 first; a string matching none of the five
            // codes leaves -1, so no status text is set.
            int statusValue = -1;

            switch (mItem.photoStatus) {
                case UNREVIEWED:
                    statusValue = 0;
                    break;
                case PASS:
                    statusValue = 1;
                    break;
                case AUTOPASS:
                    statusValue = 2;
                    break;
                case NOTPASS:
                    statusValue = 3;
                    break;
                case DEFER:
                    statusValue = 4;
                    break;
            }
            //设置审核状态
            switch (statusValue) {
                case 0:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_unrevieved));
                    break;
                // Passed and auto-passed share the same pass text.
                case 1:
                case 2:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_pass));
                    break;
                // Rejected and deferred photos append the audit opinion to their tip text.
                case 3:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_not_pass));
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_not_pass_tip) + mItem.auditOpinion);
                    break;
                case 4:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_defer));
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_defer_tip) + mItem.auditOpinion);
                    break;
            }
        }
    }

    /**
     * 从数据库显示拍到的照片
     */
    private void showPhotoFromDb() {
        // Replaces mPhotoList with the rows saved for this order, decodes each stored string and
        // fills slots as addPhoto does, also showing slot 1's name label; showButton runs after
        // every row.
        mPhotoList = mDbManager.queryOrderPhoto(mItem.orderNo);
        if (!UtilsCollections.isEmpty(mPhotoList)) {
            for (int i = 0; i < mPhotoList.size(); i++) {
                String position = mPhotoList.get(i).photoPosition;
                Bitmap bitmap = UtilsBitmap.stringToBitmap(mPhotoList.get(i).photo);
                // Stored positions come from mPosition, so they are the strings "0" to "3".
                int pv = Integer.parseInt(position);
                switch (pv) {
                    case IMAGE_POSITION_STORE:
                        mIvPhotoStore.setImageBitmap(bitmap);
                        mIsHaveStorePhoto = true;
                        break;
                    case IMAGE_POSITION_ONE:
                        mIvPhotoOne.setImageBitmap(bitmap);
                        mTvPhotoNameOne.setVisibility(View.VISIBLE);
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                    case IMAGE_POSITION_TWO:
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIvPhotoTwo.setImageBitmap(bitmap);
                        mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                    case IMAGE_POSITION_THREE:
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIvPhotoThree.setImageBitmap(bitmap);
                        mTvPhotoNameThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;
                }
                showButton();
            }
        }
    }

    /**
     * 查询当前订单是否拍过照片
     */
    private void queryPhoto(String orderId, String imagePosition) {

        // Builds the 1407 request from the order id and position and sends it; the callback is
        // wrapped with getWRP and removes itself with removeStrongReference when it arrives.
        M1407Request m1407Request = new M1407Request();
        m1407Request.setOrderId(orderId);
        m1407Request.setPhotoPosition(imagePosition);
        WinProtocol1407 winProtocol1407 = new WinProtocol1407(mActivity, m1407Request);
        winProtocol1407.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String msg) {
                removeStrongReference(this);
                // Error 0 with content replaces mPhotoInfoList; error 0 with empty content keeps
                // the list from initFragment; any other code shows its mapped message.
                if (response.mError == 0) {
                    if (!TextUtils.isEmpty(response.mContent)) {
                        M1407Response m1407Response = new M1407Response();
                        m1407Response.instance(response.mContent);
                        mPhotoInfoList = m1407Response.getPhotoList();
                    }
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                }
                // showPhoto runs even after an error, so database photos and the review status
                // still appear; the isAdded check keeps it from touching views once the fragment
                // is gone.
                if (isAdded()) {
                    showPhoto();
                }
            }
        }));
        winProtocol1407.sendRequest(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the product row opens order detail, the four slots go to
        // takePhoto, cancel returns RESULT_PHOTO_GIVEUP, and pay saves pending photos before
        // returning.
        int id = v.getId();
        if (id == R.id.item_cmmn_order_prod_linearlayout) {
            // 跳转到订单详情
            Intent intent = new Intent();
            //判断时间间隔是否超过两分钟
            long nowTime = System.currentTimeMillis();
            // A fix older than OrderConstant.TIME_INTERVAL is not passed on; clearing mLat and
            // mLon here also affects later captures until the receiver fills them again.
            long time = UtilsDate.timeInterval(BaiduMapHelper.getLocTime(), nowTime);
            if (time > OrderConstant.TIME_INTERVAL) {
                mLat = "";
                mLon = "";
            }
            intent.putExtra("lat", mLat);
            intent.putExtra("lon", mLon);
            intent.putExtra("extra_order_info", mItem);
            intent.putExtra("extra_order_state", 1);
            // Tells the detail screen it was opened from this photo screen.
            intent.putExtra("source", ORDERPHOTO);
            WinRetailHelper.toDealerOrderInfoForResult(mActivity, intent, REQ_CODE);
        } else if (id == R.id.ll_photo_stroe) {
            // The four slot taps differ only in the position passed on.
            takePhoto(mItem.orderNo, mLat, mLon, IMAGE_POSITION_STORE);
        } else if (id == R.id.ll_photo_one) {
            takePhoto(mItem.orderNo, mLat, mLon, IMAGE_POSITION_ONE);
        } else if (id == R.id.ll_photo_two) {
            takePhoto(mItem.orderNo, mLat, mLon, IMAGE_POSITION_TWO);
        } else if (id == R.id.ll_photo_three) {
            takePhoto(mItem.orderNo, mLat, mLon, IMAGE_POSITION_THREE);
        } else if (id == R.id.btn_cancel_photo) {
            //取消
            addClickEvent(mActivity, "DEALER_SENDOVER_CANCEL_CLICK", "", "", getString(R.string.dealer_sendover_cancel_click));
            Intent cancleIntent = new Intent();
            cancleIntent.putExtra("m731Response", mItem);
            // Cancel returns the order with RESULT_PHOTO_GIVEUP and leaves without saving pending
            // photos.
            setResult(OrderConstant.RESULT_PHOTO_GIVEUP, cancleIntent);
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.btn_to_pay) {
            // Observable.empty completes at once, so doOnComplete runs the database work on a new
            // thread; a nested empty Observable then moves to the main thread to set the result,
            // hide the dialog and close.
            showProgressDialog();
            addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_GOPAY_CLICK", "", "", getString(R.string.dealer_sendover_takephoto_gopay_click));
            Observable.empty()
                    .observeOn(Schedulers.newThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            try {
                                // Each pending entity is inserted and its insert result logged;
                                // the upload task starts only when the list had entries.
                                if (!UtilsCollections.isEmpty(mPhotoList)) {
                                    for (int i = 0; i < mPhotoList.size(); i++) {
                                        boolean isAdd = mDbManager.addPhotoInfo(mPhotoList.get(i));
                                        addClickEvent(mActivity, "ORDER_PHOTO_ADD_DB", "", "", isAdd + "");
                                    }
                                    new OrderPhotoUploadTask().start(false);
                                }
                            } catch (Exception e) {
                                // An exception is only logged; the nested main-thread step below
                                // still runs, so the screen always closes.
                                WinLog.e(e);
                            }
                            Observable.empty()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            Intent intent = new Intent();
                                            intent.putExtra("m731Response", mItem);
                                            // An order source equal to "HDHTHD" returns
                                            // RESULT_HDHTHD, any other RESULT_PHOTO_TOPAY; both
                                            // carry the order.
                                            if (TextUtils.equals("HDHTHD", mOrderSource)) {
                                                setResult(OrderConstant.RESULT_HDHTHD, intent);
                                            } else {
                                                setResult(OrderConstant.RESULT_PHOTO_TOPAY, intent);
                                            }
                                            hideProgressDialog();
                                            NaviEngine.doJumpBack(mActivity);
                                        }
                                    }).subscribe();
                        }
                    }).subscribe();
        }
    }


    /**
     * 拍照
     *
     * @param positon
     */
    private void takePhoto(final String orderId, final String lat, final String lon, final int positon) {
        //该状态可以进行拍照上传照片
        if (TextUtils.isEmpty(mSource)) {
            // In capture mode a slot tap logs its kind, checks location, records the slot and asks
            // the server through ProtocolMgr.getOrderStatus whether the order may be photographed
            // before any camera opens.
            if (positon == IMAGE_POSITION_STORE) {
                addClickEvent(mActivity, "DEALER_SENDOVER_STOREPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_storephoto_click));
            } else {
                addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_takephoto_click));
            }
            //判断经纬度是否获取
            if (!UtilsLocation.isLocationedUnLoadConfig(mLat, mLon)) {
                // Without a location the tap only logs and restarts location; the user taps again
                // once coordinates arrive.
                addClickEvent(mActivity, "DEALER_LAT_AND_LON_IS_NULL", "", "", getString(R.string.dealer_lat_and_lon_is_null));
                startLocationObtain();
                return;
            }
            // Set before the asynchronous check so addPhoto knows the slot; a later tap overwrites
            // it.
            mPosition = "" + positon;
            //判断用户是否可以拍照
            new ProtocolMgr(mActivity).getOrderStatus(orderId, lat, lon,
                    new IMallCallback<String>() {
                        @Override
                        public void onSucc(String data, String extra) {
                            WinLog.t();
                            if (null != mTakeCropPhoto) {
                                // getPhoneModel selects the in-app camera; otherwise the system
                                // camera is opened with an output named orderId_position.
                                if (UtilsOS.getPhoneModel()) {
                                    addClickEvent(mActivity, "DEALER_OPEN_WINCAMERA", "", "", getString(R.string.dealer_open_wincamera));
                                    mTakeCropPhoto.openWinCamera(WIN_CAMERA);
                                } else {
                                    mTakeCropPhoto.openCamera(orderId + "_" + positon, true);
                                }

                            } else {
                                // When the helper is missing it is rebuilt and a toast shown; the
                                // camera does not open on this tap.
                                addClickEvent(mActivity, "DEALER_ORDER_CAMERA_INIT_FAIL", "", "", getString(R.string.dealer_order_camera_init_fail));
                                takePhotoInit();
                                WinToast.show(mActivity, getString(R.string.dealer_order_camera_init_fail));
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, String extra) {
                            // The dialog with the mapped error appears only while the activity is
                            // not destroyed.
                            if (!mActivity.isDestroyed()) {
                                WinDialogParam param = new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON).setMsgTxt(ErrorInfoConstants.getErrMsg(code));
                                createDialog(param).show();
                            }
                        }
                    });

        } else {
            // In view mode a slot tap logs the event and opens the first server photo with the
            // same position in the image viewer; nothing opens if none matches.
            addClickEvent(mActivity, "FC_DEALER_SENDOVER_BIGPHOTO_CLICK", "", "", getString(R.string.fc_dealer_sendover_bigphoto_click));
            //查看大图
            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    if (TextUtils.equals(positon + "", mPhotoInfoList.get(i).getPhotoPosition())) {
                        Intent intent = new Intent(getContext(), ShowImagePageFragment.class);
                        intent.putExtra("bitmapUrl", mPhotoInfoList.get(i).getPhotoUrl());
                        NaviEngine.doJumpForward(mActivity, intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 给bitmap添加水印图片
     */
    private Bitmap createWaterMaskImage(Bitmap photo, Bitmap watermark) {
        // Draws the photo onto a new ARGB_8888 bitmap and puts the watermark's top-left corner at
        // 25% of the width and 80% of the height; a 1000 x 800 photo gets it at (250, 640). A null
        // photo gives null, and any exception returns the unmarked photo.
        if (photo == null) {
            return null;
        }
        try {
            int w = photo.getWidth();
            int h = photo.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(photo, 0, 0, null);
            float left = 25;
            left = left * w / 100.0f;
            float top = 80;
            top = top * h / 100.0f;
            canvas.drawBitmap(watermark, left, top, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bmp;
        } catch (Exception e) {
            addClickEvent(mActivity, "DEALER_ADD_WATERMASK_IMAGE_FAIL", "", "", getString(R.string.dealer_add_watermask_image_fail));
            return photo;
        }
    }


    /**
     * 给图片添加时间和位置的坐标
     */
    private Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, String areaName) {
        // Null in gives null out. The time goes at 45% of the width and 86% of the height, and a
        // non-empty areaName at the same x and 90% of the height; a 1000 x 800 image gets x = 450,
        // y = 688 and y2 = 720.
        if (bitmap == null) {
            return bitmap;
        }
        try {
            // Text size follows the font scale: 7 times scaledDensity, so 21 px at a scale of 3.
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable, 资源可变位图不可变，
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            // The canvas draws onto the mutable copy, so the bitmap passed in is not changed.
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - #e5e1da
            paint.setColor(Color.parseColor("#e5e1da"));
            // text size in pixels
            paint.setTextSize(scale * 7.0f);
            paint.setDither(true); //获取跟清晰的图像采样
            paint.setFilterBitmap(true);//过滤一些
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            float x = 45.0f;
            // 百分比定位
            x = x * w / 100.0f;
            float y = 86;
            y = y * h / 100.0f;
            canvas.drawText(text, x, y, paint);
            // 百分比定位
            if (!TextUtils.isEmpty(areaName)) {
                paint.getTextBounds(areaName, 0, areaName.length(), bounds);
                float y2 = 90;
                y2 = y2 * h / 100.0f;
                canvas.drawText(areaName, x, y2, paint);
            }
            // Returns the copy with the text drawn on it.
            return bitmap;
        } catch (Exception e) {
            addClickEvent(mActivity, "DEALER_ADD_TIME_AND_AREA_FAIL", "", "", getString(R.string.dealer_add_time_and_area_fail));
            // On error, returns whichever bitmap the variable holds at that point, so the caller
            // still gets an image.
            return bitmap;
        }

    }

    /**
     * Every result, including REQ_CODE from the detail screen, is logged as a use-photo event and
     * passed to the camera helper with its request and result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addClickEvent(mActivity, "DEALER_SENDOVER_USEPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_usephoto_click));
        if (null != mTakeCropPhoto) {
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the tip helper, recycles the watermark, drops the server photo list and unregisters
     * the location receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mTipHelper) {
            mTipHelper.destroy();
        }
        if (mWaterMark != null && !mWaterMark.isRecycled()) {
            mWaterMark.recycle();
        }
        mPhotoInfoList.clear();
        mPhotoInfoList = null;
        // Unregisters the receiver that startLocationObtain registered.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * Registers mReceiver for "LOCATION_UPDATED" and starts the location service. It runs at init,
     * after a capture without coordinates and when a slot tap finds none.
     */
    private void startLocationObtain() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
        BaiduMapHelper.startLocationService(mActivity);
    }

    /**
     * Copies the location helper's latitude and longitude into the string fields only when the
     * helper reports a fix; otherwise the previous values stay.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                // Only this action is handled; other intents reaching the receiver are ignored.
                if (TextUtils.equals("LOCATION_UPDATED", action)) {
                    //判断经纬度是否获取
                    if (BaiduMapHelper.isGetted()) {
                        // Stored as decimal strings so addPhoto can split them at the dot and cut
                        // them to six decimals.
                        mLat = "" + BaiduMapHelper.getLatitude();
                        mLon = "" + BaiduMapHelper.getLongitude();
                    }
                    WinLog.t(TAG, mLon + " " + mLat);
                }
            }
        }
    };


}
