package zct.hsgd.wingui.winlistview.winrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表适配器基类：点击一行时通知OnItemClickListener
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, adapterPosition, getItemId(adapterPosition));
                }
            }
        });
        onBindItem(holder, position);
    }

    /**
     * 显示第position行
     */
    protected abstract void onBindItem(VH holder, int position);
}
