/*
 * Shows brand catalog names in a RecyclerView and reports taps by position to IItemClickListener.
 * The row at mSelectedPosition is highlighted with its own text and background colours. The
 * adapter only keeps the selected index: the owner sets it with setSelectedPosition and refreshes
 * the rows, because nothing here notifies the RecyclerView.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;

/**
 * 所有品牌页左侧的品牌大分类，选中的一项高亮
 */
public class AllBrandCatalogAdapter extends RecyclerView.Adapter<AllBrandCatalogAdapter.CatalogHolder> {
    /**
     * Held by reference, not copied; the index passed to the listener indexes this same list.
     */
    private final List<M67100Response.SBrandCatalogVo> mList;
    private final Activity mActivity;
    private final IItemClickListener mListener;
    /**
     * Starts at 0, so the first catalog is highlighted until the owner chooses another.
     */
    private int mSelectedPosition;

    public interface IItemClickListener {
        void itemClick(int position);
    }

    static class CatalogHolder extends RecyclerView.ViewHolder {
        TextView mName;

        CatalogHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_brand_catalog);
        }
    }

    public AllBrandCatalogAdapter(List<M67100Response.SBrandCatalogVo> list, Activity activity, IItemClickListener listener) {
        mList = list;
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Only stores the index; rows change colour the next time they are bound.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    @Override
    public CatalogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogHolder(LayoutInflater.from(mActivity).inflate(R.layout.saler_item_brand_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(final CatalogHolder holder, int position) {
        holder.mName.setText(mList.get(position).getBrandCatalogName());
        // With a selected position of 2, row 2 gets C0 text on C16 and every other row gets C12 on
        // brand_catalog_bg. Both colours are set on every bind because recycled holders keep the
        // previous row's styling.
        boolean selected = position == mSelectedPosition;
        holder.mName.setTextColor(mActivity.getResources().getColor(selected ? R.color.C0 : R.color.C12));
        holder.itemView.setBackgroundColor(mActivity.getResources().getColor(selected ? R.color.C16
                : R.color.brand_catalog_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when tapped, not captured at bind time, so
                // it stays correct after items move.
                mListener.itemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
