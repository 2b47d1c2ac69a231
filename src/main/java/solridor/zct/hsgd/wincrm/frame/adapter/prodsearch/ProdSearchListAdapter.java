/*
 * Binds product search results into RecyclerView rows through the BaseRecyclerAdapter hooks. Each
 * row shows the image, name, promotion (only if present), formatted member price and dealer. Taps
 * on add-to-cart and more-dealers are forwarded with the row's entity. setData swaps the list
 * reference and refreshes. The listener can be set at any time, because the click handlers read it
 * when tapped, not when bound.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 搜索结果的商品格子：图片、名称、促销、价格、经销商，加入购物车和更多经销商按钮
 */
public class ProdSearchListAdapter extends BaseRecyclerAdapter {
    private final Activity mActivity;
    /**
     * May be null; getDataCount then reports 0, so no rows are bound.
     */
    private List<WinProdInfoEntity> mList;
    /**
     * Null until setClickAddProdBtnListener; taps are ignored while it is null.
     */
    private IClickAddProdBtn mClickAddProdBtn;

    /**
     * 格子上的按钮
     */
    public interface IClickAddProdBtn {
        void clickAddProdBtn(WinProdInfoEntity winProdInfoEntity);

        void clickMoreDealerBtn(WinProdInfoEntity winProdInfoEntity);
    }

    static class ProdHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mPromotion;
        TextView mPrice;
        TextView mDealer;
        View mAddCart;
        View mMoreDealer;

        ProdHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.iv_prod_img);
            mName = (TextView) itemView.findViewById(R.id.tv_prod_name);
            mPromotion = (TextView) itemView.findViewById(R.id.tv_prod_promotion);
            mPrice = (TextView) itemView.findViewById(R.id.tv_prod_price);
            mDealer = (TextView) itemView.findViewById(R.id.tv_prod_dealer);
            mAddCart = itemView.findViewById(R.id.btn_add_cart);
            mMoreDealer = itemView.findViewById(R.id.btn_more_dealer);
        }
    }

    public ProdSearchListAdapter(Activity activity, List<WinProdInfoEntity> list) {
        mActivity = activity;
        mList = list;
    }

    public void setClickAddProdBtnListener(IClickAddProdBtn clickAddProdBtn) {
        mClickAddProdBtn = clickAddProdBtn;
    }

    /**
     * Adopts the caller's list as-is rather than copying it.
     */
    public void setData(List<WinProdInfoEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ProdHolder(LayoutInflater.from(mActivity).inflate(R.layout.saler_item_prod_search, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProdHolder holder = (ProdHolder) viewHolder;
        final WinProdInfoEntity entity = mList.get(position);
        // Tags the row view with its entity, so code holding only the view can reach the product.
        holder.itemView.setTag(entity);
        ImageManager.getInstance().displayImage(entity.getProdSmallImgUrl(), holder.mImg);
        holder.mName.setText(entity.getProdName());
        holder.mPromotion.setText(entity.getProdPromotion());
        // A null or empty promotion hides the line instead of leaving a blank gap. Visibility is
        // reset on every bind because recycled holders keep the previous row's state.
        holder.mPromotion.setVisibility(TextUtils.isEmpty(entity.getProdPromotion()) ? View.GONE : View.VISIBLE);
        // The member price goes in as the argument of the prod_search_price format string.
        holder.mPrice.setText(mActivity.getString(R.string.prod_search_price, entity.getMemberPrice()));
        holder.mDealer.setText(entity.getDealerName());
        // The handlers capture this bind's final entity, and are replaced on each bind, so a
        // recycled row's buttons always act on the product now shown.
        holder.mAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so one set after binding still receives the
                // tap.
                if (mClickAddProdBtn != null) {
                    mClickAddProdBtn.clickAddProdBtn(entity);
                }
            }
        });
        holder.mMoreDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickAddProdBtn != null) {
                    mClickAddProdBtn.clickMoreDealerBtn(entity);
                }
            }
        });
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }
}
