/*
 * Binds retail order rows in a RecyclerView. Each bind first hands the row's listener and order to
 * OrderViewHolder for its own fill. fill4Saler then switches on the order status to set the time
 * line, status text, pay-mode text and which action buttons show. The source strings HDHTHD and
 * hph002 and the pay fields onlinePayStatus, payInfo and dealer.payMethods refine each status
 * branch. Every button styled here goes through setBtnViewStyle, which hides the button outright
 * when the signed-in user's info has tag "shy"; that user info is read once, in the constructor.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderViewHolder;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;

/**
 * 订单列表适配器，按订单状态设置时间、状态文字和操作按钮
 */
public class RecyclerOrderAdapter extends RecyclerView.Adapter<OrderViewHolder>
        implements IOrderConstants {

    private Context mContext;
    private List<M731Response> mOrders;
    private OrderViewHolder.IRetailOrderListener mListener;
    /**
     * Fetched once at construction; only its "tag" value is read, on every button styling call.
     */
    private IWinUserInfo mUserInfo;

    public RecyclerOrderAdapter(Context context, List<M731Response> orderInfos,
                                OrderViewHolder.IRetailOrderListener listener) {
        this.mContext = context;
        this.mOrders = orderInfos;
        this.mListener = listener;
        mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
    }

    /**
     * Keeps the list object passed in rather than a copy, so later changes to it show only after
     * another notify call.
     */
    public void setDatas(List<M731Response> datas) {
        mOrders = datas;
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.saler_item_cmmn_order_p, parent, false);
        return new OrderViewHolder(mContext, convertView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // fill4Saler runs after the holder's own fill, so anything it sets takes effect over
        // values that fill may have put on the same views.
        holder.setListener(mListener);
        holder.fillOrderDataToViewHold(mOrders.get(position));
        fill4Saler(mOrders.get(position), holder);
    }

    @Override
    public int getItemCount() {
        if (!UtilsCollections.isEmpty(mOrders))
            return mOrders.size();
        return 0;
    }

    /**
     * Rows are recycled, so a view this method leaves untouched for a given status keeps whatever
     * the last bind set. Each branch therefore sets visibility for the buttons it depends on.
     * item.dealer must be non-null, since payMethods is read before the switch.
     */
    private void fill4Saler(M731Response item, OrderViewHolder holder) {

        // An order counts as online only when dealer.payMethods is exactly "1"; null or any other
        // value counts as offline.
        boolean isOnline = "1".equals(item.dealer.payMethods);

        switch (item.status) {

            case 1:
                /* 待付款 */
                holder.mAbnormalBtn.setVisibility(View.GONE);
                // time is declared here but its scope is the whole switch block, so cases 7 and 6
                // reuse the variable after assigning it themselves. HDHTHD orders label the
                // creation time with the commit text, others with the start text.
                String time = "HDHTHD".equals(item.orderSource) ? mContext.getResources().getString(
                        R.string.order_time_commit) : mContext.getResources().getString(
                        R.string.order_time_start);
                holder.mSyTime.setText(time
                        + "\n"
                        + UtilsDate.formatDate(item.createTime,
                        "yyyy-MM-dd HH:mm:ss"));
                holder.mOrderAgainBtn.setVisibility(View.GONE);
                /* 在线订单显示付款按钮 */
                holder.mPayNow.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                // In this status the logistics button appears only for offline hph002 orders; an
                // online hph002 order has it hidden.
                if (!isOnline && "hph002".equals(item.orderSource)) {
                    setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else
                    holder.mLogisticsBtn.setVisibility(View.GONE);
                // Pay-mode text is left as it is when onlinePayStatus is 0 or 1. Otherwise payInfo
                // "2" picks one offline text and any other value, or none, picks the other.
                if (item.onlinePayStatus == 0 || item.onlinePayStatus == 1) {

                } else {
                    if ("2".equals(item.payInfo)) {
                        holder.mPayMode
                                .setText(R.string.retail_order_not_pay_off_line);
                    } else {
                        holder.mPayMode
                                .setText(R.string.retail_order_not_pay_off_line_new);
                    }
                }

                /* 未处理显示拨打电话 处理后显示订单待受理 */
                if (item.reviewStatus == 0) {
                    holder.mOrderTypeTv
                            .setText(R.string.retail_order_review);
                    holder.mCallBtn.setVisibility(View.VISIBLE);
                    // mConectOnline is hidden only in the unreviewed branch; the else branch
                    // leaves it as it was.
                    holder.mConectOnline.setVisibility(View.GONE);
                    holder.mOrderTypeTv.setTextColor(mContext.getResources().getColor(
                            R.color.C10));
                } else {
                    holder.mOrderTypeTv
                            .setText(R.string.retail_order_not_confirm);
                    holder.mCallBtn.setVisibility(View.GONE);
                }
                /* 取消订单按钮 */
                fillOkButtonView(item, holder);
                break;
            // Cancelled orders. When non-empty, item.updated must parse as a long, since
            // Long.parseLong throws on other text; an empty or null value blanks the time line.
            case 2:
                holder.mOkButton.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.updated)) {
                    holder.mSyTime.setText(mContext.getResources().getString(
                            R.string.order_time_cancel)
                            + "\n"
                            + UtilsDate.formatDate(
                            Long.parseLong(item.updated),
                            "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText("");
                }
                fillAgainButtonView(item, holder);
                holder.mOrderTypeTv.setText(R.string.retial_order_canceled);
                holder.mOrderTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
                break;
            // Closed orders follow the cancelled layout with the closed label and the same parse
            // rule for updated; the status text colour is not set in this branch.
            case 11:
                holder.mOkButton.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
                fillAgainButtonView(item, holder);
                if (!TextUtils.isEmpty(item.updated)) {
                    holder.mSyTime.setText(mContext.getResources().getString(
                            R.string.order_time_closed)
                            + "\n"
                            + UtilsDate.formatDate(
                            Long.parseLong(item.updated),
                            "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText("");
                }
                holder.mOrderTypeTv.setText(R.string.retail_order_closed);
                break;
            // Completed orders. The again button is made visible first and hidden later for
            // HDHTHD, and the OK button becomes the review prompt unless reviewed is "1".
            case 7:
                holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
                holder.mOrderTypeTv.setText(R.string.retail_order_have_got);
                holder.mPayNow.setVisibility(View.GONE);

                if ("HDHTHD".equals(item.orderSource)) {
                    time = mContext.getResources().getString(
                            R.string.order_time_receiving_confirmation);
                } else {
                    time = mContext.getResources().getString(
                            R.string.order_time_complete);
                }
                // An endDate of 0 falls back to createTime, so the label is followed by the
                // formatted creation time instead.
                if (item.endDate == 0) {
                    holder.mSyTime.setText(time + "\n"
                            + UtilsDate.formatDate(item.createTime,
                            "yyyy-MM-dd HH:mm:ss"));
                } else {
                    holder.mSyTime.setText(time + "\n"
                            + UtilsDate.formatDate(item.endDate,
                            "yyyy-MM-dd HH:mm:ss"));
                }
                if (!"1".equals(item.reviewed)) {
                    setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_remark,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mOkButton.setVisibility(View.GONE);
                }
                // Here payInfo "2" picks the _new paid-offline string and any other value the
                // plain one, the opposite pairing to the not-paid strings used in statuses 1 and
                // 6.
                if (item.onlinePayStatus == 0 || item.onlinePayStatus == 1) {

                } else {
                    if ("2".equals(item.payInfo)) {
                        holder.mPayMode
                                .setText(R.string.retail_order_pay_off_line_new);
                    } else {
                        holder.mPayMode
                                .setText(R.string.retail_order_pay_off_line);
                    }
                }
                /* HDHTHD 订单隐藏再次下单和评价按钮 */
                if ("HDHTHD".equals(item.orderSource)) {
                    holder.mOrderAgainBtn.setVisibility(View.GONE);
                    holder.mOkButton.setVisibility(View.GONE);
                }
                /* hph002 订单显示物流信息 */
                if ("hph002".equals(item.orderSource)) {
                    setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else
                    holder.mLogisticsBtn.setVisibility(View.GONE);
                /* hph002 订单异常情况 */
                if ("hph002".equals(item.orderSource) && TextUtils.equals("14", item.payInfo)) {
                    // In this status the abnormal button needs both source hph002 and payInfo
                    // "14"; in status 6 the source alone decides.
                    setBtnViewStyle(holder.mAbnormalBtn, R.string.retail_order_abnormal,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mAbnormalBtn.setVisibility(View.GONE);
                }
                break;
            // Orders awaiting receipt. Whether arrivalDate is empty splits the time line and the
            // OK button logic. The HDHTHD block at the end then overrides the OK button for that
            // source, so it has to stay last.
            case 6:
                holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
                holder.mPayNow.setVisibility(View.GONE);
                holder.mOrderTypeTv.setText(R.string.retail_order_to_get);
                if (item.onlinePayStatus == 0 || item.onlinePayStatus == 1) {

                } else {
                    if ("2".equals(item.payInfo)) {
                        holder.mPayMode
                                .setText(R.string.retail_order_not_pay_off_line);
                    } else {
                        holder.mPayMode
                                .setText(R.string.retail_order_not_pay_off_line_new);
                    }
                }
                if (TextUtils.isEmpty(item.arrivalDate)) {
                    if ("HDHTHD".equals(item.orderSource)) {
                        time = mContext.getResources().getString(
                                R.string.order_time_send);
                    } else {
                        time = mContext.getResources().getString(
                                R.string.order_time_estimate);
                    }
                    // Without an arrival date, deliverDate is appended as given, with no date
                    // formatting.
                    holder.mSyTime.setText(time + "\n" + item.deliverDate);
                    // For example, onlinePayStatus 1 with source hph002 hides OK, and
                    // onlinePayStatus 1 with any other source shows the grey sending button.
                    // onlinePayStatus 0 with payInfo "1" shows the grey accept button, and
                    // anything else hides it.
                    if (item.onlinePayStatus == 1) {
                        if ("hph002".equals(item.orderSource)) {
                            holder.mOkButton.setVisibility(View.GONE);
                        } else {
                            setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_order_sending,
                                    R.drawable.saler_shape_bg_border_gray_solid_white, ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                        }
                    } else if ("1".equals(item.payInfo)) {
                        setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_accept_order,
                                R.drawable.saler_shape_bg_border_gray_solid_white, ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                    } else {
                        holder.mOkButton.setVisibility(View.GONE);
                    }
                } else {
                    if ("HDHTHD".equals(item.orderSource)) {
                        time = mContext.getResources().getString(
                                R.string.order_time_send);
                    } else {
                        time = mContext.getResources().getString(
                                R.string.order_time_actual);
                    }
                    // arrivalDate must parse as a long here; Long.parseLong throws on other text.
                    holder.mSyTime.setText(time
                            + "\n"
                            +
                            UtilsDate.formatDate(Long.parseLong(item.arrivalDate),
                                    "yyyy-MM-dd HH:mm:ss"));
                    // Once arrived, either onlinePayStatus 1 or payInfo "1" shows the blue accept
                    // button.
                    if (item.onlinePayStatus == 1 || "1".equals(item.payInfo)) {
                        setBtnViewStyle(holder.mOkButton, R.string.wr_buyer_accept_order,
                                R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE, 0);
                    } else {
                        holder.mOkButton.setVisibility(View.GONE);
                    }
                }

                /* hph002 订单异常情况 */
                if ("hph002".equals(item.orderSource)) {
                    setBtnViewStyle(holder.mAbnormalBtn, R.string.retail_order_abnormal,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else {
                    holder.mAbnormalBtn.setVisibility(View.GONE);
                }
                /* hph002 订单显示物流信息 */
                if ("hph002".equals(item.orderSource)) {
                    setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics,
                            R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                } else
                    holder.mLogisticsBtn.setVisibility(View.GONE);
                /* HDHTHD 订单不可再次下单，送达后可支付 */
                if ("HDHTHD".equals(item.orderSource)) {
                    holder.mOrderAgainBtn.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.arrivalDate)) {
                        setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment,
                                R.drawable.saler_shape_bg_border_gray_solid_white, ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
                        // setBtnViewStyle never changes the enabled state, so it is set
                        // explicitly. For HDHTHD orders the payment button is usable only once
                        // arrivalDate is present.
                        holder.mOkButton.setEnabled(false);
                    } else {
                        setBtnViewStyle(holder.mOkButton, R.string.retailsaler_titlebar_payment,
                                R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
                        holder.mOkButton.setEnabled(true);
                    }
                }
                break;
            // Any other status hides only the pay and OK buttons; the other buttons keep their
            // state from the previous bind.
            default:
                holder.mPayNow.setVisibility(View.GONE);
                holder.mOkButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used by the cancelled and closed statuses. The again button is styled grey and disabled when
     * disableAgainButton holds, black and enabled otherwise. Its visibility is then set from the
     * source alone, after styling, so that later call decides whether it shows.
     */
    private void fillAgainButtonView(M731Response item, OrderViewHolder holder) {

        /* 含限时抢购或非 hph002 来源的订单不可再次下单 */
        if (disableAgainButton(item)) {
            setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again,
                    R.drawable.saler_shape_bg_border_gray_solid_white, ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
            holder.mOrderAgainBtn.setEnabled(false);
        } else {
            setBtnViewStyle(holder.mOrderAgainBtn, R.string.retail_order_again,
                    R.drawable.saler_shape_bg_border_black_solid_white, ContextCompat.getColor(mContext, R.color.C10), View.VISIBLE);
            holder.mOrderAgainBtn.setEnabled(true);
        }

        /* HDHTHD 订单不可再次下单 */
        if ("HDHTHD".equals(item.orderSource)) {
            holder.mOrderAgainBtn.setVisibility(View.GONE);
        } else {
            holder.mOrderAgainBtn.setVisibility(View.VISIBLE);
        }
        /* hph002 订单显示物流信息 */
        if ("hph002".equals(item.orderSource)) {
            setBtnViewStyle(holder.mLogisticsBtn, R.string.retail_order_logistics,
                    R.drawable.saler_shape_bg_blue_border_order, ContextCompat.getColor(mContext, R.color.C16), View.VISIBLE);
        } else
            holder.mLogisticsBtn.setVisibility(View.GONE);
    }

    /**
     * 判断是否禁止再次下单
     */
    private boolean disableAgainButton(M731Response item) {

        // Example: source "HDHTHD" returns true, and source hph002 with no promotion product
        // returns false. A null or empty source also returns false unless a promotion product
        // exists.
        if (isLimitOrder(item))
            return true;
        if (!TextUtils.isEmpty(item.orderSource)) {
            if (!item.orderSource.equals("hph002")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only called for status 1. The button is grey and disabled for a non-empty source other than
     * hph002 and HDHTHD with no promotion product, and black and enabled in every other case.
     */
    private void fillOkButtonView(M731Response item, OrderViewHolder holder) {

        /* 取消订单：无来源、hph002、HDHTHD 或含限时抢购的订单可取消 */
        if (!TextUtils.isEmpty(item.orderSource)
                && !item.orderSource.equals("hph002")
                && !item.orderSource.equals("HDHTHD")
                && !isLimitOrder(item)) {
            setBtnViewStyle(holder.mOkButton, R.string.wr_cancel_order,
                    R.drawable.saler_shape_bg_border_gray_solid_white, ContextCompat.getColor(mContext, R.color.C902), View.VISIBLE);
            holder.mOkButton.setEnabled(false);
        } else {
            setBtnViewStyle(holder.mOkButton, R.string.wr_cancel_order,
                    R.drawable.saler_shape_bg_border_black_solid_white, ContextCompat.getColor(mContext, R.color.C10), View.VISIBLE);
            holder.mOkButton.setEnabled(true);
        }
    }

    /**
     * The five-argument form passes drawableId 0, which clears any left compound drawable.
     */
    private void setBtnViewStyle(Button btn, int text_res_id, int bg_drawable_id, int textcolor, int visable) {
        setBtnViewStyle(btn, text_res_id, bg_drawable_id, textcolor, visable, 0);
    }

    private void setBtnViewStyle(Button btn, int text_res_id, int bg_drawable_id, int textcolor, int visable, int drawableId) {

        // For a user whose info tag is "shy", every button routed through here is hidden before
        // any other styling.
        if ("shy".equals(mUserInfo.getString("tag"))) {
            btn.setVisibility(View.GONE);
            return;
        }

        btn.setVisibility(visable);
        // Styling is applied only when showing. A GONE or INVISIBLE request just sets visibility
        // and leaves the text and background from the last bind.
        if (visable == View.VISIBLE) {
            // Left and right padding are saved because setBackgroundResource can replace padding
            // with the drawable's own; they are restored with top and bottom forced to 0.
            int pl = btn.getPaddingLeft();
            int pr = btn.getPaddingRight();
            btn.setText(text_res_id);
            btn.setBackgroundResource(bg_drawable_id);
            btn.setTextColor(textcolor);
            btn.setPadding(pl, 0, pr, 0);
            if (drawableId != 0) {
                Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn.setCompoundDrawables(drawable, null, null, null);
            } else {
                btn.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 判断是否存在限时抢购
     */
    private boolean isLimitOrder(M731Response info) {
        // Returns true as soon as any product has a non-empty promotion activity product id; an
        // empty product list gives false.
        List<Product731> proList = info.products;
        if (!UtilsCollections.isEmpty(proList)) {
            for (Product731 product : proList) {
                if (!TextUtils.isEmpty(product.getPromotionActivityProdId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
