/*
 * Vertical container built in code that stacks a refresh-time hint, a SwipeRefreshLayout holding a
 * RecyclerView, and a loading-more hint. A pull-down calls the listener's onRefresh. Scrolling to
 * the end calls onLoadMore and shows the loading hint until the caller clears it with
 * setLoadingMore(false). The scroll listener starts no load while a refresh spinner shows or
 * another load is still pending. The refreshing state and mLoadingMore both stay set until the
 * caller resets them. Both hints start hidden, and the time hint appears on the first
 * setRefreshTime.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 带下拉刷新和上拉加载更多的纵向列表：上方为刷新时间，滑到底部时(加载更多开启)通知加载下一页
 */
public class SuperRefreshRecyclerView extends LinearLayout {
    private TextView mRefreshTimeView;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private TextView mLoadMoreView;
    private IPullRefreshListViewListener mListener;
    private IOnScroll mOnScroll;
    private boolean mLoadingMore;
    /**
     * Load more starts enabled. mLoadingMore is true from the moment a load is triggered until the
     * caller clears it.
     */
    private boolean mLoadingMoreEnable = true;

    /**
     * 列表滚动
     */
    public interface IOnScroll {
        void onScroll(RecyclerView recyclerView, int dx, int dy, int totalItemCount);
    }

    public SuperRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = UtilsScreen.dip2px(context, 6);

        // The same helper makes both hints, and each starts hidden.
        mRefreshTimeView = createHint(padding);
        addView(mRefreshTimeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwipeLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        // The default is a vertical linear layout; setLayoutManager can replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mSwipeLayout.addView(mRecyclerView, new SwipeRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the list take all the space the two hints leave.
        addView(mSwipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mLoadMoreView = createHint(padding);
        mLoadMoreView.setText(R.string.win_list_loading_more);
        addView(mLoadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a listener the spinner is stopped at once; with one, it stays until
                // setRefreshing(false) is called.
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The count includes any header row the adapter adds; with no adapter it is 0.
                int count = adapter == null ? 0 : adapter.getItemCount();
                if (mOnScroll != null) {
                    mOnScroll.onScroll(recyclerView, dx, dy, count);
                }
                // 到达底部(不能再向下滚动)时加载下一页
                if (count > 0 && mLoadingMoreEnable && !mLoadingMore && !mSwipeLayout.isRefreshing()
                        && !recyclerView.canScrollVertically(1) && mListener != null) {
                    // The flag is set before onLoadMore runs, so further scroll events cannot
                    // trigger another load until the caller clears it. Because count must be above
                    // 0, an empty list never asks for more.
                    setLoadingMore(true);
                    mListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Returns a centered, padded TextView in color C12, hidden; the caller adds it to the layout.
     */
    private TextView createHint(int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(getResources().getColor(R.color.C12));
        view.setVisibility(GONE);
        return view;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 关闭后不能下拉刷新
     */
    public void setRefreshEnabled(boolean enable) {
        mSwipeLayout.setEnabled(enable);
    }

    public void setListener(IPullRefreshListViewListener listener) {
        mListener = listener;
    }

    public void setOnScroll(IOnScroll onScroll) {
        mOnScroll = onScroll;
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeLayout.setRefreshing(refreshing);
    }

    /**
     * This is the only place the flag and hint are cleared; the scroll listener sets them to true.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        mLoadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    /**
     * 关闭后滑到底部不再加载更多
     */
    public void setLoadingMoreEnable(boolean enable) {
        mLoadingMoreEnable = enable;
    }

    public void setRefreshTime(String time) {
        // The time is passed as the format argument of the string resource, and the hint is made
        // visible.
        mRefreshTimeView.setText(getResources().getString(R.string.win_list_refresh_time, time));
        mRefreshTimeView.setVisibility(VISIBLE);
    }
}
