/*
 * Declares the two steps a list row holder implements, with T as the item type.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行：onCreateView 生成行视图，setView 把一项数据绑定上去(行可被复用)
 */
public abstract class BaseViewHolder<T> {

    public abstract View onCreateView(ViewGroup parent, LayoutInflater inflater);

    /**
     * Runs again for each item a reused row shows, so it must set every view it touches.
     */
    public abstract void setView(T data, int position);
}
