/*
 * Binds replacement orders to list rows. Each row shows up to three product thumbnails, the
 * product and quantity counts, the total price, the creation time, an optional promotion image and
 * the salesperson's name and phone. The thumbnail size is computed once in the constructor from
 * the screen width and shared by every thumbnail. Tapping a row or its OK button opens the order
 * through the presenter's lookOrder. The cancel button asks for confirmation in a dialog, then
 * records a click statistic and calls cancelOrder; both buttons use this adapter as listener and
 * find their order through the view tag set at bind time.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderNewPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderReplaceViewHolder;

import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.component.protocol.p7xx.model.MProducts7311;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 替下单订单列表适配器
 */
public class RecyclerReplaceOrderAdapter extends RecyclerView.Adapter<OrderReplaceViewHolder>
        implements View.OnClickListener, IOrderConstants {

    private Context mContext;
    private List<M7311Response> mOrders;
    private ImageManager mImageManager;
    private OrderNewPresenter mPresenter;

    private static final int SHOW_IMG_COUNT = 4;
    /**
     * One LayoutParams instance, reused by every thumbnail this adapter creates.
     */
    private LinearLayout.LayoutParams mParams;
    private int mMargin;
    private int mImgWidth;

    public RecyclerReplaceOrderAdapter(Context context,
                                       OrderNewPresenter presenter, List<M7311Response> orderInfos) {
        this.mContext = context;
        this.mOrders = orderInfos;
        this.mPresenter = presenter;
        this.mImageManager = ImageManager.getInstance();
        // Half of the magin_20 dimension, in whole pixels.
        this.mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.magin_20) / 2;
        // Side of each square thumbnail. Four margins are taken from the screen width and the rest
        // is split five ways with integer division; e.g. a 1080 px screen and a 20 px margin give
        // (1080 - 80) / 5 = 200 px.
        mImgWidth = (UtilsScreen.getScreenWidth(mContext) - mMargin * SHOW_IMG_COUNT) / (SHOW_IMG_COUNT + 1);

        mParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
        mParams.setMargins(0, 0, mMargin, 0);

    }

    /**
     * Keeps the list passed in and redraws every row.
     */
    public void setDatas(List<M7311Response> datas) {
        mOrders = datas;
        notifyDataSetChanged();
    }

    @Override
    public OrderReplaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.saler_item_cmmn_order_rp, parent, false);
        return new OrderReplaceViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(OrderReplaceViewHolder holder, int position) {
        fillData(mOrders.get(position), holder);
    }

    @Override
    public int getItemCount() {
        if (!UtilsCollections.isEmpty(mOrders))
            return mOrders.size();
        return 0;
    }

    @SuppressLint("SetTextI18n")
    private void fillData(final M7311Response item, OrderReplaceViewHolder holder) {

        ImageView imageView;
        // The row's image layout keeps its children from earlier binds, so existing ImageViews are
        // reused and only missing ones are created and added.
        for (int i = 0; i < 3; i++) {

            if (holder.mImageLinearlayout.getChildCount() > i) {
                imageView = (ImageView) holder.mImageLinearlayout.getChildAt(i);
            } else {
                imageView = new ImageView(mContext);
                imageView.setPadding(2, 2, 2, 2);
                imageView.setBackgroundResource(R.drawable.crm_shape_cldr_event_img);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(mParams);
                holder.mImageLinearlayout.addView(imageView);
            }

            // Slots past the product count are hidden, not removed, so a reused row with fewer
            // products shows only its own images.
            if (item.getProducts() != null && i < item.getProducts().size()) {
                final MProducts7311 product = item.getProducts().get(i);
                imageView.setTag(FileHelper.getNameFromUri(product.getImageUrl()));

                imageView.setVisibility(View.VISIBLE);
                mImageManager.displayImage(product.getImageUrl(), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        // productCount is the number of product entries and totalNumber sums their quantities;
        // e.g. two products with numbers 2 and 3 give 2 and 5. Both stay 0 when products is null
        // or empty.
        int productCount = 0;
        int totalNumber = 0;

        if (item.getProducts() != null && !item.getProducts().isEmpty()) {
            for (MProducts7311 mp : item.getProducts()) {
                totalNumber = totalNumber + mp.getNumber();
                productCount++;
            }
        }

        holder.mCountView.setText(mContext.getString(R.string.retail_order_prodcount3,
                productCount, totalNumber));

        // Both buttons carry the order as their tag because onClick is shared across all rows and
        // reads the order back from the clicked view.
        holder.mOkButton.setOnClickListener(this);
        holder.mOkButton.setTag(item);
        holder.mOrderCancelBtn.setOnClickListener(this);
        holder.mOrderCancelBtn.setTag(item);
        holder.mOrderTypeTv.setTextColor(mContext.getResources().getColor(R.color.C10));

        holder.mTvReduce.setVisibility(View.GONE);
        holder.itemView.setTag(item);


        fillPriceView(item.getTotalPrice(), holder.mPayReceiveTagTextView);
        holder.mSyTime.setText(mContext.getResources().getString(
                R.string.sr_order_time_start)
                + "\n"
                + UtilsDate.formatDate(item.getCreateTime(),
                "yyyy-MM-dd HH:mm:ss"));
        String promotionLogo = item.getPreOrderImage();
        if (TextUtils.isEmpty(promotionLogo)) {
            holder.mPromotion.setVisibility(View.GONE);
        } else {
            holder.mPromotion.setVisibility(View.VISIBLE);
            mImageManager.displayImage(promotionLogo, holder.mPromotion);
        }

        String brandData = item.getSrName() + " "
                + item.getSrMobile();
        holder.mBrandTextView.setText(brandData);
        // A new listener on each bind captures this row's order, so tapping the row opens it
        // directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresenter.lookOrder(item);
            }
        });

    }

    /**
     * The label text, the yen sign and the amount formatted by UtilsNumber.formatMoneyTwo are
     * joined with no separator.
     */
    private void fillPriceView(double itemPrice, TextView priceTextView) {
        priceTextView.setText(mContext.getString(R.string.replace_order_money) + mContext.getString(R.string.currency_sign_yen)
                + UtilsNumber.formatMoneyTwo(itemPrice));
    }


    @Override
    public void onClick(View v) {
        // Views without an order tag are ignored.
        if (!(v.getTag() instanceof M7311Response))
            return;
        final M7311Response order = (M7311Response) v.getTag();
        // The OK button opens the order, the same as tapping the row.
        if (v.getId() == R.id.ok_button) {
            mPresenter.lookOrder(order);
        } else if (v.getId() == R.id.cancelbtn) {
            // Cancellation happens only from the OK button of this two-button dialog, and the
            // click statistic is recorded before cancelOrder is called.
            WinDialog cancelAlert = WinDialogHelper.create(
                    mContext,
                    new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS).setMsgTxt(mContext.getString(R.string.confirm_cannel_order))
                            .setOkBtnTxt(mContext.getString(R.string.select_coupon_yes)).setmOkBtnTextColor(mContext.getResources().getColor(R.color.C0))
                            .setCancelBtnTxt(mContext.getString(R.string.select_coupon_no))
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    WinStatHelper.getInstance().addClickEvent(mContext, "click_tixiadanyemian_cancel", "page_myinfo_tixiadanrukou", null, mContext.getString(R.string.CLICK_TIXIADANYEMIAN_CANCEL));
                                    mPresenter.cancelOrder(order);
                                }
                            })
            );
            // Touches outside the dialog are allowed to cancel it.
            cancelAlert.setCanceledOnTouchOutside(true);
            cancelAlert.show();
        }

    }

}
