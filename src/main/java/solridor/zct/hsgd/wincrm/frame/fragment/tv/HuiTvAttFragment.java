/*
 * Shows the videos of followed users in a two-column grid, with pull-to-refresh and load-more.
 * Every request goes through TvAttPresenter.getFollowAll with a page number and a show type. Type
 * "1" is a first page that replaces the list, and "3" is a further page that is appended. The
 * presenter answers through showFollowList, onError and onReqComplete. mVideos is the single list
 * the adapter reads, and mPageNo holds the next page to fetch.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvAttImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvAttPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 关注的人发布的视频，两列，下拉刷新、上拉加载更多
 */
public class HuiTvAttFragment extends WinResBaseFragment implements IHuiTvAttImpl, IPullRefreshListViewListener {
    private TvAttPresenter mPresenter;
    private WinRecyclerView mListView;
    private TextView mEmptyView;
    private NewTvListAdapter mAdapter;
    /**
     * Owned here and handed to the adapter; showFollowList clears it or appends to it in place,
     * and never swaps in a new list.
     */
    private final List<ITvListAdapterIml> mVideos = new ArrayList<>();
    // 下一次加载更多要取的页
    private int mPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_frgt_tv_list);
        mPresenter = new TvAttPresenter(this);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.huitv_follow));
    }

    @Override
    protected void initFragment() {
        mListView = (WinRecyclerView) findViewById(R.id.rv_huitv_list);
        mEmptyView = (TextView) findViewById(R.id.tv_huitv_list_empty);
        mEmptyView.setText(R.string.huitv_follow_feed_empty);
        mAdapter = new NewTvListAdapter(mActivity, mVideos);
        mListView.setCustomAdapter(mAdapter);
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mListView.setRefushTimeVisibility(View.GONE);
        mListView.setPullRefreshListViewListener(this);
        showProgressDialog();
        // The first load asks for page 1 with show type "1", the same as a refresh, so mPageNo is
        // reset when the answer arrives.
        mPresenter.getFollowAll(1, "1");
    }

    @Override
    public void onRefresh() {
        mPresenter.getFollowAll(1, "1");
    }

    @Override
    public void onLoadMore() {
        // After a first page that had videos, mPageNo is 2, so this asks for page 2, and show type
        // "3" appends the result.
        mPresenter.getFollowAll(mPageNo, "3");
    }

    @Override
    public void onReqComplete() {
        hideProgressDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void showFollowList(HomeFollowPojo pojo, String showType) {
        // Trace: a refresh returns 10 videos, so the list is cleared, mPageNo is reset to 1, the
        // 10 are added and mPageNo becomes 2. A later empty load-more leaves mPageNo at 2 and
        // shows the no-more toast. An empty refresh leaves the list empty and shows the empty
        // view. A null pojo counts as no videos.
        List<CommonVideoPojo> videos = pojo == null ? null : pojo.getFollowVideos();
        if ("1".equals(showType)) {
            mVideos.clear();
            mPageNo = 1;
        }
        if (!UtilsCollections.isEmpty(videos)) {
            mVideos.addAll(videos);
            mPageNo++;
        } else if ("3".equals(showType)) {
            WinToast.show(mActivity, getString(R.string.no_more_video));
        }
        mAdapter.setDataSource(mVideos);
        mEmptyView.setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
