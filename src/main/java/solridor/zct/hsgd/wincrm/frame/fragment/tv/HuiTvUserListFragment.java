/*
 * Shared base for the user lists. initUserList wires up the recycler, the empty view, the adapter
 * and the pull listener, and the presenter callbacks for completion, empty state, errors and
 * follow results are handled here. Subclasses must call initUserList in initFragment before any
 * request, since every callback uses mListView, mEmptyView or mAdapter. A follow tap in a row is
 * passed to the subclass's doFollow.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.view.View;

import solridor.zct.hsgd.wincrm.frame.adapter.tv.HuiTvUserListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 用户列表页面(关注、粉丝、按昵称搜索)共用的部分：列表和无数据提示，点关注按钮交给doFollow
 */
public abstract class HuiTvUserListFragment extends WinResBaseFragment implements IHuiTVUser,
        IPullRefreshListViewListener {
    protected WinRecyclerView mListView;
    protected View mEmptyView;
    protected HuiTvUserListAdapter mAdapter;
    // 下一次加载更多要取的页
    protected int mPageNo = 1;

    /**
     * Receives the user whose follow button was tapped; subclasses pass it on to their presenter.
     */
    protected abstract void doFollow(UserPojo user);

    protected void initUserList(int listId, int emptyId) {
        mListView = (WinRecyclerView) findViewById(listId);
        mEmptyView = findViewById(emptyId);
        mAdapter = new HuiTvUserListAdapter(new HuiTvUserListAdapter.IFollowClick() {
            @Override
            public void onFollowClick(UserPojo user) {
                doFollow(user);
            }
        });
        mListView.setCustomAdapter(mAdapter);
        mListView.setRefushTimeVisibility(View.GONE);
        mListView.setPullRefreshListViewListener(this);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void ifShowDataNull(boolean empty) {
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void followSuccess() {
        // Redraws every row so the changed follow state shows.
        mAdapter.notifyDataSetChanged();
    }
}
