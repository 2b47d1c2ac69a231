/*
 * Caches the child views of one order row in a RecyclerView, finding each by id once when the
 * holder is built. Binding code can then set text, images and button state through the public
 * fields without repeated lookups. The holder performs no binding of its own.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

public class OrderReplaceViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public ImageView mPromotion;
    public TextView mCountView;
    public Button mOrderCancelBtn;
    public Button mOkButton;
    public TextView mBrandTextView;
    public LinearLayout mImageLinearlayout;
    public TextView mPayReceiveTagTextView;
    public TextView mTvReduce;
    public TextView mSyTime;
    public TextView mOrderTypeTv;
    public ImageView mImageLine;
    public TextView mPayMode;
    public LinearLayout mLayoutPriceDes;

    /**
     * Each findViewById result is stored as is, so a field is null when the inflated row layout
     * lacks that id. Each view must be of the widget type it is cast to, or construction throws
     * ClassCastException.
     */
    public OrderReplaceViewHolder(View itemView) {
        super(itemView);
        mBrandTextView = (TextView) itemView.findViewById(R.id.brand_textview);
        mImageLinearlayout = (LinearLayout) itemView.findViewById(R.id.image_linearlayout);
        mOrderCancelBtn = (Button) itemView.findViewById(R.id.cancelbtn);
        mOkButton = (Button) itemView.findViewById(R.id.ok_button);
        mPayReceiveTagTextView = (TextView) itemView.findViewById(R.id.payreceive_money);
        mCountView = (TextView) itemView.findViewById(R.id.retail_order_count_v);
        mSyTime = (TextView) itemView.findViewById(R.id.orderTimeTV);
        mOrderTypeTv = (TextView) itemView.findViewById(R.id.orderTypeTV);
        mPayMode = (TextView) itemView.findViewById(R.id.tv_paymode);
        mTvReduce = (TextView) itemView.findViewById(R.id.tv_reduce);
        mPromotion = (ImageView) itemView.findViewById(R.id.miv_promotion);
        mLayoutPriceDes = (LinearLayout) itemView.findViewById(R.id.account_receivable_ll);
        mImageLine = (ImageView) itemView.findViewById(R.id.view_interval);

    }

    @Override
    public void onClick(View view) {

    }
}
