/*
 * Adapter base that can place one header view at position 0, ahead of the subclass's data rows.
 * While a header is set, the item count, view types and binding shift by one, so subclasses work
 * only with data counts and data positions. The click listener is reattached on every bind, so a
 * listener set later takes effect as rows are rebound.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表适配器基类：可在最前放一个头部视图(占位置0)，数据项可点击。
 * 子类按数据位置(不含头部)实现下面的抽象方法
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 keeps the header apart from the 0 that getItemViewType returns for every data row, so
     * onCreateDataViewHolder always receives viewType 0.
     */
    private static final int TYPE_HEADER = -1;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 设置头部视图，null去掉头部
     */
    public void setHeaderView(View headerView) {
        // Setting the same instance again does nothing; any change rebinds the whole list.
        if (mHeaderView != headerView) {
            mHeaderView = headerView;
            notifyDataSetChanged();
        }
    }

    public boolean isHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    protected abstract int getDataCount();

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // For example, 5 data items with a header give 6 rows, and without one give 5.
        return getDataCount() + (mHeaderView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header is detached from any earlier parent
            // before it is wrapped in a new holder.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        // With a header, adapter position 3 becomes data position 2; without one, the positions
        // are equal.
        final int dataPosition = position - (mHeaderView == null ? 0 : 1);
        onBindDataViewHolder(holder, dataPosition);
        // A null listener clears any click handler a recycled row still carries from an earlier
        // bind.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data position is the one captured at bind time, and the id is whatever the
                // holder reports for its item.
                mOnItemClickListener.onItemClick(v, dataPosition, holder.getItemId());
            }
        });
    }
}
