package zct.hsgd.wingui.winlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * 布局中使用的列表：下拉刷新、滑到底部加载更多，两者均可关闭
 */
public class WinRecyclerView extends SuperRefreshRecyclerView {

    public WinRecyclerView(Context context) {
        super(context);
    }

    public WinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 直接使用该适配器
     */
    public void setCustomAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    public void setPullRefreshListViewListener(IPullRefreshListViewListener listener) {
        setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        setRefreshEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        setLoadingMoreEnable(enable);
    }

    /**
     * 本次加载更多已结束
     */
    public void stopLoadMore() {
        setLoadingMore(false);
    }
}
