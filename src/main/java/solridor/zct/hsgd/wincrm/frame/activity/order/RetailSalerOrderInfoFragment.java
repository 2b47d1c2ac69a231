/*
 * Shows one retail order's details to the seller: a ListView whose header holds the order number,
 * shop and contact, whose rows are the order's products, and whose footer holds prices, coupons,
 * discounts, times, the delivery person, the invite code, the remark and an action button. The
 * order arrives in one of two ways: through the presenter when the intent carries key_orderno,
 * answered in getOrderSuccess, or as a parcelable intent extra. Both paths end in init, which
 * fills every view from mOrder. The presenter runs location gathering between onCreateView and
 * onDestroy, and onLocationObtained copies the current position into string fields. For status 6
 * orders the footer button asks for confirmation and sends an M762Request carrying that position;
 * on success the page may jump by the saved serial, sets REQ_CODE as its result and navigates
 * back.
 */
package solridor.zct.hsgd.wincrm.frame.activity.order;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RetailDealerOrderInfoAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.RetailDealerOrderInfoItem;
import solridor.zct.hsgd.wincrm.frame.view.CouponRowLayout;
import solridor.zct.hsgd.wincrm.frame.view.CouponRowWithIconLayout;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.Coupon;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.component.widget.ContactView;
import zct.hsgd.hxdorder.utils.OrderUtils;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 订单详情界面.
 */
public class RetailSalerOrderInfoFragment extends WinResBaseFragment implements IOrderInfoImpl {

    /**
     * Intent boolean extra key; when true, initData hides the expected-delivery row and the
     * delivery-person row, and init never turns them back on.
     */
    private static final String IS741ORDERINFO = "is741OrderInfo";//通过741协议跳转展示的订单详情
    /**
     * Passed to setResult after the send request succeeds, so the caller can tell that the order
     * changed.
     */
    private static final int REQ_CODE = 0x2017;//发货完成，订单状态改变，需要刷新列表

    /**
     * Hosts the whole page: one header view, product rows from RetailDealerOrderInfoAdapter, and
     * one footer view; the other views below are found inside that header or footer.
     */
    private ListView mListView;
    private ContactView mContact;
    private TextView mShopNameView;
    private TextView mOrderIdTextView;
    private TextView mTotalMoneyTextView;
    private TextView mRealCollectionTextView;
    private TextView mTimeNameTextView;
    private TextView mTimeTextView;
    private Button mButton;
    private LinearLayout mLlShyDate;
    private TextView mTime;
    private TextView mPhone;
    private TextView mNameTv;
    private ImageView mTel;
    private LinearLayout mLayoutName;
    private LinearLayout mLinearLayoutPayment;
    private LinearLayout mLinearLayoutPayType;
    private LinearLayout mLinearLayoutPayTotal;
    private LinearLayout mCouponsLayout;
    private LinearLayout mCouponPricesLayout;
    private TextView mFactPayTitleView;
    private TextView mTvPayMode;
    //订单邀请码和备注
    private View mOrderInfoInviteCode;//订单邀请码
    private View mOrderInfoInviteCodeRemark;//订单邀请码和备注item
    private View mOrderInfoRemark;//订单备注item
    private TextView mTvOrderInfoInviteCode;//订单邀请码内容
    private TextView mTvOrderInfoRemark;//订单备注内容
    //优惠减免
    private LinearLayout mReduceDiscountedLL;//已减免
    private TextView mReduceDiscountedTitleTv;
    private TextView mReduceDiscountedTv;
    private LinearLayout mReduceDiscountLL;//待减免
    private TextView mReduceDiscountTitleTv;
    private TextView mReduceDiscountTv;

    /**
     * The order being shown; null until initData reads it from the intent or getOrderSuccess
     * receives it. The render methods read it without their own null checks, so they must only run
     * from init's guarded block.
     */
    private M731Response mOrder;
    /**
     * Recreated empty at each init, filled by getOrderInfoList, then handed to the adapter.
     */
    private ArrayList<RetailDealerOrderInfoItem> mProducts;
    /**
     * Position strings written by onLocationObtained and copied into the M762Request; they stay
     * null if no location has ever been read.
     */
    private String mLatitude;
    private String mLongitude;
    private String mLocationAccuracy;
    private String mCoordinateType;
    private OrderInfoPresenter mPresenter;
    /**
     * Tree code taken from the intent extra "serial"; when present, a successful send jumps there
     * with the response text. Only the parcelable path sets it.
     */
    private String mSerial;
    private boolean mIs741Order;//是否通过741协议跳转而来

    /**
     * Order matters: initView must find the footer views before initData hides some of them, and
     * init, called from initData on the parcelable path, writes into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_prod_orderinfo);
        mPresenter = new OrderInfoPresenter(RetailSalerOrderInfoFragment.this);
        initView();
        initData();
        // Location gathering starts once the page is built and is stopped in onDestroy.
        mPresenter.startLocationObtain(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.order_info));
        // The title bar's back action uses the same navigation as finishActivity.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * With a non-empty "key_orderno", the presenter fetches the order and rendering waits for
     * getOrderSuccess; otherwise the full order, serial and 741 flag are read from the intent and
     * rendered at once. With no extras at all, nothing is loaded and the page stays empty.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String orderNo = bundle.getString("key_orderno");
            if (!TextUtils.isEmpty(orderNo)) {
                mPresenter.getProducts(orderNo);
            } else {
                //通过intent取出订单数据
                mOrder = getIntent().getParcelableExtra("extra_order_info");
                mSerial = getIntent().getStringExtra("serial");
                mIs741Order = getIntent().getBooleanExtra(IS741ORDERINFO, false);
                if (mIs741Order) {
                    mLlShyDate.setVisibility(View.GONE);
                    mLayoutName.setVisibility(View.GONE);
                }
                init();
            }
        }
    }


    /**
     * Header and footer are inflated without a parent and added to the list; every footer field is
     * captured here so later methods can fill them once the order is known.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        View headerView = mInflater.inflate(R.layout.saler_wgt_orderinfo_header, null);
        mContact = (ContactView) headerView.findViewById(R.id.contact);
        mContact.showNextView(false);
        mShopNameView = (TextView) headerView.findViewById(R.id.retail_order_info_shop_name);
        mOrderIdTextView = (TextView) headerView.findViewById(R.id.orderid_textview);
        mListView.addHeaderView(headerView);

        //初始化底部总计
        View footerView = mInflater.inflate(R.layout.saler_wgt_orderinfo_footer, null);

        mOrderInfoInviteCodeRemark = footerView.findViewById(R.id.ll_orderinfo_invitercode_remark);//订单邀请码和备注
        mOrderInfoInviteCode = footerView.findViewById(R.id.ll_orderinfo_invitercode);//订单邀请码
        mTvOrderInfoInviteCode = (TextView) footerView.findViewById(R.id.tv_orderinfo_invitercode);//订单邀请码内容
        mOrderInfoRemark = footerView.findViewById(R.id.ll_orderinfo_remark);//订单备注
        mTvOrderInfoRemark = (TextView) footerView.findViewById(R.id.tv_orderinfo_remark);//订单备注内容


        mTime = (TextView) footerView.findViewById(R.id.tv_shy_time);
        mPhone = (TextView) footerView.findViewById(R.id.tv_shy_phone);
        mNameTv = (TextView) footerView.findViewById(R.id.tv_shy_name);
        mLayoutName = (LinearLayout) footerView.findViewById(R.id.ll_shy_name);
        mTel = (ImageView) footerView.findViewById(R.id.iv_tel);

        mTotalMoneyTextView = (TextView) footerView.findViewById(R.id.total_textview);
        mRealCollectionTextView = (TextView) footerView.findViewById(R.id.real_collection_textview);
        mTimeNameTextView = (TextView) footerView.findViewById(R.id.timename_textview);
        mLinearLayoutPayment = (LinearLayout) footerView.findViewById(R.id.fact_payment_layout);
        mLinearLayoutPayType = (LinearLayout) footerView.findViewById(R.id.ll_pay_type);
        mLinearLayoutPayTotal = (LinearLayout) footerView.findViewById(R.id.ll_total);
        mTimeTextView = (TextView) footerView.findViewById(R.id.time_textview);
        mCouponsLayout = (LinearLayout) footerView.findViewById(R.id.retail_orderinfo_coupons_tl);
        mCouponPricesLayout = (LinearLayout) footerView.findViewById(R.id.retail_orderinfo_coupon_prices_tl);
        mFactPayTitleView = (TextView) footerView.findViewById(R.id.fact_payment_title);
        mTvPayMode = (TextView) footerView.findViewById(R.id.tv_pay_type);

        mButton = (Button) footerView.findViewById(R.id.ok_button);
        // The listener is a field initialiser, so it already exists when this runs during
        // onCreateView.
        mButton.setOnClickListener(mButtonListener);

        //优惠减免
        mReduceDiscountedLL = (LinearLayout) footerView.findViewById(R.id.ll_reduce_discounted);
        mReduceDiscountedTitleTv = (TextView) footerView.findViewById(R.id.tv_reduce_discounted_title);
        mReduceDiscountedTv = (TextView) footerView.findViewById(R.id.tv_reduce_discounted);

        mReduceDiscountLL = (LinearLayout) footerView.findViewById(R.id.ll_reduce_discount);
        mReduceDiscountTitleTv = (TextView) footerView.findViewById(R.id.tv_reduce_discount_title);
        mReduceDiscountTv = (TextView) footerView.findViewById(R.id.tv_reduce_discount);

        // Added here, before init calls setAdapter, which platform versions before KitKat require
        // for list footers.
        mListView.addFooterView(footerView);
        mLlShyDate = (LinearLayout) footerView.findViewById(R.id.ll_shy_date);
    }

    /**
     * Renders everything from mOrder; it does nothing beyond clearing mProducts when the order is
     * null or has an empty order number.
     */
    private void init() {
        mProducts = new ArrayList<RetailDealerOrderInfoItem>();
        if (null != mOrder && !TextUtils.isEmpty(mOrder.orderNo)) {
            mOrderIdTextView.setText(mOrder.orderNo);
            // Page tracking receives the order number through the RETAIL_ORDER_DETAIL_PAGE format
            // string.
            setPageInfo("RETAIL_ORDER_DETAIL_PAGE",
                    null, null,
                    String.format(mActivity.getString(R.string.RETAIL_ORDER_DETAIL_PAGE), mOrder.orderNo));
            // Contact fields fall back to the seller record when the order's own value is empty:
            // an empty receiverPhone shows saler.phone, and the name prefers saler.contact, then
            // saler.name.
            String sname = mOrder.saler.contact;
            if (TextUtils.isEmpty(sname)) {
                sname = mOrder.saler.name;
            }
            mContact.mNameTextView.setText(sname);
            String phone = mOrder.receiverPhone;
            if (TextUtils.isEmpty(phone)) {
                phone = mOrder.saler.phone;
            }
            mContact.mPhoneNumberTextView.setText(phone);
            String addr = mOrder.receiverAdrs;
            if (TextUtils.isEmpty(addr)) {
                addr = mOrder.saler.address;
            }
            mContact.mAddrTextView.setText(addr);
            mContact.showContactOptView(false);

            mShopNameView.setText(mOrder.dealer.name);
            //初始化优惠劵
            initView4Coupons();
            // The order of these calls decides the final visibility of mCouponPricesLayout:
            // initView4Coupons may hide it, initViewDiscountView may show it again and append a
            // row, and the status branch below may hide it once more through setHdhthdView.
            getOrderInfoList();
            //初始化折扣减免
            initViewDiscountView();
            //优惠减免
            showReduce();
            // Both amounts are formatted to two decimals; the status 6 and 7 renderers later
            // rewrite the actual amount with a full-width currency sign.
            mTotalMoneyTextView.setText(UtilsNumber.formatMoneyTwo(mOrder.getTotalPrice()));
            mRealCollectionTextView.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice()));
            //母单的预计送货时间
            if ("".equals(mOrder.deliverDate)) {
                // Only an exactly empty deliverDate gets a placeholder, chosen by
                // OrderUtils.isHph: no_deliver_time when true, otherwise no_checked.
                boolean isHph = OrderUtils.isHph(mOrder);
                mTime.setText(getResources().getString(isHph ? R.string.no_deliver_time : R.string.no_checked));
            } else {
                mTime.setText(mOrder.deliverDate);
            }
            mTvPayMode.setText(OrderUtils.getPayMode(mOrder));
            // With no delivery person, the phone icon is hidden, the phone text shows the
            // no_checked placeholder, and the name row gets no click listener.
            if ("".equals(mOrder.deliverMan)) { // 没有最后派单人信息,人名字及电话均不展示,连同小图标, 给一个提示
                mTel.setVisibility(View.GONE);
                mPhone.setText(getResources().getString(R.string.no_checked));
            } else {
                mNameTv.setText(mOrder.deliverMan);
                mPhone.setText(mOrder.deliverMobile);
                // Tapping the name row dials the delivery person's number through NaviEngine.
                mLayoutName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviEngine.doJumpToCallPhone(mActivity, mOrder.deliverMobile);
                    }
                });
            }
            // 显示不同状态视图
            if (mOrder.status == 7) {
                // Statuses 7 and 6 get their own renderers. Status 11 titles the payment by
                // onlinePayStatus and shows the update time as the close time. Any other status
                // shows paid or unpaid by onlinePayStatus, plus the creation time.
                initView4AcceptedOrder();
            } else if (mOrder.status == 6) {
                initView4SendingOrder();
            } else if (mOrder.status == 11) {
                if (mOrder.onlinePayStatus == 1) {
                    mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.fact_payment));
                } else {
                    mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.order_have_not_payed));
                }
                mTimeNameTextView.setText(getResources().getString(R.string.close_time));
                // updated is a string parsed to a long before formatting; a non-numeric value
                // makes Long.parseLong throw.
                mTimeTextView.setText(UtilsDate.formatDate(Long.parseLong(mOrder.updated), "yyyy-MM-dd HH:mm:ss"));
            } else {// 其它状态
                if (mOrder.onlinePayStatus == 1) {//已经付款
                    mFactPayTitleView.setText(R.string.order_have_payed);
                } else {//未付款
                    mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.order_have_not_payed));
                }
                // For these orders setHdhthdView also hides every payment row, not only the time
                // title.
                if (OrderUtils.isHdhThd(mOrder)) { //好店好 提货单订单, 不同订单状态下,显示字样不一样
                    setHdhthdView(getResources().getString(R.string.submission_time));
                } else {
                    mTimeNameTextView.setText(getResources().getString(R.string.create_time));
                }
                mTimeTextView.setText(UtilsDate.getyyyyMMddHHmmss(mOrder.createTime));
            }
            // The adapter gets both the product rows built earlier by getOrderInfoList and the
            // whole order.
            RetailDealerOrderInfoAdapter adapter = new RetailDealerOrderInfoAdapter(mActivity);
            mListView.setAdapter(adapter);
            adapter.setArrayList(mProducts);
            adapter.setM731Response(mOrder);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                    // Click positions count the header, so the item is taken from the list's own
                    // adapter, which wraps the product adapter; header and footer positions return
                    // null and are ignored.
                    RetailDealerOrderInfoItem item = (RetailDealerOrderInfoItem) parentView.getAdapter().getItem(position);
                    if (null != item) {
                        //跳转商品详情
                        ProductItem product = new ProductItem();
                        // A sonProd of "1" marks the product as Hph for the detail page; the raw
                        // value is also copied through.
                        if (item.sonProd.equals("1")) {
                            product.setIsHph(true);
                        } else {
                            product.setIsHph(false);
                        }
                        product.setAppShow(item.appShow);
                        product.setProdId(item.mSysno);
                        product.setSonProd(item.sonProd);
                        product.setRelDealerId(item.realDealerId);
                        product.setSysNo(item.mSysNo);
                        product.setDetailUrl(item.detailUrl);
                        product.setShowType(item.showType);
                        OrderDetailManager.showProDetail(mActivity, product);
                    }
                }
            });
            //订单邀请码 和 订单备注
            if ((mOrder.inviter != null && !TextUtils.isEmpty(mOrder.inviter)) || (mOrder.remark != null && !TextUtils.isEmpty(mOrder.remark))) {
                // The shared container shows when either the invite code or the remark is
                // non-empty; each inner row then hides itself if its own value is empty. For
                // example, inviter "A1" with an empty remark shows only the invite row.
                mOrderInfoInviteCodeRemark.setVisibility(View.VISIBLE);
                if (mOrder.inviter != null && !TextUtils.isEmpty(mOrder.inviter)) {
                    mTvOrderInfoInviteCode.setText(mOrder.inviter);
                } else {
                    mOrderInfoInviteCode.setVisibility(View.GONE);
                }
                if (mOrder.remark != null && !TextUtils.isEmpty(mOrder.remark)) {
                    mTvOrderInfoRemark.setText(mOrder.remark);
                } else {
                    mOrderInfoRemark.setVisibility(View.GONE);
                }
            } else {
                mOrderInfoInviteCodeRemark.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置时间标题, 并隐藏支付方式布局及横线.
     *
     * @param title
     */
    private void setHdhthdView(String title) {
        // Besides the title, this hides all payment-related rows through setPaymentVisibility.
        mTimeNameTextView.setText(title);
        setPaymentVisibility(View.GONE);
    }

    /**
     * 设置支付相关布局及横线的可见性. 包括实付款布局,支付方式布局,合计布局,优惠价格布局及横线<br>
     *
     * @param visibility
     */
    private void setPaymentVisibility(int visibility) {
        // Values other than the three View visibility constants are ignored. The divider is looked
        // up through the fragment's findViewById rather than a stored field.
        if(visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            mLinearLayoutPayment.setVisibility(visibility);
            mLinearLayoutPayType.setVisibility(visibility);
            mLinearLayoutPayTotal.setVisibility(visibility);
            mCouponPricesLayout.setVisibility(visibility);
            findViewById(R.id.view_payment_divider).setVisibility(visibility);
        }
    }

    /**
     * 优惠减免.
     */
    private void showReduce() {
        // The row title is a pay-mode label plus a suffix: payInfo "31" and "32" both use the
        // winretail_pay_mode_qianbao label, and any other value uses order_pay_code.
        String type = "";
        if ("31".equals(mOrder.payInfo)) {
            type = mActivity.getString(R.string.winretail_pay_mode_qianbao);
        } else if ("32".equals(mOrder.payInfo)) {
            type = mActivity.getString(R.string.winretail_pay_mode_qianbao);
        } else {
            type = mActivity.getString(R.string.order_pay_code);
        }
        int discountType = mOrder.payDiscountType;
        // discountType 1 uses the order_discounted and order_discount suffixes, type 2 uses
        // order_freed and order_free; other types, or a zero payOccurrenceDiscount, show no row. A
        // non-empty arrivalDate selects the already-reduced row with a leading "-¥"; otherwise the
        // pending row is used, with "¥" only.
        if (discountType == 1) {//折扣
            if (mOrder.payOccurrenceDiscount != 0) {
                if (!TextUtils.isEmpty(mOrder.arrivalDate)) {
                    //母单显示 已减免-xx
                    mReduceDiscountedLL.setVisibility(View.VISIBLE);
                    type += mActivity.getString(R.string.order_discounted);
                    mReduceDiscountedTitleTv.setText(type);
                    mReduceDiscountedTv.setText("-¥" + UtilsNumber.formatMoneyTwo(mOrder.payOccurrenceDiscount));
                } else {
                    //子单显示 待减免￥xx
                    mReduceDiscountLL.setVisibility(View.VISIBLE);
                    type += mActivity.getString(R.string.order_discount);
                    mReduceDiscountTitleTv.setText(type);
                    mReduceDiscountTv.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder.payOccurrenceDiscount));
                }
            }
        } else if (discountType == 2) {//减免
            if (mOrder.payOccurrenceDiscount != 0) {
                if (!TextUtils.isEmpty(mOrder.arrivalDate)) {
                    //母单显示 已减免-xx
                    mReduceDiscountedLL.setVisibility(View.VISIBLE);
                    type += mActivity.getString(R.string.order_freed);
                    mReduceDiscountedTitleTv.setText(type);
                    mReduceDiscountedTv.setText("-¥" + UtilsNumber.formatMoneyTwo(mOrder.payOccurrenceDiscount));
                } else {
                    //子单显示 待减免￥xx
                    mReduceDiscountLL.setVisibility(View.VISIBLE);
                    type += mActivity.getString(R.string.order_free);
                    mReduceDiscountTitleTv.setText(type);
                    mReduceDiscountTv.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder.payOccurrenceDiscount));
                }
            }
        }
    }

    /**
     * 折扣减免布局.
     */
    private void initViewDiscountView() {
        // Adds a coupon-discount row only when orderSource is non-empty and not hph002, and
        // OrderUtils.isHdh is false; this can show mCouponPricesLayout again after
        // initView4Coupons hid it.
        if (!TextUtils.isEmpty(mOrder.orderSource)
                && !mOrder.orderSource.equals("hph002")) {

            int textSize = getResources().getDimensionPixelSize(R.dimen.T15);
            int smallPadding = getResources().getDimensionPixelSize(R.dimen.T13);
            if (!OrderUtils.isHdh(mOrder)) { // 提货单不显示优惠价
                mCouponPricesLayout.setVisibility(View.VISIBLE);//支付方式布局恢复展示

                // discount18 is shown as an absolute value and concatenated directly rather than
                // passed through formatMoneyTwo, so -3.5 shows as "-¥3.5".
                CouponRowLayout couponRowLayout = new CouponRowLayout(mActivity,
                        getString(R.string.orderinfo_coupon),
                        "-" + "¥" + Math.abs(mOrder.discount18),
                        smallPadding, textSize);
                mCouponPricesLayout.addView(couponRowLayout, mCouponPricesLayout.getChildCount());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with startLocationObtain in onCreateView, and runs before the base class tears
        // down.
        mPresenter.stopLocationObtain(mActivity);
        super.onDestroy();
    }

    /**
     * 格式化金额.
     *
     * @param price
     * @return
     */
    private String formatPrice(double price) {
        // Puts the price, rounded to two decimals by %1$.2f, into the resource's format text; 12.5
        // becomes "12.50".
        return mActivity.getString(R.string.wr_standard_sub_price_with_note_format, String.format("%1$.2f", price));
    }

    /**
     * 优惠券布局.
     */
    private void initView4Coupons() {
        // A null or empty coupon list hides both coupon layouts. Otherwise each coupon adds a row
        // with its name, a divider follows, and the summed add and coupon prices decide which
        // price rows appear.
        List<Coupon> coupons = mOrder.coupons;
        if (coupons == null || coupons.isEmpty()) {
            mCouponsLayout.setVisibility(View.GONE);
            this.mCouponPricesLayout.setVisibility(View.GONE);//支付方式布局
        } else {
            mCouponsLayout.setVisibility(View.VISIBLE);

            int smallPadding = getResources().getDimensionPixelSize(R.dimen.T13);
            int textSize = getResources().getDimensionPixelSize(R.dimen.T15);

            for (Coupon coupon : coupons) {
                CouponRowWithIconLayout couponRowLayout = new CouponRowWithIconLayout(mActivity,
                        getString(R.string.coupons),
                        coupon.getName(),
                        smallPadding, true);
                mCouponsLayout.addView(couponRowLayout, mCouponsLayout.getChildCount());
            }

            mCouponsLayout.addView(createLineView(), mCouponsLayout.getChildCount());

            double addPrice = 0, couponPrice = 0;
            for (Coupon coupon : coupons) {
                // addPrice and price are strings parsed to double. If one fails, the error is
                // logged and that coupon's remaining value is skipped, but an addPrice already
                // added before a failing price stays in the sum.
                try {
                    addPrice += Double.parseDouble(coupon.getAddPrice());
                    couponPrice += Double.parseDouble(coupon.getPrice());
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }

            boolean shouldShowParentPriceLayout = false;
            // Only positive totals add a row; zero or negative sums add nothing.
            if (addPrice > 0) {//运费
                shouldShowParentPriceLayout = true;
                mCouponPricesLayout.addView(new CouponRowLayout(mActivity,
                                getString(R.string.orderinfo_add),
                                formatAddPrice(addPrice),
                                smallPadding, textSize),
                        mCouponPricesLayout.getChildCount());
            }
            if (couponPrice > 0) {//优惠券
                shouldShowParentPriceLayout = true;
                //如果优惠券大于订单总价，则按订单总价计算
                double shownCouponPrice = couponPrice;
                // The shown coupon value is capped at the order total: coupons summing to 30 on an
                // order totalling 20 show 20.
                if (couponPrice > mOrder.getTotalPrice()) {
                    shownCouponPrice = mOrder.getTotalPrice();
                }
                mCouponPricesLayout.addView(new CouponRowLayout(mActivity,
                                getString(R.string.orderinfo_coupon),
                                formatPrice(shownCouponPrice),
                                smallPadding, textSize),
                        mCouponPricesLayout.getChildCount());
            }
            // The price layout is shown only if a row was added and OrderUtils.isHdh is false;
            // rows already added stay inside it while it is hidden.
            if (shouldShowParentPriceLayout && !OrderUtils.isHdh(mOrder)) {//优惠券和运费存在，并且提货单不显示，才显示
                mCouponPricesLayout.setVisibility(View.VISIBLE);
            } else {
                this.mCouponPricesLayout.setVisibility(View.GONE);//支付方式布局
            }
        }
    }


    /**
     * 展示状态为【已完成】的订单的 实收款 和 完成时间
     */
    private void initView4AcceptedOrder() {
        // An endDate of 0 falls back to the creation time; otherwise endDate is shown as the
        // finish time. Hdh-Thd orders use their own titles and also lose the payment rows.
        if (mOrder.endDate == 0) {
            // 如果 endDate = 0, 显示为: 创建时间
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.submission_time));
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.create_time));
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            // 如果 endDate != 0, 显示为: 完成时间
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.order_already_received_time)); //已收货
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.finish_time)); // 完成时间
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.endDate, "yyyy-MM-dd HH:mm:ss"));
        }
        mLlShyDate.setVisibility(View.GONE);// 隐藏店主期望送货时间

        mRealCollectionTextView.setText("￥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice())); // 实收款
        mFactPayTitleView.setText(R.string.fact_payment); // 实收款
    }

    /**
     * 发货
     */
    private void initView4SendingOrder() {
        // Shows the actual total under the must_payment title. An empty arrivalDate keeps the send
        // label on a white background and shows the creation time. Otherwise, unless payInfo is
        // "2", the button gets the accept label and the time row shows arrivalDate.
        mRealCollectionTextView.setText("￥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice())); // 实收款
        mFactPayTitleView.setText(R.string.must_payment); //应收款
        if (TextUtils.isEmpty(mOrder.arrivalDate)) {
            // 没收货时间表示订单尚未接单
            mButton.setText(R.string.wr_buyer_order_sending);//发货
            mButton.setBackgroundResource(R.drawable.saler_shape_corner_white_bg);
            mButton.setTextColor(ContextCompat.getColor(mActivity,R.color.C902));
            mTimeNameTextView.setText(R.string.create_time); //创建时间
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.submission_time));//提交时间
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.create_time));
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            //"2"是开单 开单情况下不需要显示“确认发货”成功
            if (!"2".equals(mOrder.payInfo)) {
                //已接单(备货和准备发货) 显示确认发货按钮 并显示接单时间
                mButton.setText(R.string.wr_buyer_accept_order);
                if (OrderUtils.isHdhThd(mOrder)) {
                    setHdhthdView(getResources().getString(R.string.order_delivery_time));
                } else {
                    mTimeNameTextView.setText(R.string.order_time_actual2);//接单时间
                }
                // arrivalDate is parsed as a long here; a non-numeric value makes Long.parseLong
                // throw.
                mTimeTextView.setText(UtilsDate.formatDate(Long.parseLong(mOrder.arrivalDate), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }


    /**
     * 构造产品列表.
     */
    private void getOrderInfoList() {
        // Converts each Product731 into an adapter item by copying its fields one by one; a null
        // or empty product list leaves mProducts empty.
        List<Product731> products = mOrder.products;

        if (products == null || products.isEmpty()) {
            return;
        }

        for (Product731 product : products) {
            RetailDealerOrderInfoItem item = new RetailDealerOrderInfoItem(product);
            item.mName = product.name;
            item.mSysno = product.sysno;
            item.mImageUrl = product.imageUrl;
            item.mNumber = product.count;
            item.mPromotion = product.promotion;
            item.realDealerId = product.realDealerId;
            item.sonProd = product.sonProd;
            item.appShow = product.appShow;
            item.showType = product.showType;
            item.detailUrl = product.detailUrl;
            item.mSysNo = product.sysNo;
            item.mActivityId = product.getPromotionActivityProdId();

            if (product.unities == null || product.unities.isEmpty()) {
                // 不存在规格
            } else {
                // 主规格排在最前
                for (ProductUnity unity : product.unities) {
                    // Master units are inserted at index 0 and others are appended: units A, B
                    // (master), C become B, A, C. With two masters, the later one ends up first.
                    if ("1".equals(unity.isMaster)) {
                        item.prodUnity.add(0, unity);
                    } else {
                        item.prodUnity.add(unity);
                    }
                }
            }

            mProducts.add(item);
        }
    }

    /**
     * 创建分隔横线.
     *
     * @return
     */
    private View createLineView() {
        // A full-width line one pixel high, since LayoutParams sizes are in pixels, coloured C42.
        View lineView = new View(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.C42));
        lineView.setLayoutParams(params);
        return lineView;
    }

    /**
     * 格式化运费.
     *
     * @param price
     * @return
     */
    private String formatAddPrice(double price) {
        // Same as formatPrice, but uses the add-price format resource.
        return mActivity.getString(R.string.wr_standard_add_price_with_note_format, String.format("%1$.2f", price));
    }

    /**
     * Acts only for status 6. It logs a click event and reads the current location into the
     * fields. If arrivalDate is exactly empty it shows a wait toast; otherwise it opens a
     * two-button confirm dialog.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOrder.status == 6) {
                //"发货"按钮下的单号
                String clickParam = String.format(mActivity.getString(R.string.RETAIL_SEND_PROD_FINISH_CLICK), mOrder.orderNo);
                addClickEvent(mActivity, "RETAIL_SEND_PROD_FINISH_CLICK", "", "", clickParam);

                // The position is read again here, so the request uses the most recent fix
                // available at click time.
                onLocationObtained();
                if ("".equals(mOrder.arrivalDate)) {
                    WinToast.show(mActivity,
                            getResources().getString(R.string.please_waite_order_ok));
                } else {
                    createDialog(new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS)
                            .setMsgTxt(getString(R.string.retail_order_sure))
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    // The request is sent only when mUserInfo is non-null; the
                                    // location fields may still be null if no fix was ever read.
                                    if (mUserInfo != null) {
                                        M762Request m762Request = new M762Request();
                                        m762Request.setOrderNo(mOrder.orderNo);
                                        m762Request.setLatitude(mLatitude);
                                        m762Request.setLongitude(mLongitude);
                                        m762Request.setLocationAccuracy(mLocationAccuracy);
                                        m762Request.setCoordinateType(mCoordinateType);
                                        mPresenter.getProtocol762(m762Request);
                                    }
                                }
                            })).show();
                }
            }
        }
    };

    @Override
    public void getOrderSuccess(List<M731Response> orders) {
        // Shows only the first order of the list; an empty list makes get(0) throw.
        mOrder = orders.get(0);
        init();
    }

    @Override
    public void getProtocol762Success(String resdesc) {
        // The optional tree jump runs before the result is set and the page closes. On the
        // key_orderno path mSerial is never set, so the jump is skipped.
        if (!TextUtils.isEmpty(mSerial)) {
            Bundle bundle = new Bundle();
            bundle.putString("resdesc", resdesc);
            NaviTreecodeJump.doJump(mActivity, bundle, mSerial);
        }
        setResult(REQ_CODE);
        finishActivity();
    }

    @Override
    public void finishActivity() {
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onLocationObtained() {
        // Reads the last location from the helper; on null the previous values are kept.
        // Coordinate type and accuracy come from the location's extras under bd_coortype and
        // bd_raduis, and every value is stored as a string, so an accuracy of 25.0f becomes
        // "25.0".
        Location location = BaiduMapHelper.getLocation(mActivity);
        if (null != location) {
            Bundle bundle = location.getExtras();
            // 坐标系，如果值为BD09ll，表示百度经纬度坐标
            mCoordinateType = bundle.getString("bd_coortype");
            mLongitude = Double.toString(location.getLongitude());
            mLatitude = Double.toString(location.getLatitude());
            mLocationAccuracy = String.valueOf(bundle.getFloat("bd_raduis"));
        }
    }
}
