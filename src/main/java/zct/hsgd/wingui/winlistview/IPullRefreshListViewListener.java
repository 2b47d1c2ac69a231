/*
 * Callbacks fired by SuperRefreshRecyclerView for a pull-down refresh and for reaching the list
 * end.
 */
package zct.hsgd.wingui.winlistview;

/**
 * 列表下拉刷新与上拉加载更多
 */
public interface IPullRefreshListViewListener {
    void onRefresh();

    void onLoadMore();
}
