/*
 * Gives SuperRefreshRecyclerView a list-view style API. The pull listener, enable switches and
 * stop calls forward to the parent's setters. The parent's inner RecyclerView is found once, at
 * construction, by a depth-first search of its own children, and that instance serves layout
 * manager and scroll calls. The header methods cast the adapter given to setCustomAdapter to
 * BaseRecyclerAdapter, so such an adapter must be set through that method first.
 */
package zct.hsgd.wingui.winlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * 下拉刷新、上拉加载更多的列表，可设布局管理器和头部视图(头部由BaseRecyclerAdapter放在位置0)
 */
public class WinRecyclerView extends SuperRefreshRecyclerView {
    private final RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private int mRefreshTimeVisibility = VISIBLE;

    public WinRecyclerView(Context context) {
        this(context, null);
    }

    public WinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor has already built the child views, so the search finds the inner
        // RecyclerView here, and it is kept for the view's lifetime.
        mRecyclerView = findRecyclerView(this);
    }

    /**
     * Depth-first and first match wins; returns null when the subtree holds no RecyclerView.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 适配器自己处理头部(BaseRecyclerAdapter)时用这个设置
     */
    public void setCustomAdapter(RecyclerView.Adapter adapter) {
        // The adapter is also kept here for the header methods. Calling the parent's setAdapter
        // directly would leave mAdapter unset.
        mAdapter = adapter;
        setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 刷新完成后是否显示刷新时间
     */
    public void setRefushTimeVisibility(int visibility) {
        mRefreshTimeVisibility = visibility;
    }

    public void setPullRefreshListViewListener(IPullRefreshListViewListener listener) {
        setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        setRefreshEnabled(enable);
    }

    /**
     * 关闭后滑到底部不再加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        setLoadingMoreEnable(enable);
    }

    public void stopLoadMore() {
        setLoadingMore(false);
    }

    public void stopRefresh() {
        setRefreshing(false);
        // With VISIBLE the time hint is updated to now. With any other value it is not updated,
        // and a time shown earlier stays on screen.
        if (mRefreshTimeVisibility == VISIBLE) {
            setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
        }
    }

    /**
     * 头部视图放在列表最前，已是头部时不重复添加
     */
    public void addHeaderView(View view) {
        ((BaseRecyclerAdapter) mAdapter).setHeaderView(view);
    }

    /**
     * Passing null removes the header, and if one was set the whole list is rebound.
     */
    public void setHeadViewGone() {
        ((BaseRecyclerAdapter) mAdapter).setHeaderView(null);
    }

    public void moveToPosition(int position) {
        // The position counts the header row when there is one.
        mRecyclerView.scrollToPosition(position);
    }
}
