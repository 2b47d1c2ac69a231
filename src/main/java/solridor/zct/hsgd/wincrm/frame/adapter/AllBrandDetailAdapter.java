/*
 * Renders brand cells, each with a logo loaded through ImageManager and a name, and reports taps
 * to IItemClickListener by adapter position. The list is kept by reference, so the owner changes
 * it and notifies the adapter itself. The listener maps the reported position back into that same
 * list.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 所有品牌页右侧的品牌格子：标志和名称
 */
public class AllBrandDetailAdapter extends RecyclerView.Adapter<AllBrandDetailAdapter.BrandHolder> {
    private final Activity mActivity;
    /**
     * Not copied; indices given to the listener refer to this list.
     */
    private final List<M67101Response.BrandDetail> mList;
    private final IItemClickListener mListener;

    public interface IItemClickListener {
        void itemClick(int position);
    }

    static class BrandHolder extends RecyclerView.ViewHolder {
        ImageView mLogo;
        TextView mName;

        BrandHolder(View itemView) {
            super(itemView);
            mLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
            mName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        }
    }

    public AllBrandDetailAdapter(Activity activity, List<M67101Response.BrandDetail> list, IItemClickListener listener) {
        mActivity = activity;
        mList = list;
        mListener = listener;
    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(LayoutInflater.from(mActivity).inflate(R.layout.saler_item_brand_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final BrandHolder holder, int position) {
        M67101Response.BrandDetail brand = mList.get(position);
        // Each bind asks the shared ImageManager instance to load the current brand's logo URL
        // into the holder's image view.
        ImageManager.getInstance().displayImage(brand.getBrandLogo(), holder.mLogo);
        holder.mName.setText(brand.getBrandName());
        // A new listener is attached on every bind. It asks for the holder's position at tap time,
        // so the index follows inserts and moves made since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
