/*
 * Binds one order (an M731Response) into a RecyclerView row and turns taps on the row and its
 * buttons into IRetailOrderListener callbacks that carry an action code and the order.
 * fillOrderDataToViewHold is the entry point: it stores the order as the row's tag, fills up to
 * three product thumbnails, the counts, total price and dealer name, and resets reused widgets. It
 * then calls the promotion, pay-type and reduction helpers in that order. The row click and
 * onClick both read the order back from the tag, so a tap reports the order most recently bound.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.hxdorder.utils.OrderUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;

// 订单列表项的ViewHolder
public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IOrderConstants {


    /**
     * The bind loop creates and fills only SHOW_IMG_COUNT - 1 thumbnail slots, which is three.
     */
    private static final int SHOW_IMG_COUNT = 4;
    private TextView mBrandTextView;
    private LinearLayout mImageLinearlayout;
    private TextView mCountView;
    public Button mOrderAgainBtn;
    public Button mOkButton;
    public Button mPayNow;
    public Button mCallBtn;
    private TextView mPayReceiveTagTextView;
    /**
     * Stays null until setListener is called; both click paths check it and do nothing while it is
     * null.
     */
    private IRetailOrderListener mListener;
    public TextView mSyTime;
    public TextView mOrderTypeTv;
    private TextView mTvReduce;
    private Context mContext;
    public ImageView mConectOnline;
    private ImageView mPromotion;
    public TextView mPayMode;
    private LinearLayout mLayoutPriceDes;
    private int mMargin;
    /**
     * One LayoutParams instance is shared by every thumbnail the bind loop creates, each a square
     * of mImgWidth with a right margin of mMargin.
     */
    private LinearLayout.LayoutParams mParams;
    private int mImgWidth;
    private ImageManager mImageManager;
    private IWinUserInfo mUserInfo;
    private ImageView mImageLine;
    public Button mAbnormalBtn;
    public Button mLogisticsBtn;
    public Button mLookPhotoBtn;


    /**
     * Resolves the user info, the image loader and all child views once per holder; the thumbnail
     * size is fixed here from the screen width at construction time.
     */
    public OrderViewHolder(Context context, View itemView) {
        super(itemView);
        mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        mContext = context;
        mImageManager = ImageManager.getInstance();
        mBrandTextView = (TextView) itemView.findViewById(R.id.brand_textview);
        mImageLinearlayout = (LinearLayout) itemView.findViewById(R.id.image_linearlayout);
        mOrderAgainBtn = (Button) itemView.findViewById(R.id.orderAgainBtn);
        mOkButton = (Button) itemView.findViewById(R.id.ok_button);
        mPayNow = (Button) itemView.findViewById(R.id.payNow);
        mCallBtn = (Button) itemView.findViewById(R.id.btn_call);
        mPayReceiveTagTextView = (TextView) itemView.findViewById(R.id.payreceive_money);
        mCountView = (TextView) itemView.findViewById(R.id.retail_order_count_v);
        mSyTime = (TextView) itemView.findViewById(R.id.orderTimeTV);
        mOrderTypeTv = (TextView) itemView.findViewById(R.id.orderTypeTV);
        mPayMode = (TextView) itemView.findViewById(R.id.tv_paymode);
        mTvReduce = (TextView) itemView.findViewById(R.id.tv_reduce);
        mConectOnline = (ImageView) itemView.findViewById(R.id.conect_online_dealer);
        mPromotion = (ImageView) itemView.findViewById(R.id.miv_promotion);
        mLayoutPriceDes = (LinearLayout) itemView.findViewById(R.id.account_receivable_ll);
        mImageLine = (ImageView) itemView.findViewById(R.id.view_interval);
        mAbnormalBtn = (Button) itemView.findViewById(R.id.abnormal);
        mLogisticsBtn= (Button) itemView.findViewById(R.id.logistics);
        mLookPhotoBtn = (Button) itemView.findViewById(R.id.look_photo);

        // Half of the magin_20 dimension, in pixels, is used as the gap between thumbnails.
        mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.magin_20) / 2;
        // Four gaps are taken off the screen width and the rest is split five ways. For example, a
        // 1080 px screen with a 10 px gap gives (1080 - 40) / 5 = 208 px per square thumbnail.
        mImgWidth = (UtilsScreen.getScreenWidth(mContext) - mMargin * 4) / 5;
        mParams = new LinearLayout.LayoutParams(mImgWidth,
                mImgWidth);
        mParams.setMargins(0, 0, mMargin, 0);
    }

    public void setListener(IRetailOrderListener listener) {
        mListener = listener;
    }

    /**
     * Must run on each bind before any click can be reported, because the listeners read the order
     * from itemView's tag rather than capturing it.
     */
    public void fillOrderDataToViewHold(final M731Response order) {
        itemView.setTag(order);
        // 图片
        ImageView v;
        // Existing ImageView children are reused first, and a new one is created and added only
        // when the layout has no child at that index, so repeated binds add no more children once
        // three exist.
        for (int i = 0; i < SHOW_IMG_COUNT - 1; i++) {
            if (mImageLinearlayout.getChildCount() > i) {
                v = (ImageView) mImageLinearlayout.getChildAt(i);
            } else {
                v = new ImageView(mContext);
                v.setPadding(2, 2, 2, 2);
                v.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setLayoutParams(mParams);
                mImageLinearlayout.addView(v);
            }

            // Slots past the end of the product list, or all slots when products is null, are
            // hidden rather than removed so the next bind can reuse them; the tag holds the file
            // name taken from the image URL.
            if (order.products != null && i < order.products.size()) {
                Product731 prod = order.products.get(i);
                v.setTag(FileHelper.getNameFromUri(prod.imageUrl));
                v.setVisibility(View.VISIBLE);
                mImageManager.displayImage(prod.imageUrl, v);
            } else {
                v.setVisibility(View.GONE);
            }
        }
        // 商品数量
        int brandCount = 0;
        // brandCount is the number of product entries and count is the sum of their count fields.
        // For example, products with counts 3 and 5 give brandCount 2 and count 8; with null or
        // empty products both stay 0.
        int count = 0;
        if (order.products != null && !order.products.isEmpty()) {
            for (int i = 0; i < order.products.size(); i++) {
                count += order.products.get(i).count;
                brandCount++;
            }
        }
        mCountView.setText(mContext.getString(R.string.retail_order_prodcount3, brandCount, count));
        // The total shown is getRealTotalPrice formatted by UtilsNumber.formatMoneyTwo, after a
        // yen sign.
        mPayReceiveTagTextView.setText("¥"
                + UtilsNumber.formatMoneyTwo(order.getRealTotalPrice()));
        mPromotion.setTag(order);
        // Holders are recycled, so each bind first resets colour, visibility, the OK button's
        // enabled state and listeners before the order-specific rules below change them.
        mOrderTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
        // The chat entry is hidden for orders that OrderUtils.isHph accepts and shown for all
        // others; the branch below always overwrites this first setVisibility.
        mConectOnline.setVisibility(View.VISIBLE);
        mTvReduce.setVisibility(View.GONE);
        if (OrderUtils.isHph(order)) {
            mConectOnline.setVisibility(View.GONE);
        } else {
            mConectOnline.setVisibility(View.VISIBLE);
        }
        mPayNow.setFocusable(false);
        mPayNow.setOnClickListener(this);
        mOrderAgainBtn.setFocusable(false);
        mOrderAgainBtn.setOnClickListener(this);
        // The OK button is hidden and re-enabled on every bind, and nothing later in this bind
        // makes it visible again.
        mOkButton.setVisibility(View.GONE);
        mOkButton.setEnabled(true);
        mOkButton.setFocusable(false);
        mOkButton.setOnClickListener(this);
        mConectOnline.setOnClickListener(this);
        mCallBtn.setVisibility(View.GONE);
        mCallBtn.setFocusable(false);
        mCallBtn.setOnClickListener(this);
        mAbnormalBtn.setVisibility(View.GONE);
        mAbnormalBtn.setOnClickListener(this);
        mLogisticsBtn.setOnClickListener(this);
        // Cleared here so that an order fillPayTypeToViewHold skips shows no pay text left over
        // from the previous order.
        mPayMode.setText("");
        // 拍过送货照片(有审核状态)的订单可查看照片
        mLookPhotoBtn.setVisibility(TextUtils.isEmpty(order.photoStatus) ? View.GONE : View.VISIBLE);
        mLookPhotoBtn.setOnClickListener(this);

        // 全单击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.orderCallback(IOrderConstants.ACTION_ORDER_CLICK, (M731Response) itemView.getTag());
                }
            }
        });
        // Orders that OrderUtils.isHdhThd accepts hide the receivable-price block and its divider
        // line; all others show both.
        if (OrderUtils.isHdhThd(order)) {
            mLayoutPriceDes.setVisibility(View.GONE);
            mImageLine.setVisibility(View.GONE);
        } else {
            mLayoutPriceDes.setVisibility(View.VISIBLE);
            mImageLine.setVisibility(View.VISIBLE);
        }
        // order.dealer must be non-null here. The helpers below rely on the resets above;
        // fillReduceToViewHold in particular only ever makes mTvReduce visible and depends on the
        // GONE set earlier in this bind.
        mBrandTextView.setText(order.dealer.name);
        //订单标签
        fillPromotionToViewHold(order);
        //支付方式
        fillPayTypeToViewHold(order);
        //减免
        fillReduceToViewHold(order);
    }

    //支付方式展示及处理
    public void fillPayTypeToViewHold(M731Response order) {
        // 支付方式
        if (order.onlinePayStatus == 0 || order.onlinePayStatus == 1) {
            // Pay text is written only for orders with onlinePayStatus 0 or 1 and a non-empty
            // payInfo. Otherwise mPayMode keeps what it held, which is "" when this is called from
            // fillOrderDataToViewHold.
            if (!TextUtils.isEmpty(order.payInfo)) {
                // Codes not listed in the switch leave payStr empty, so only the status suffix is
                // shown.
                String payStr = "";
                switch (order.payInfo) {
                    // Code "1" shows PAY_DELIVERY_STR while arrivalDate is empty and PAY_CASH_STR
                    // once it is set; "31" and "32" share PAY_HUIQIANBAO.
                    case "1":
                    	if (TextUtils.isEmpty(order.arrivalDate)) {
                    		payStr = PAY_DELIVERY_STR;
                        }else{
                        	payStr = PAY_CASH_STR;
                        }
                        break;
                    case "2":
                    case "3":
                        payStr = PAY_DELIVERY_STR;
                        break;
                    case "10":
                        payStr = PAY_QUICK_STR;
                        break;
                    case "11":
                        payStr = PAY_WX_SCAN_STR;
                        break;
                    case "12":
                        payStr = PAY_CARD_STR;
                        break;
                    case "14":
                        payStr = PAY_BY_ALIPAY_SAOMA;
                        break;
                    case "13":
                        payStr = PAY_BY_ALIPAY;
                        break;
                    case "15":
                        payStr = PAY_ONESELF_ZHIFU_STR;
                        break;
                    case "16":
                        payStr = PAY_TRANSFER;
                        break;
                    case "31":
                        payStr = PAY_HUIQIANBAO;
                        break;
                    case "32":
                        payStr = PAY_HUIQIANBAO;
                        break;
                }
                // Overrides any mapped label with PAY_MOBILE for isHph orders that are not yet
                // paid online.
                if (OrderUtils.isHph(order) && order.onlinePayStatus == 0) {
                    payStr = PAY_MOBILE;
                }
                // Status 2 always gets the pay_method_cope suffix. Otherwise, unpaid orders
                // (onlinePayStatus 0) outside status 7 get pay_method_payment, while paid orders
                // or status 7 get pay_method_already. For example, payInfo "10" with
                // onlinePayStatus 1 and status 5 gives PAY_QUICK_STR followed by
                // pay_method_already.
                if (order.onlinePayStatus != 1 && order.status != 7) {
                    if (order.status == 2) {
                        payStr = payStr + WinBase.getApplicationContext().getString(R.string.pay_method_cope);
                    } else {
                        payStr = payStr + WinBase.getApplicationContext().getString(R.string.pay_method_payment);
                    }

                } else {
                    if (order.status == 2) {
                        payStr = payStr + WinBase.getApplicationContext().getString(R.string.pay_method_cope);
                    } else {
                        payStr = payStr + WinBase.getApplicationContext().getString(R.string.pay_method_already);
                    }
                    // Pay-now is hidden whenever the order is paid online or is in status 7,
                    // including status 2 in that branch. This method never shows the button, so
                    // otherwise its visibility stays as it was.
                    mPayNow.setVisibility(View.GONE);
                }
                mPayMode.setText(payStr);
            }
        }
    }

    //标签展示
    private void fillPromotionToViewHold(M731Response order) {
        // Restores the default look and enabled state first, because a reused row may still carry
        // the disabled style from another order. The button is styled as shown, even while hidden,
        // and its current visibility is put back at the end.
        int againVisibility = mOrderAgainBtn.getVisibility();
        setBtnViewByBackGround(mOrderAgainBtn, R.drawable.saler_shape_bg_border_black_solid_white, ContextCompat
                .getColor(mContext, R.color.C10), View.VISIBLE, 0);
        mOrderAgainBtn.setEnabled(true);
        // A non-empty orderSource shows orderImage as the badge and, unless OrderUtils.isHph
        // accepts the order, greys out and disables reorder. Without orderSource, a non-empty
        // orderImage alone shows the badge, and with neither the badge is hidden.
        if (!TextUtils.isEmpty(order.orderSource)) {
            mImageManager.displayImage(order.orderImage, mPromotion);
            mPromotion.setVisibility(View.VISIBLE);
            if (!OrderUtils.isHph(order)) {
                setBtnViewByBackGround(mOrderAgainBtn, R.drawable.saler_shape_bg_border_gray_solid_white,
                        ContextCompat.getColor(mContext, R.color.C902),
                        View.VISIBLE, 0);
                mOrderAgainBtn.setEnabled(false);
            }
        } else if (!TextUtils.isEmpty(order.orderImage)) {
            mPromotion.setVisibility(View.VISIBLE);
            mImageManager.displayImage(order.orderImage, mPromotion);
        } else {
            mPromotion.setVisibility(View.GONE);
        }
        // The restore is needed because setBtnViewByBackGround applies the visibility it is given,
        // which was VISIBLE in the calls above.
        mOrderAgainBtn.setVisibility(againVisibility);
    }

    //减免展示
    private void fillReduceToViewHold(M731Response order) {
        // The label prefix is the wallet pay string for payInfo "31" or "32", and order_pay_code
        // for any other value, including null.
        String payTag = "";
        if ("31".equals(order.payInfo)) {
            payTag = mContext.getString(R.string.winretail_pay_mode_qianbao);
        } else if ("32".equals(order.payInfo)) {
            payTag = mContext.getString(R.string.winretail_pay_mode_qianbao);
        } else {
            payTag = mContext.getString(R.string.order_pay_code);
        }

        // Type 1 labels the amount with order_discount or order_discounted, and type 2 with
        // order_free or order_freed, using the second form once arrivalDate is set. A zero amount
        // leaves mTvReduce as it was, and any other type hides it. For example, type 2 with amount
        // 5 and no arrivalDate gives payTag + order_free + ": ¥" + the formatted 5.
        switch (order.payDiscountType) {
            case 1:
                if (order.payOccurrenceDiscount != 0d) {
                    //折扣
                    mTvReduce.setVisibility(View.VISIBLE);
                    String content = "";
                    if (!TextUtils.isEmpty(order.arrivalDate)) {
                        content = payTag + mContext.getString(R.string.order_discounted) + ": ¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    } else {
                        content = payTag + mContext.getString(R.string.order_discount) + ": ¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    }
                    mTvReduce.setText(content);
                }
                break;
            case 2:
                if (order.payOccurrenceDiscount != 0d) {
                    //减免
                    mTvReduce.setVisibility(View.VISIBLE);
                    String content = "";
                    if (!TextUtils.isEmpty(order.arrivalDate)) {
                        content = payTag + mContext.getString(R.string.order_freed) + ": ¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    } else {
                        content = payTag + mContext.getString(R.string.order_free) + ": ¥" + UtilsNumber.formatMoneyTwo(order.payOccurrenceDiscount);
                    }
                    mTvReduce.setText(content);

                }
                break;
            default:
                mTvReduce.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped unless a listener is set and the row tag holds an M731Response, that
        // is, until fillOrderDataToViewHold has run.
        if (itemView.getTag() instanceof M731Response && mListener != null) {
            M731Response order = (M731Response) itemView.getTag();
            switch (v.getId()) {
                case R.id.orderAgainBtn: // 再来一单
                    mListener.orderCallback(IOrderConstants.ACTION_TO_CART, order);
                    break;
                case R.id.payNow: // 立即支付
                    mListener.orderCallback(IOrderConstants.ACTION_PAY_NOW, order);
                    break;
                case R.id.ok_button:
                    // For status 6: when arrivalDate is empty and the order is unpaid online,
                    // payInfo "1" gives ACTION_REL_TIME_FINISH and any other value
                    // ACTION_GOODS_FINISH. When paid online, nothing is sent. When arrivalDate is
                    // set, paid online or payInfo "1" gives ACTION_REL_TIME_FINISH, otherwise
                    // ACTION_GOODS_FINISH. A missing payInfo counts as not "1".
                    if (order.status == 6) {
                        if (TextUtils.isEmpty(order.arrivalDate)) {
                            if (order.onlinePayStatus != 1) {
                                if ("1".equals(order.payInfo)) {
                                    mListener.orderCallback(IOrderConstants.ACTION_REL_TIME_FINISH, order);
                                } else {
                                    mListener.orderCallback(IOrderConstants.ACTION_GOODS_FINISH, order);
                                }
                            }
                        } else {
                            if (order.onlinePayStatus == 1 || "1".equals(order.payInfo)) {
                                mListener.orderCallback(IOrderConstants.ACTION_REL_TIME_FINISH, order);
                            } else {
                                mListener.orderCallback(IOrderConstants.ACTION_GOODS_FINISH, order);
                            }
                        }

                    } else if (order.status == 1) {
                        // Status 1 maps to cancel and status 7 to evaluation; any other status
                        // sends nothing.
                        mListener.orderCallback(IOrderConstants.ACTION_CANCEL_ORDER, order);
                    } else if (order.status == 7) {
                        mListener.orderCallback(IOrderConstants.ACTION_EVALUATION, order);
                    }
                    break;
                case R.id.btn_call:
                    // The call action passes no order, so the listener receives null here.
                    mListener.orderCallback(IOrderConstants.ACTION_TO_CALL, null);
                    break;
                case R.id.conect_online_dealer:
                    mListener.orderCallback(IOrderConstants.ACTION_CHAT_ONLINE, order);//聊天
                    break;
                case R.id.abnormal: //异常处理
                    mListener.orderCallback(IOrderConstants.ACTION_HPH_SHOW_ABNORMAL, order);
                    break;
                case R.id.logistics:  //物流信息
                    mListener.orderCallback(IOrderConstants.ACTION_HPH_SHOW_LOGISTICS, order);
                    break;
                case R.id.look_photo: //查看照片
                    // Sends the literal code 11 rather than an IOrderConstants name.
                    mListener.orderCallback(11, order);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新显示的选项
     *
     * @param resId
     * @param textcolor
     * @param visibility
     * @param left       左侧图标资源Id，不需要图标传0
     */
    private void setBtnViewByBackGround(Button view, int resId, int textcolor, int visibility, int left) {
        // Users whose info tag is "shy" get the button hidden with no styling applied, whatever
        // visibility was asked for.
        if ("shy".equals(mUserInfo.getString("tag"))) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                // Horizontal padding is saved and reapplied with zero vertical padding, because
                // setting a background resource may replace the padding with the drawable's own.
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                view.setBackgroundResource(resId);
                view.setTextColor(textcolor);
                view.setPadding(paddingLeft, 0, paddingRight, 0);
                if (left != 0) {
                    // setCompoundDrawables draws nothing unless bounds are set, so the icon is
                    // bounded to its minimum size; passing 0 clears any icon left from an earlier
                    // bind.
                    Drawable drawable = ContextCompat.getDrawable(mContext, left);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    view.setCompoundDrawables(drawable, null, null, null);
                } else {
                    view.setCompoundDrawables(null, null, null, null);
                }

            }
        }
    }

    /**
     * State codes: 0 reorder, 1 pay now, 2 call, 3 chat, 4 row click, 5 to 8 from the ok button
     * depending on status, 9 logistics, 10 abnormal handling, 11 delivery photos.
     */
    public interface IRetailOrderListener {
        /**
         * order may be null, as it is for the call action.
         */
        void orderCallback(int state, M731Response order);
    }

}
