/*
 * Shows a paged, pull-to-refresh list of retail orders filtered by a status code, and routes each
 * row action (reorder, pay, cancel, confirm receipt, chat, details, logistics and abnormal H5
 * pages, photos) to the presenter, a server order operation or another screen. loadOrders asks
 * OrderPresenter for one page, and the presenter answers through getOrderSuccess or getOrderError,
 * which merge pages into mOrders and release the mLoading guard. Coordinates from BaiduMapHelper
 * are copied into string fields by onLocationObtained; they gate the pay, cancel and receipt
 * actions and are sent with every 762 request. Order operations go through getProtocol762 and
 * Callback762, and results from detail, photo, pay and H5 screens return through onActivityResult,
 * which mostly reloads page 1.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderImpl;
import solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RecyclerOrderAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderViewHolder;
import solridor.zct.hsgd.wincrm.frame.view.PayTypeSelectPopWindow;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.nimhelper.entiy.OrderEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.fragment.RetailDealerOrderPhotoFragment;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.hxdorder.utils.OrderConstant;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * 订单主页面
 */

public class RetailSalerOrderCheckFragment extends WinResBaseFragment implements View.OnClickListener,IOrderImpl, IOrderConstants {
    /**
     * Page size sent with every order request; a page shorter than this means there is no next
     * page, so load-more is switched off.
     */
    public static final int PAGE_SIZE = 20;
    private String mOrderStatus; // 订单的传入状态
    private boolean mLoading = false;
    /**
     * Set by loadOrders before each request and copied into mPageNo only when a non-empty page
     * arrives, so a failed or empty load-more never advances the page; a value of 1 also makes
     * getOrderSuccess clear the list first.
     */
    private int mTmpPageNo; // 临时记录当前请求的页码
    private int mPageNo;    // 当前页码
    private RecyclerOrderAdapter mRecyAdapter;
    private SuperRefreshRecyclerView mRecycleView;
    /**
     * Total order count from the server, shown in the title by initTitle; orderListRefresh lowers
     * it by one for each row removed locally.
     */
    private int mOrderCount = 0;
    private List<M731Response> mOrders;
    /**
     * 调启订单详情界面码
     */
    private static final int REQ_CODE = 8215;

    /**
     * Request code for the pay page opened by toHuiPay; on return the shared "hpreq" flag decides
     * whether the list reloads.
     */
    private static final int REQ_HUI_PAY = 8216;
    /**
     * Used only when mRequest is true, so that onActivityResult can read the H5 page's refresh
     * flag.
     */
    private static final int H5_REQUEST_CODE = 100;

    /**
     * Coordinates as strings, overwritten by every onLocationObtained call; they stay null until
     * the first call, and UtilsLocation.isLocationed checks them before pay, cancel and receipt
     * actions.
     */
    private String mLongitude;
    private String mLatitude;
    private String mLocationAccuracy;
    private String mCoordinateType;
    private String mOrderSource; //订单的来源
    /**
     * Set only when BaiduMapHelper reports a fix, and checked only by the cash-on-delivery receipt
     * action.
     */
    private String mLat;
    private String mLon;

    /**
     * Numeric filter derived in loadOrders: 7 for order_finish, 6 for order_checked, 1 for
     * order_check, 0 for any other status; orderManager and Callback762 treat 0 as the unfiltered
     * list.
     */
    private int mStatus;//订单状态
    private Button mButton;
    /**
     * Raised before leaving for another page after an action; onResume clears it and reloads page
     * 1 once.
     */
    private boolean mIsSubmitOrder;
    private OrderPresenter mPresent;
    /**
     * Taken from the launching intent's "bundledata" bundle and passed to every getOrders call as
     * the dealer filter.
     */
    private String mHuiChatDealerId;

    /**
     * Holds the callback of the latest 762 request; it is handed to getWRPFromField and dropped in
     * onDestroy.
     */
    private Callback762 mCallback762;

    private LinearLayout mNoOrderLayout; //无订单布局

    private boolean mIsByMyinfo = false;//是否是我的资料入口

    /**
     * Written by the logistics and abnormal row actions just before jumpH5, which reads it to
     * choose between a plain jump and a jump for result.
     */
    private boolean mRequest = false; //h5界面请求标识

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_retail_orders_layout);
        // Clears the order number and pay type that toHuiPay and toPayUrlPage store, so each visit
        // starts with no pending pay order.
        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo",null);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType",null);
        // The presenter must exist before startLocationObtain, which registers its receiver
        // through it.
        mPresent = new OrderPresenter(this, mInflater);
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        mNoOrderLayout = (LinearLayout) findViewById(R.id.ll_no_oder);
        mButton = (Button) findViewById(R.id.btn_tiaozhuan);

        // Location is started as soon as the view is built, so coordinates may be ready by the
        // time a row action needs them.
        startLocationObtain();

        List<String> mList = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.time_select);
        for (String item : array) {
            mList.add(item);
        }
        mOrders = new ArrayList<>();

        mButton.setOnClickListener(this);

        mRecycleView = (SuperRefreshRecyclerView) findViewById(R.id.retail_orders_recycleview);

        // The adapter is built over the same mOrders list that getOrderSuccess fills, and setDatas
        // is called again after every change.
        mRecyAdapter = new RecyclerOrderAdapter(mActivity, mOrders, mOrderListener);
        mRecycleView.setAdapter(mRecyAdapter);
        mRecycleView.setListener(mPullRefreshListener);

        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mHuiChatDealerId = (String) bundle.get("resdesc");
        }

        // No orders are requested here; the first load waits for onResourceDownloadSuccess, when
        // the status code is known.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Refresh always restarts at page 1; load-more asks for the page after the last one that
     * loaded, e.g. after pages 1 and 2 mPageNo is 2 and page 3 is requested.
     */
    private IPullRefreshListViewListener mPullRefreshListener = new IPullRefreshListViewListener() {

        @Override
        public void onRefresh() {
            addClickEvent(mActivity, "RETAIL_REFRESH_CLICK", "", "", mActivity.getString(R.string.RETAIL_REFRESH_CLICK));
            loadOrders(1);
        }

        @Override
        public void onLoadMore() {
            loadOrders(mPageNo + 1);
        }
    };

    private OrderViewHolder.IRetailOrderListener mOrderListener = new OrderViewHolder.IRetailOrderListener() {

        @Override
        public void orderCallback(int operType, final M731Response order) {
            switch (operType) {
                case ACTION_TO_CART:
                    // 重新下单
                    mPresent.addItemToCart(mActivity, order);
                    break;
                case ACTION_PAY_NOW:
                    // Paying is dropped silently without coordinates; otherwise the presenter
                    // fetches pay types and answers in getSelectPayTypeSuccess.
                    if (!UtilsLocation.isLocationed(mLatitude, mLongitude)) {
                        return;
                    }
                    // 立即付款 查看可用的支付方式
                    mPresent.getPayTypes(order,mLatitude,mLongitude);

                    break;
                case ACTION_TO_CALL:
                    // 联系商家
                    NaviEngine.doJumpToCallPhone(mActivity, getString(R.string.scan_error_telephone));

                    break;
                case ACTION_CHAT_ONLINE:
                    // 联系业务员
                    mOrderSource = order.orderSource;
                    addClickEvent(mActivity, "COMMON_ORDERMANAGE_CHATBTN_CLICK", "", "",
                            getString(R.string.common_ordermanage_chatbtn_click));
                    mPresent.chatToDealer(order);
                    break;
                case ACTION_ORDER_CLICK:
                    // 查看订单
                    lookupOrder(order);
                    break;
                case ACTION_EVALUATION:
                    // The flag makes onResume reload the list when the user comes back from the
                    // page orderManager opens.
                    mIsSubmitOrder = true;
                    orderManager(order);
                    break;
                case ACTION_CANCEL_ORDER:
                    // 需要判断定位
                    if (!UtilsLocation.isLocationed(mLatitude, mLongitude)) {
                        return;
                    }
                    String msg = String.format(mActivity.getString(R.string.RETAIL_ORDER_CANCEL_CLICK), order.orderNo);
                    addClickEvent(mActivity, "RETAIL_ORDER_CANCEL_CLICK", "", "", msg);
                    // The order is cancelled only after the user accepts the two-button dialog;
                    // the OK runnable sends operation 1 through cancelOwnOrder.
                    mActivity.createDialog(new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS).setMsgTxt(getString(R.string.retial_cancel_order_confrim)).
                            setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    cancelOwnOrder(order);
                                }
                            })).show();
                    break;
                case ACTION_GOODS_FINISH:
                    // 需要判断定位
                    if (!UtilsLocation.isLocationed(mLatitude, mLongitude)) {
                        return;
                    }
                    goodFinish(order);
                    break;
                case ACTION_REL_TIME_FINISH: // 专为货到付款
                    // 需要判断定位
                    if (!UtilsLocation.isLocationed(mLat, mLon)) {
                        startLocationObtain();
                        return;
                    }
                    goodFinish(order);
                    break;
                case ACTION_HPH_SHOW_LOGISTICS://物流信息
                    mRequest = false;
                    String express_title = getString(R.string.retail_order_logistics);
                    String express_url = "hph_hui_fang/index.html#/checkExpress";
                    jumpH5(order, express_url, express_title);
                    break;
                case ACTION_HPH_SHOW_ABNORMAL:// 异常处理
                    mRequest = true;
                    String error_title = getString(R.string.retail_order_abnormal);
                    String error_url = "hph_hui_fang/index.html#/abnormalAppeal";
                    jumpH5(order, error_url, error_title);
                    break;
                // Opens the photo page in view mode, passing the order and ACTION_TO_LOOK_PHOTO as
                // the source.
                case 11:// 查看照片：以查看方式打开送货照片
                    Intent photo = new Intent(mActivity, RetailDealerOrderPhotoFragment.class);
                    photo.putExtra(OrderConstant.EXTRA_ORDER_INFO, order);
                    photo.putExtra(OrderConstant.SOURCE, String.valueOf(OrderConstant.ACTION_TO_LOOK_PHOTO));
                    NaviEngine.doJumpForward(mActivity, photo);
                    break;
            }
        }
    };

    /**
     * H5界面跳转
     */
    private void jumpH5( M731Response order, String urlSuffix,String title){
        // The order number travels through TempData, not through the URL, which is the web base
        // address plus the given hash route.
        TempData.put("orderNo",order.orderNo);
        String baseUrl = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        String url = baseUrl + urlSuffix; //获取配置地址
        // 路由跳转信息
        Class<?> webFragmentClass = WinJSBridgeHelper.getBridgeContentFragment();
        // When no bridge fragment class is available, the tap does nothing.
        if (null != webFragmentClass) {
            Intent intent = new Intent(mActivity, webFragmentClass);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", title);
            if(mRequest){
                NaviEngine.doJumpForwardWithResult(mActivity,intent,H5_REQUEST_CODE);
            }else {
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    }

    /**
     * 根据订单判断下一步去向
     * 待付款获取支付方式
     * @param order
     */
    private void goodFinish(final M731Response order) {
        String dialogMsg = String.format(getString(R.string.RETAIL_CONFIRM_RECEIPT_CLICK_DEALER), order.orderNo);
        addClickEvent(mActivity, "RETAIL_CONFIRM_RECEIPT_CLICK", "", "", dialogMsg);
        // There are three outcomes. An unpaid online order whose payInfo is not "1" goes to
        // choosing a pay type, after the delivery photos if it needs them. An order with no arrival date and payInfo not "1" only shows a wait
        // toast. Every other order is asked for confirmation and then sent as operation 4.
        if (order.onlinePayStatus == 0 && !"1".equals(order.payInfo) && "1".equals(order.isNeedPhoto)) {
            // The photo page is opened for result; onActivityResult continues to pay-type
            // selection when it returns RESULT_PHOTO_TOPAY or RESULT_HDHTHD.
            Intent intent = new Intent(mActivity, RetailDealerOrderPhotoFragment.class);
            intent.putExtra(OrderConstant.EXTRA_ORDER_INFO, order);
            intent.putExtra(OrderConstant.ISSKIPPHOTO, order.isSkipPhoto);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, OrderConstant.REQUEST_PHOTO_CODE);
        } else if (order.onlinePayStatus == 0 && !"1".equals(order.payInfo)) {
            mPresent.getPayTypes(order,mLatitude,mLongitude);
        } else if (TextUtils.isEmpty(order.arrivalDate) && !"1".equals(order.payInfo)) {
            WinToast.show(getApplicationContext(), getResources().getString(R.string.please_waite_order_ok));
        }else{
            // Coordinates are refreshed before the dialog so the operation 4 request carries the
            // latest location.
            onLocationObtained();
            mActivity.createDialog(new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS).setMsgTxt(getString(R.string.retail_order_sure))
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            makesurOrder(order);
                        }
                    })).show();
        }
    }

    @Override
    public void getOrderSuccess(List<M731Response> orderList, int totalCount) {
        // Both the refresh and load-more indicators stop whatever the page contained.
        mRecycleView.setRefreshing(false);
        mRecycleView.setLoadingMore(false);
        mRecycleView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
        mOrderCount = totalCount;
        initTitle();

        // A null or empty page disables load-more and leaves mPageNo unchanged.
        if (orderList == null || orderList.isEmpty()) {
            mRecycleView.setLoadingMoreEnable(false);
        } else {
            mPageNo = mTmpPageNo; // 查询成功才赋值
            // A full page keeps load-more on: 20 orders enable it, 7 orders disable it.
            if (orderList.size() < PAGE_SIZE) {
                mRecycleView.setLoadingMoreEnable(false);
            } else {
                mRecycleView.setLoadingMoreEnable(true);
            }
        }
        // Page 1 clears the list even when the reply is empty, so a reload that returns nothing
        // shows the empty layout and its button.
        if (mTmpPageNo == 1) {
            // 第一页的时候清空
            mOrders.clear();
        }
        if (orderList != null) {
            mOrders.addAll(orderList);
        }

        if (mOrders == null || mOrders.isEmpty()) {
            mRecycleView.setVisibility(View.GONE);
            mNoOrderLayout.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
        } else {
            mRecycleView.setVisibility(View.VISIBLE);
            mNoOrderLayout.setVisibility(View.GONE);
            mRecyAdapter.setDatas(mOrders);
        }
        // Releasing the guard here lets the next loadOrders call through.
        mLoading = false;
    }

    @Override
    public void getOrderError(int errorCode) {
        mRecycleView.setRefreshing(false);
        mRecycleView.setLoadingMore(false);
        mRecycleView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
        // Only the no-more-data error disables load-more; other errors keep it on, and since
        // mPageNo did not move, a retry asks for the same page.
        if (errorCode == ErrorInfoConstants.ERR_NO_MORE_DATA) {
            mRecycleView.setLoadingMoreEnable(false);
        } else {
            mRecycleView.setLoadingMoreEnable(true);
        }
        mLoading = false;
    }

    @Override
    public void chatToDealer(M731Response order, HxUserInfo userInfo) {
        // Without user info nothing happens; without a chat id only a toast is shown.
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getHxId())) {
            ChatProtocolEntity entity = new ChatProtocolEntity();
            //项目名称
            entity.setProject("winretaildealer");
            entity.setDealerPhoneNumber(userInfo.getMobile());
            // 直营和亲传没有业务员，不带业务员和订单信息
            if (!"HDHTHD".equals(mOrderSource) && order != null) {
                // 业务员id
                entity.setSalerId(order.saler.id);
                entity.setSalerPhoneNumber(order.saler.phone);

                entity.setDealerId(order.dealer.id);
                entity.setDealerPhoneNumber(userInfo.getMobile());

                entity.setLat(order.saler.latitude);
                entity.setLot(order.saler.longitude);
                // The tree code is added only when resource data is present, e.g. not when opened
                // from my info without a tree node.
                if (mResObj != null) {
                    //订单
                    entity.setTreeCode(mResObj.getResData().getSpec());
                }

                OrderEntity orderEntity = new OrderEntity();
                List<String> productAvatarList = new ArrayList<>();
                // amount adds up product counts and typeAmount counts product entries: products
                // with counts 3 and 5 give amount 8 and typeAmount 2.
                int amount = 0;
                int typeAmount = 0;
                if (order.products != null && !order.products.isEmpty()) {
                    for (Product731 product : order.products) {
                        productAvatarList.add(product.imageUrl);
                        amount = amount + product.count;
                        typeAmount++;
                    }
                }
                orderEntity.setProductAvatarList(productAvatarList);
                orderEntity.setOrderId(order.orderNo);
                orderEntity.setAmount(amount);
                orderEntity.setTypeAmount(typeAmount);
                orderEntity.setOrderPrice(order.getRealTotalPrice());

                entity.setOrderEntity(orderEntity);
            }

            ImChatInfo imInfo = new ImChatInfo();
            imInfo.setEntity(entity);
            // 窗体
            imInfo.setActivity(mActivity);

            // 经销商名称
            imInfo.setUserName(userInfo.getStoreName());
            // 昵称
            imInfo.setUserNick(userInfo.getNickName());
            // 经销商环信id
            imInfo.setUserHxId(userInfo.getHxId().toLowerCase());
            // 经销商环信customerId
            imInfo.setUserCustomId(userInfo.getCustomerId());
            WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(imInfo);
        } else {
            WinToast.show(getApplicationContext(), R.string.dealer_not_open_chat_funcation);
        }
    }

    /**
     * 慧支付成功
     */
    @Override
    public void paySuccess() {
        loadOrders(1);
    }

    /**
     * 更新订单状态成功
     */
    @Override
    public void updateOrderStateSuccess() {
        loadOrders(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail page: RESULT_OK empties the list on screen at once and then
        // reloads page 1, while a result code equal to REQ_CODE reloads without clearing first;
        // either reload is dropped if a load is already running.
        if (REQ_CODE == requestCode) {
            // 详情操作后返回
            if (Activity.RESULT_OK == resultCode) {
                // 需要刷新
                mPageNo = 1;
                mOrders.clear();
                mRecyAdapter.setDatas(mOrders);
                loadOrders(mPageNo);
            } else if(REQ_CODE == resultCode) {
                loadOrders(1);
            }
        } else if (OrderConstant.REQUEST_PHOTO_CODE == requestCode && (OrderConstant.RESULT_PHOTO_TOPAY == resultCode
                || OrderConstant.RESULT_HDHTHD == resultCode)) {
            // The order to pay is read from the photo page's result intent, not from the row that
            // opened it.
            mPresent.getPayTypes((M731Response) data.getParcelableExtra(OrderConstant.EXTRA_M731RESPONSE), mLatitude, mLongitude);
        }else if (REQ_HUI_PAY == requestCode){
            // 判断慧支付成功刷新订单
            if (UtilsSharedPreferencesCommonSetting.getBooleanValue("hpreq")){
                // The flag is reset before reloading, so later returns to this screen do not
                // reload again.
                UtilsSharedPreferencesCommonSetting.setBooleanValue("hpreq",false);
                loadOrders(1);
            }
        }else if(H5_REQUEST_CODE == requestCode){
            // The H5 page reports through TempData; the key is removed at once so a stale value
            // cannot trigger a later reload.
            boolean isOk = TempData.getBool("refresh",false);
            TempData.remove("refresh");
            if (isOk){
                loadOrders(1);
            }
        }
    }

    private void cancelOwnOrder(final M731Response order) {
        showProgressDialog();
        if (order != null) {
            // Coordinates are refreshed before sending operation 1 so the cancel request carries
            // the current location.
            onLocationObtained();
            getProtocol762(order, 1);
        }
    }

    /**
     * 订单操作成功后从列表中移除并刷新
     */
    private void orderListRefresh(M731Response order) {
        if (order != null) {
            // The row is taken out of the local list without a server reload, and the count and
            // title follow it.
            mOrders.remove(order);
            mOrderCount--;
        }

        initTitle();
        mRecyAdapter.setDatas(mOrders);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // From my info the status comes from the intent extra; otherwise it is the resource's sap
        // code, and the first page load starts here.
        mIsByMyinfo = getIntent().getBooleanExtra("byMyInfo", false);
        if (mIsByMyinfo) {
            mOrderStatus = getIntent().getStringExtra("orderStatus");
        } else {
            mOrderStatus = mResObj.getResData().getSapCode();
        }
        loadOrders(1);
        showRefreshBtn();
    }

    private void showRefreshBtn() {
        // Only the order_checked list gets the title-bar refresh button.
        if ("order_checked".equals(mOrderStatus) && mTitleBarView != null) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnTitle(getString(R.string.flash));
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addClickEvent(mActivity, "RETAIL_REFRESH_CLICK", "", "", mActivity.getString(R.string.RETAIL_REFRESH_CLICK));
                    loadOrders(1);
                }
            });
        }
    }

    private void loadOrders(int pageNo) {
        // Only one order request runs at a time. mLoading is cleared only in getOrderSuccess and
        // getOrderError, and any loadOrders call made in between is dropped, including a pull
        // refresh or a reload to page 1.
        if (mLoading) {
            return;
        }
        mTmpPageNo = pageNo;
        mLoading = true;
        // The progress dialog is shown only for page 1, not for load-more.
        if (pageNo == 1) {
            showProgressDialog();
        }
        // Example: "order_checked" maps to 6, while null or an unknown code keeps 0.
        mStatus = 0;
        if ("order_finish".equals(mOrderStatus)) {
            mStatus = 7;
        } else if ("order_checked".equals(mOrderStatus)) {
            mStatus = 6;
        } else if ("order_check".equals(mOrderStatus)) {
            mStatus = 1;
        }

        // The status filter, page, page size and dealer id go to the presenter, which answers
        // through getOrderSuccess or getOrderError.
        mPresent.getOrders(mStatus, pageNo, PAGE_SIZE, null, mHuiChatDealerId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is rebuilt on each resume because mOrderCount may have changed while another
        // page was open.
        initTitle();
        showRefreshBtn();

        // Reloads once after a pay, evaluation, receipt or cart action that left this screen.
        if (mIsSubmitOrder) {
            mIsSubmitOrder = false;
            loadOrders(1);
        }
    }

    private void initTitle() {
        String title = "";
        // Opened from my info, the title is derived from the status, written back into mTitle and
        // given a back button; otherwise the existing mTitle is used unchanged.
        if (mIsByMyinfo) {
            if ("order_finish".equals(mOrderStatus)) {
                title = getString(R.string.winretail_order_status_finished);
            } else if ("order_checked".equals(mOrderStatus)) {
                title = getString(R.string.winretail_my_info_receiving);
            } else if ("order_check".equals(mOrderStatus)) {
                title = getString(R.string.winretail_order_status_unchecked);
            } else {
                title = getString(R.string.winretail_my_info_all_order);
            }
            mTitle = title;
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            });
        } else {
            title = mTitle;
        }

        // With a count, the formatted count string is appended to the title, e.g. 12 orders show
        // the title followed by the text built from title_message_order_count and 12; a count of 0
        // shows the title alone.
        if (mOrderCount > 0) {
            String value = String.format(mActivity.getString(R.string.title_message_order_count), mOrderCount);
            mTitleBarView.setTitle(title + value);
        } else {
            mTitleBarView.setTitle(title);
        }
    }

    private void startLocationObtain() {
        // The receiver is registered through the presenter before the location service starts;
        // handleReceiver then copies the fix into the fields.
        mPresent.registerRecevier();
        BaiduMapHelper.startLocationService(mActivity);
    }

    @Override
    public void handleReceiver() {
        onLocationObtained();
    }


    @Override
    public void getSelectPayTypeSuccess(final M731Response response, List<PayTypesInfo> payTypes) {
        // 获取支付方式成功
        if (!UtilsCollections.isEmpty(payTypes)) {
            // A single pay type "10" skips the popup and updates the order directly; any other
            // list opens the selection popup.
            PayTypesInfo payType = payTypes.get(0);
            if (payTypes.size() == 1 && "10".equals(payType.getPayType())) {
                // 走简单下单流程
                mPresent.updateOrderState(mActivity, response, "10", null);
            } else {
                PayTypeSelectPopWindow subPop = new PayTypeSelectPopWindow(mActivity, mActivity.getWindow().getDecorView(), response, payTypes);
                subPop.setPayMethodCallBack(new PayTypeSelectPopWindow.IPayInfoCallback() {
                    @Override
                    public void transforMethod(String payMethod, String payDiscount, String payParam) {
                        // A chosen method is applied only for a user with an id; a non-empty
                        // discount string is parsed into the order before its state is updated.
                        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
                            if(!TextUtils.isEmpty(payDiscount)){
                                response.payDiscount = Double.parseDouble(payDiscount);
                            }
                            mPresent.updateOrderState(mActivity, response, payMethod, payParam);
                        }
                    }
                });
            }
        } else {
            // An empty or null pay type list ends with an error toast.
            WinToast.show(getApplicationContext(), R.string.mall_request_error);
        }
    }

    @Override
    public void goToShoppingCart() {
        // Like paying, opening the cart requires coordinates; the flag reloads the list when the
        // user returns.
        if (!UtilsLocation.isLocationed(mLatitude, mLongitude)) {
            return;
        }
        mIsSubmitOrder = true;
        NaviTreecodeJump.jumpByTreecode(mActivity, "gouwuche");
    }

    /**
     * 去慧支付
     *
     * @param order
     * @param payType
     */
    @Override
    public void toHuiPay(M731Response order, String payType) {
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
        // Order number and pay type are kept in shared preferences for the pay page, which is
        // opened for result under REQ_HUI_PAY; the tree code depends on isUatCondition.
        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo",order.orderNo);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType",payType);
        if (UtilsConfigProperties.isUatCondition()){
            jump.doJump("33bc4d3d-04eb-421e-bd83-ea2a6fe05c3b",REQ_HUI_PAY);
        }else {
            jump.doJump("079eec15-d2a3-4379-a241-4437e007109b",REQ_HUI_PAY);
        }
    }

    @Override
    public void toPayUrlPage(M731Response order, String url, String payType) {
        WinLog.t(url);
        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo",order.orderNo);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType",payType);
        // The given url is relative and is appended to the web base address, then opened in the
        // bridge web view with the wallet title; no result is awaited.
        String baseUrl = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        String jumpUrl = baseUrl + url;
        Intent intent = new Intent();
        intent.putExtra("contentdir", jumpUrl);
        String title = getString(R.string.winretail_pay_mode_qianbao);
        intent.putExtra("contenttitle", title);
        WinRetailHelper.getBridgewebViewFragment(mActivity,intent,null);
    }

    /**
     * 取定位成功后经纬度
     */
    public void onLocationObtained() {
        // Longitude and latitude are always overwritten from the helper's current values turned
        // into strings, while mLat and mLon change only when isGetted is true.
        Location location = BaiduMapHelper.getLocation(mActivity);
        mLongitude = BaiduMapHelper.getLongitude() + "";
        mLatitude = BaiduMapHelper.getLatitude() + "";
        if (BaiduMapHelper.isGetted()){
            mLat = BaiduMapHelper.getLatitude() + "";
            mLon = BaiduMapHelper.getLongitude() + "";
        }
        // Coordinate type and accuracy radius come from the location extras; without a location
        // they keep their previous values.
        if (location != null) {
            Bundle extras = location.getExtras();
            mCoordinateType = extras.getString("bd_coortype");
            mLocationAccuracy = String.valueOf(extras.getFloat("bd_raduis"));
        }
    }

    private void lookupOrder(M731Response order) {
        // The detail page gets the order and the resource spec as "serial" (null without resource
        // data) and returns under REQ_CODE.
        Intent intent = new Intent(mActivity, RetailSalerOrderInfoFragment.class);
        intent.putExtra("extra_order_info", order);
        intent.putExtra("serial", mResObj == null ? null : mResObj.getResData().getSpec());
        NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_CODE);
    }

    private void orderManager(M731Response order) {
        // Opened from my info without a tree node there is no page to go on to, so the list
        // reloads at once, as it would on coming back from that page.
        if (mResObj == null) {
            loadOrders(1);
            return;
        }
        String spec = "";
        // An order with status 1 in the unfiltered list goes to the node named by the product
        // code; every other case uses the spec.
        if (order.status == 1 && mStatus == 0) {
            spec = mResObj.getResData().getProductCode();
        } else {
            spec = mResObj.getResData().getSpec();
        }
        Bundle bundle = new Bundle();
        // The next page receives the order number under "resdesc".
        bundle.putString("resdesc", order.orderNo);
        NaviTreecodeJump.doJump(mActivity, bundle, spec);
    }


    /**
     * 确认收货请求
     *
     * @param order
     */
    private void makesurOrder(M731Response order) {
        // Operation 4 confirms receipt; on success Callback762 raises mIsSubmitOrder and moves on
        // through orderManager.
        getProtocol762(order, 4);
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        // The presenter is released and the listener and callback references dropped.
        mPresent.onDestroy();
        mOrderListener = null;
        mCallback762 = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The button in the empty-list layout returns to the main activity at tab 0.
        if (view.getId() == R.id.btn_tiaozhuan) {
            WinLog.t();
            NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
            jump.toMainActivity(0);
        }
    }

    /**
     * 订单操作
     *
     * @param order
     * @param op_type 1 取消订单; 3 核单; 4 确认收货
     */
    private void getProtocol762(final M731Response order, final int op_type) {

        // The request uses the coordinates, accuracy and coordinate type as last captured by
        // onLocationObtained.
        M762Request m762Req = new M762Request();
        m762Req.setCustomerId(mUserInfo.getId());
        m762Req.setOrderNo(order.orderNo);
        m762Req.setOperType(op_type);
        m762Req.setLatitude(mLatitude);
        m762Req.setLongitude(mLongitude);
        m762Req.setLocationAccuracy(mLocationAccuracy);
        m762Req.setCoordinateType(mCoordinateType);
        showProgressDialog();
        // A fresh callback replaces the previous one in the field before being wrapped by
        // getWRPFromField.
        mCallback762 = new Callback762(order, op_type);
        MallManager.getProtocol762(mActivity, m762Req, getWRPFromField(mCallback762));
    }

    /**
     * 回调类
     */
    class Callback762 implements IOnResultCallback {

        private M731Response mOrder;
        private int mOpType;

        public Callback762(M731Response order, int opType) {
            this.mOrder = order;
            this.mOpType = opType;
        }

        @Override
        public void onProtocolResult(int resultType, final Response response, String pToken) {
            // The result is handled on the foreground thread because it touches the dialog, toasts
            // and list.
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    if (response.mError == 0) {
                        switch (mOpType) {
                            case 1: // 取消该订单
                                // In the unfiltered list a cancelled order stays and the list
                                // reloads on return; in a filtered list the row is removed at
                                // once; both cases then move on through orderManager.
                                if (mStatus == 0) {
                                    mIsSubmitOrder = true;
                                } else {
                                    orderListRefresh(mOrder);
                                }
                                orderManager(mOrder);
                                break;
                            case 3: // 核单
                                WinToast.show(getApplicationContext(), R.drawable.crm_ic_cmmn_ok, R.string.checked_order);
                                // Operation 3 only shows a confirmation toast and removes the row
                                // locally.
                                orderListRefresh(mOrder);
                                break;
                            case 4: // 确认收货
                                mIsSubmitOrder = true;
                                orderManager(mOrder);
                                break;
                            default:
                                WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                                break;
                        }
                    } else {
                        WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            });
        }
    }


}
