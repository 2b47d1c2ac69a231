/*
 * Shows the signed-in store's profile page (name, masked phone, head image, coupon, coin, prize
 * and prepay numbers, and badge counts for three order states), and each tile opens a native
 * screen or a web page. updateNum runs on resume and each time the page is shown again. It reloads
 * the user info, rebuilds the order tree codes from the children of "dingdgl", and sends two
 * requests. The head image request answers through the GeneralImgManager callbacks on this class.
 * The count request answers through ProdCountCallBack, which fills the text views and order dots
 * and posts the sum of new orders as a message. onDestroy releases both managers.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerReplaceOrderFragment;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCheckFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.storeinfo.MineStoreFragment;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.MessageBeanBuilder;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.LoadCallback;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.CitedImageBaseFragment;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windot.WinDot;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * Description: 我的信息
 * 
 */
public class FcMyUserInfoFragment extends CitedImageBaseFragment implements
        View.OnClickListener, GeneralImgManager.IGeneralImgCallback, IOrderConstants {
    private RelativeLayout mRlSalerInfo;
    private ImageView mIvHead;
    private WinTextView mWtvStoreName, mWtvCouponNum, mWtvHuiMoneyNum, mWtvWinNum, mWtvPayNum, mWtvStorePhone;
    private LinearLayout mLlCoupon, mLlHuiMoney, mLlWin, mLlPay;
    private RelativeLayout mRlSendGoods, mRlReceiving, mRlEvaluate, mRlAllOrder;
    private WinDot mWdSendGoodsNum, mWdReceivingNum, mWdEvaluateNum;

    //常量
    private static final String BYMYINFO = "byMyInfo";//是否是从我的信息跳转过去的
    private static final String ORDERSTATUS = "orderStatus";// 代发货-？，代收货-？，待评价-？
    /**
     * These select the route in jumpWebView and jumpWebViewByWebAddress: 7600 opens the JS bridge
     * content screen and 7601 opens a Cordova web screen. Any other value opens nothing.
     */
    private static final int BRIDGE_WEB_TYPE_7600 = 7600;
    private static final int BRIDGE_WEB_TYPE_7601 = 7601;
    /**
     * Passed to NaviEngine.doJumpForward for the native store, order and replace-order screens;
     * the web-bridge jumps call it without this argument.
     */
    private static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;

    /**
     * Tree codes of the order nodes, read by tile index: 0 send-goods, 1 receiving, 2 evaluate, 3
     * all orders. A missing or empty entry makes that tile fall back to jumpToOrder.
     */
    private ArrayList<String> mTreeCodeList = new ArrayList<String>();
    /**
     * Holds the last onHiddenChanged value; while it is true, updateNum does nothing, so refreshes
     * happen only when the page is visible.
     */
    private boolean mIsHiddenState = false;
    private MallManager mMallManager = new MallManager();
    private ImageManager mImageManager;
    private String mPayUrl;
    private String mHost;
    /**
     * Fetched anew on each web jump. When it is null there is no bridge screen and the jump is
     * skipped.
     */
    private Class<?> mCls;
    /**
     * Loads the head image and answers through onSucc(List) and onFail on this fragment.
     */
    private GeneralImgManager mGimgMng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before any findViewById below; super.onCreateView is called last,
        // after every view and listener is in place.
        setContentView(R.layout.saler_frgt_view_user_info);

        mRlSalerInfo = (RelativeLayout) findViewById(R.id.rl_saler_info);
        mRlSalerInfo.setOnClickListener(this);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mWtvStoreName = (WinTextView) findViewById(R.id.wtv_store_name);
        mWtvStorePhone = (WinTextView) findViewById(R.id.wtv_store_phone);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        mLlCoupon.setOnClickListener(this);
        mWtvCouponNum = (WinTextView) findViewById(R.id.wtv_coupon_num);
        mLlHuiMoney = (LinearLayout) findViewById(R.id.ll_huimoney);
        mLlHuiMoney.setOnClickListener(this);
        mWtvHuiMoneyNum = (WinTextView) findViewById(R.id.wtv_huimoney_num);
        mLlWin = (LinearLayout) findViewById(R.id.ll_win);
        mLlWin.setOnClickListener(this);
        mWtvWinNum = (WinTextView) findViewById(R.id.wtv_win_num);
        mRlSendGoods = (RelativeLayout) findViewById(R.id.rl_send_goods);
        mRlSendGoods.setOnClickListener(this);
        mWdSendGoodsNum = (WinDot) findViewById(R.id.windot_send_goods_num);
        mRlReceiving = (RelativeLayout) findViewById(R.id.rl_receiving);
        mRlReceiving.setOnClickListener(this);
        mWdReceivingNum = (WinDot) findViewById(R.id.windot_receiving_num);
        mRlEvaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
        mRlEvaluate.setOnClickListener(this);
        mWdEvaluateNum = (WinDot) findViewById(R.id.windot_evaluate_num);
        mRlAllOrder = (RelativeLayout) findViewById(R.id.rl_all_order);
        mRlAllOrder.setOnClickListener(this);
        mLlPay = (LinearLayout) findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(this);
        mWtvPayNum = (WinTextView) findViewById(R.id.wtv_pay_num);
        findViewById(R.id.rl_replace_order).setOnClickListener(this);
        findViewById(R.id.rl_my_info).setOnClickListener(this);
        // updateNum uses mGimgMng and onDestroy releases it, so both depend on it being set here.
        mGimgMng = new GeneralImgManager(mActivity, this);
        mImageManager = ImageManager.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each order tile tries its tree code first and falls back to the native order screen with
        // the matching status; the other tiles open a fixed native screen or a web page.
        switch (v.getId()) {
            case R.id.rl_saler_info:
                addClickEvent("click_myinfo_userdetail", "", "", getString(R.string.CLICK_MYINFO_USERDETAIL));
                Intent intent = new Intent(mActivity, MineStoreFragment.class);
                addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_HEADIMG_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_HEADIMG_CLICK));
                NaviEngine.doJumpForward(mActivity, intent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
            case R.id.rl_my_info:
                NaviTreecodeJump.jumpByTreecode(mActivity, "wodexinxi");
                break;
            case R.id.ll_coupon:
                addClickEvent("click_myinfo_coupon", "", "", getString(R.string.CLICK_MYINFO_COUPON));
                jumpWebView("/crm/winretaildealer/myCash.do?method=mainMyCoupon", mActivity.getString(R.string.couponchoose_titlebar_text), BRIDGE_WEB_TYPE_7600);
                break;
            case R.id.ll_huimoney:
                addClickEvent("click_myinfo_points1", "", "", getString(R.string.CLICK_MYINFO_POINTS1));
                jumpWebViewByWebAddress("goldStore/homePage/index.html", mActivity.getString(R.string.winretail_my_info_hui_money), BRIDGE_WEB_TYPE_7600);
                break;
            case R.id.ll_win:
                jumpWebView("/crm/crmShakeNewWinningDetailAction.do?method=myPrize", mActivity.getString(R.string.winretail_my_info_winning), BRIDGE_WEB_TYPE_7600);
                addClickEvent("click_myinfo_prize", "", "", getString(R.string.CLICK_MYINFO_PRIZE));
                break;
            case R.id.ll_pay:
                addClickEvent("click_myinfo_prepay", "", "", getString(R.string.CLICK_MYINFO_PREPAY));
                // The user id is joined with "&", so for user id 42 the page is the act base URL +
                // "page/hdh/h5/index?&userid=42".
                mPayUrl = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ACT_ADDRESS) + "page/hdh/h5/index?";
                mCls = WinJSBridgeHelper.getBridgeContentFragment();
                // Without a bridge screen class, the click only logs its event.
                if (null != mCls) {
                    Intent chooseIntent = new Intent(mActivity, mCls);
                    chooseIntent.putExtra("contentdir", mPayUrl + "&userid=" + mUserInfo.getId());
                    chooseIntent.putExtra("contenttitle", mActivity.getString(R.string.winretail_my_info_my_pay));
                    NaviEngine.doJumpForward(mActivity, chooseIntent);
                }
                break;
            case R.id.rl_send_goods:
                addClickEvent("click_myinfo_orders_tbc", "", "", getString(R.string.CLICK_MYINFO_ORDERS_TBC));
                // Index 0 is the first child of "dingdgl" as ResourceObject.getChildNodes returns
                // it, so reordering those nodes changes which page each tile opens.
                if (null != mTreeCodeList && mTreeCodeList.size() > 0 && !TextUtils.isEmpty(mTreeCodeList.get(0))) {
                    jumpTreeCode(mTreeCodeList.get(0), "order_check");
                } else {
                    jumpToOrder("order_check");
                }
                break;
            case R.id.rl_receiving:
                addClickEvent("click_myinfo_orders_tbd", "", "", getString(R.string.CLICK_MYINFO_ORDERS_TBD));
                if (null != mTreeCodeList && mTreeCodeList.size() > 1 && !TextUtils.isEmpty(mTreeCodeList.get(1))) {
                    jumpTreeCode(mTreeCodeList.get(1), "order_checked");
                } else {
                    jumpToOrder("order_checked");
                }
                break;
            case R.id.rl_evaluate:
                addClickEvent("click_myinfo_orders_received", "", "", getString(R.string.CLICK_MYINFO_ORDERS_RECEIVED));
                if (null != mTreeCodeList && mTreeCodeList.size() > 2 && !TextUtils.isEmpty(mTreeCodeList.get(2))) {
                    jumpTreeCode(mTreeCodeList.get(2), "order_finish");
                } else {
                    jumpToOrder("order_finish");
                }
                break;
            case R.id.rl_replace_order:
                addClickEvent("page_myinfo_tixiadanrukou", "", "", getString(R.string.replace_order_title));
                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, RetailSalerReplaceOrderFragment.class), NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
            case R.id.rl_all_order:
                addClickEvent("click_myinfo_orders_all", "", "", getString(R.string.CLICK_MYINFO_ORDERS_ALL));
                // The all-order tile passes an empty status, and jumpToOrder forwards it
                // unchanged.
                if (null != mTreeCodeList && mTreeCodeList.size() > 3 && !TextUtils.isEmpty(mTreeCodeList.get(3))) {
                    jumpTreeCode(mTreeCodeList.get(3), "");
                } else {
                    jumpToOrder("");
                }
                break;
        }
    }

    /**
     * 进入我的订单
     */
    private void jumpTreeCode(String treeCode, final String orderStatus) {
        // The loader gets a null first argument. onLoadDone jumps by the tree code of the loaded
        // resource, and onLoadFailed opens the native order screen with orderStatus, so a failed
        // lookup still lands on an order list.
        NaviTreecodeJump jump = new NaviTreecodeJump(null, new LoadCallback() {
            @Override
            public void onLoadDone(ResourceObject resourceObject, int requestCode) {
                NaviTreecodeJump.jumpByTreecode(mActivity, resourceObject.getTreeCode());
            }

            @Override
            public void onLoadFailed() {
                jumpToOrder(orderStatus);
            }
        });
        // Starts the lookup; the jump happens later, in one of the two callbacks.
        jump.doJump(treeCode);
    }

    /**
     * Builds the order screen directly. orderStatus is "order_check",
     * "order_checked", "order_finish", or "" for all orders. The screen is told it was opened from
     * this page.
     */
    private void jumpToOrder(String orderStatus) {
        Intent intent = new Intent(mActivity, RetailSalerOrderCheckFragment.class);
        intent.putExtra(ORDERSTATUS, orderStatus);
        intent.putExtra(BYMYINFO, true);
        NaviEngine.doJumpForward(mActivity, intent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    /**
     * 通过webAddress 跳转
     *
     * @param postfix
     */
    private void jumpWebViewByWebAddress(String postfix, String title, int type) {
        // Uses the WEB_ADDRESS base and joins the user id with "?" because postfix is a bare path.
        // For example, "goldStore/homePage/index.html" with id 42 becomes base +
        // "goldStore/homePage/index.html?userid=42".
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        String htmlUrl = mHost + postfix + "?userid=" + mUserInfo.getId();
        switch (type) {
            // 7600 needs the bridge class; if it is null, nothing opens.
            case BRIDGE_WEB_TYPE_7600:
                mCls = WinJSBridgeHelper.getBridgeContentFragment();
                if (null != mCls) {
                    Intent couponIntent = new Intent(mActivity, mCls);
                    couponIntent.putExtra("contentdir", htmlUrl);
                    couponIntent.putExtra("contenttitle", title);
                    NaviEngine.doJumpForward(mActivity, couponIntent);
                }
                break;
            case BRIDGE_WEB_TYPE_7601:
                WinCordovaHelper.startWebContentActivity(mActivity, htmlUrl, title);
                break;
        }
    }

    private void jumpWebView(String postfix, String title, int type) {
        // Uses the navigation host and joins the user id with "&", because each postfix passed
        // here already carries "?method=...". For example, the coupon postfix with id 42 ends in
        // "myCash.do?method=mainMyCoupon&userid=42".
        mHost = NaviHelper.getNavieAddress();
        String htmlUrl = mHost + postfix + "&userid=" + mUserInfo.getId();
        switch (type) {
            case BRIDGE_WEB_TYPE_7600:
                mCls = WinJSBridgeHelper.getBridgeContentFragment();
                if (null != mCls) {
                    Intent couponIntent = new Intent(mActivity, mCls);
                    couponIntent.putExtra("contentdir", htmlUrl);
                    couponIntent.putExtra("contenttitle", title);
                    NaviEngine.doJumpForward(mActivity, couponIntent);
                }
                break;
            case BRIDGE_WEB_TYPE_7601:
                WinCordovaHelper.startWebContentActivity(mActivity, htmlUrl, title);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The state is stored before updateNum, so hiding the page skips the refresh and showing
        // it again runs the refresh.
        mIsHiddenState = hidden;
        updateNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume as well, as long as the page is not hidden.
        updateNum();
    }

    /**
     * Does nothing while the page is hidden or mUserMgr is null. Otherwise it reloads mUserInfo
     * and rebuilds mTreeCodeList. Only when a user exists does it set the name and phone and send
     * the image and count requests.
     */
    private void updateNum() {
        if (!mIsHiddenState) {
            if (null != mUserMgr) {
                WinLog.t();
                mUserInfo = mUserMgr.getUserInfo();
                //代发货-？，代收货-？，待评价-？直接读取treeCode，再跳转
                ArrayList<ResourceObject> orderNodes = ResourceObject.getChildNodes("dingdgl");
                // Cleared first, so that codes from an earlier user or tree cannot shift the tile
                // indexes.
                mTreeCodeList.clear();
                for (ResourceObject res : orderNodes) {
                    mTreeCodeList.add(res.getTreeCode());
                }

                // 切换为最新用户
                if (null != mUserInfo) {
                    // A null store name shows as empty text.
                    mWtvStoreName.setText(mUserInfo.getString("storename") == null ? "" : mUserInfo.getString("storename"));
                    String phone = (mUserInfo.getString("mobile")) == null ? "" : mUserInfo.getString("mobile");
                    if (!TextUtils.isEmpty(phone)) {
                        // Only numbers longer than 7 characters are masked, so "13812345678" shows
                        // as "138****5678". Shorter or empty numbers leave the phone view as it
                        // was.
                        if (phone.length() > 7) {
                            String subPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                            mWtvStorePhone.setText(subPhone);
                        }
                    }
                    mGimgMng.getGeneralImgs(mUserInfo.getId());
                    // Each call makes a new ProdCountCallBack, which holds this fragment only
                    // weakly.
                    mMallManager.getOrderCount(mActivity, mUserInfo.getId(), 1, new ProdCountCallBack(this));//获取商城数量
                }
            }
        }
    }

    @Override
    public void onFail(int errcode, String errMsg) {
        // The server message is shown when there is one; otherwise the text comes from the error
        // code.
        if (!TextUtils.isEmpty(errMsg)) {
            WinToast.show(mActivity, errMsg);
        } else {
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errcode));
        }
    }

    @Override
    public void onSucc(List<M898Response> responses) {
        new ForeTask() {
            @Override
            public void onFore() {
                // Only the first item of the first response is used. An empty list, empty items or
                // an empty purl leave mIvHead unchanged.
                if (null != responses && !responses.isEmpty()) {
                    M898Response response = responses.get(0);
                    if (null != response.getItems() && !response.getItems().isEmpty()) {
                        M898Response.M898ResponseItem item = response.getItems().get(0);
                        if (!TextUtils.isEmpty(item.getPurl())) {
                            mImageManager.displayImage(item.getPurl(), mIvHead, getRountDisplayImageOptions(), 360);
                        }
                    }
                }
            }

        }.start();
    }

    /**
     * The default head drawable is shown while loading, for an empty URL and on failure. Images
     * are cached in memory and on disk and decoded as RGB_565.
     */
    private ImageOptions getRountDisplayImageOptions() {
        return new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.saler_icon_mmbr_info_head_default)
                .showImageForEmptyUri(R.drawable.saler_icon_mmbr_info_head_default)
                .showImageOnFail(R.drawable.saler_icon_mmbr_info_head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Required by the callback interface but left empty; this page handles head images in
     * onSucc(List).
     */
    @Override
    public void onSucc(JSONObject object) {

    }

    @Override
    public void onSucc(M898Response response) {

    }

    /**
     * Required by an implemented interface; it has no effect on this page.
     */
    @Override
    public void setCurrent(int position) {

    }

    /**
     * Static and holding the fragment through a WeakReference, so a pending count request does not
     * keep a destroyed fragment in memory.
     */
    static class ProdCountCallBack implements IMallCallback<List<M731OrderCountResponse>> {
        private WeakReference<FcMyUserInfoFragment> mFragmentRef;

        public ProdCountCallBack(FcMyUserInfoFragment fragment) {
            mFragmentRef = new WeakReference<FcMyUserInfoFragment>(fragment);
        }

        @Override
        public void onFail(int errcode, String errmsg, String extra) {
            // If the fragment has been collected, the error is dropped.
            if (null != mFragmentRef.get()) {
                WinToast.show(mFragmentRef.get().mActivity, ErrorInfoConstants.getErrMsg(errcode));
            }
        }

        @Override
        public void onSucc(final List<M731OrderCountResponse> responses, final String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    try {
                        FcMyUserInfoFragment fragment = mFragmentRef.get();
                        // The fragment may be collected before the foreground task runs, so the
                        // reference is checked again here.
                        if (null == fragment) {
                            return;
                        }
                        // The four summary numbers come from the raw json, not from responses, and
                        // each view changes only when its key is present. Invalid json throws
                        // here, so no view or dot updates and no message is sent.
                        JSONObject jasonObj = new JSONObject(json);
                        if (jasonObj.has("coupons")) {
                            fragment.mWtvCouponNum.setText(jasonObj.getString("coupons"));
                        }
                        if (jasonObj.has("hcoin")) {
                            fragment.mWtvHuiMoneyNum.setText(jasonObj.getString("hcoin"));
                        }
                        if (jasonObj.has("myWinning")) {
                            fragment.mWtvWinNum.setText(jasonObj.getString("myWinning"));
                        }
                        if (jasonObj.has("myReserve")) {
                            fragment.mWtvPayNum.setText(jasonObj.getString("myReserve"));
                        }
                        int cntNew = 0;
                        // Each response carries one order status, and its counts arrive as
                        // strings.
                        for (int i = 0; i < responses.size(); i++) {
                            String orderStatus = responses.get(i).orderStatus;
                            int count = 0;
                            try {
                                // A total that cannot be parsed counts as 0, so the send-goods or
                                // receiving dot is set to 0.
                                count = Integer.parseInt(responses.get(i).orderTotalCount);
                            } catch (Exception e) {
                                count = 0;
                            }
                            if (TextUtils.equals(orderStatus, "order_check")) {
                                fragment.mWdSendGoodsNum.setWinCount(count);
                            } else if (TextUtils.equals(orderStatus, "order_checked")) {
                                fragment.mWdReceivingNum.setWinCount(count);
                            } else if (TextUtils.equals(orderStatus, "order_finish")) {
                                // The evaluate dot shows orderNewCount rather than the total. If
                                // that value fails to parse, the dot keeps its previous count.
                                try {
                                    int newCount = Integer.parseInt(responses.get(i).orderNewCount);
                                    fragment.mWdEvaluateNum.setWinCount(newCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // cntNew sums orderNewCount over every status and counts unparseable
                            // values as 0, so new counts "2", "x" and "3" give 5.
                            try {
                                int newCount = Integer.parseInt(responses.get(i).orderNewCount);
                                cntNew = cntNew + newCount;
                            } catch (Exception e) {
                                cntNew = cntNew + 0;
                            }
                        }
                        //更新到通信录小红点角标
                        MallLocalizeUtil.sendMessage(new MessageBeanBuilder.Builder().setOrder(true).setCntNew(cntNew).setIm(false).setImNew(0).build());

                    } catch (JSONException e) {
                        // Only JSONException is caught here; number parse errors are handled
                        // inside the loop.
                        WinLog.e(e);
                    }
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        // Both managers are released before super.onDestroy runs.
        mGimgMng.onDestroy();
        mMallManager.onDestroy();
        super.onDestroy();
    }
}
