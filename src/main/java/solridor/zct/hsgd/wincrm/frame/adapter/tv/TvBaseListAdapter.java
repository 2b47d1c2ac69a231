/*
 * Generic base for the TV lists. It owns a list that subclasses read in onBindDataViewHolder,
 * inflates the one constructor-supplied layout for every row, and reports the list size to
 * BaseRecyclerAdapter as the data count.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 惠TV列表：每行同一个布局，由子类填行；setDataSource换掉全部数据
 */
public abstract class TvBaseListAdapter<T> extends BaseRecyclerAdapter {
    /**
     * Owned here and never replaced: setDataSource and subclass constructors copy into it, so
     * callers' lists are never adopted.
     */
    protected final List<T> mList = new ArrayList<>();
    private final int mItemLayout;

    protected TvBaseListAdapter(int itemLayout) {
        mItemLayout = itemLayout;
    }

    public void setDataSource(List<T> list) {
        mList.clear();
        // A null argument throws here, after the list has already been cleared.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. No views are
        // cached, so subclasses look them up at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mItemLayout, parent, false)) {
        };
    }
}
