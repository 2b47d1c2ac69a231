/*
 * Paged list of the user's followed accounts or of their fans, chosen once from the intent's
 * EXTRA_TYPE. Only the presenter for the chosen mode is created, and every call site branches on
 * mFans the same way. The list widgets and the mPageNo paging state come from
 * HuiTvUserListFragment. The presenter calls back showListData with the new page and the full
 * list, and handleNoMoreData when paging ends.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineAttentionPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineFansPresenter;

import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 我的关注(EXTRA_TYPE为"1")或我的粉丝("2")：分页列表，可关注/取消关注
 */
public class HuiTvMineUserFragment extends HuiTvUserListFragment {
    public static final String EXTRA_TYPE = "huitv_user_type";
    public static final String TYPE_ATTENTION = "1";
    public static final String TYPE_FANS = "2";
    private boolean mFans;
    private MineAttentionPresenter mAttentionPresenter;
    private MineFansPresenter mFansPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_frgt_tv_list);
        // Any value other than TYPE_FANS, including a missing extra, gives the attention list.
        mFans = TYPE_FANS.equals(getIntent().getStringExtra(EXTRA_TYPE));
        if (mFans) {
            mFansPresenter = new MineFansPresenter(this);
        } else {
            mAttentionPresenter = new MineAttentionPresenter(this);
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(mFans ? R.string.huitv_mine_fans : R.string.huitv_mine_attention));
    }

    @Override
    protected void initFragment() {
        initUserList(R.id.rv_huitv_list, R.id.tv_huitv_list_empty);
        ((TextView) mEmptyView).setText(R.string.huitv_user_empty);
        showProgressDialog();
        request(1);
    }

    @Override
    protected void doFollow(UserPojo user) {
        if (mFans) {
            mFansPresenter.doFollow(user);
        } else {
            mAttentionPresenter.doFollow(user);
        }
    }

    private void request(int pageNo) {
        if (mFans) {
            mFansPresenter.requestData(pageNo, null);
        } else {
            mAttentionPresenter.requestData(pageNo, null);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and turns load-more back on, since an earlier empty page may have
        // turned it off.
        mPageNo = 1;
        mListView.setPullLoadEnable(true);
        request(mPageNo);
    }

    @Override
    public void onLoadMore() {
        request(mPageNo);
    }

    @Override
    public void showListData(String keyword, List<UserPojo> pageRows, List<UserPojo> allRows) {
        // Trace: page 1 with rows makes mPageNo 2. An empty page 2 turns load-more off and leaves
        // mPageNo at 2, while allRows still shows everything loaded so far.
        if (UtilsCollections.isEmpty(pageRows)) {
            // 这一页没有了，不再加载更多
            mListView.setPullLoadEnable(false);
        } else {
            mPageNo++;
        }
        mAdapter.setDataSource(allRows);
    }

    @Override
    public void handleNoMoreData() {
        mListView.setPullLoadEnable(false);
    }

    @Override
    public void onDestroy() {
        if (mFans) {
            mFansPresenter.onDestroy();
        } else {
            mAttentionPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
