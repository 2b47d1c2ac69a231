package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.HuiTvUserListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineAttentionPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineFansPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 我的关注(EXTRA_TYPE为"1")或我的粉丝("2")：分页列表，可关注/取消关注
 */
public class HuiTvMineUserFragment extends WinResBaseFragment implements IHuiTVUser, IPullRefreshListViewListener {
    public static final String EXTRA_TYPE = "huitv_user_type";
    public static final String TYPE_ATTENTION = "1";
    public static final String TYPE_FANS = "2";
    private boolean mFans;
    private MineAttentionPresenter mAttentionPresenter;
    private MineFansPresenter mFansPresenter;
    private WinRecyclerView mListView;
    private TextView mEmptyView;
    private HuiTvUserListAdapter mAdapter;
    // 下一次加载更多要取的页
    private int mPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_frgt_tv_list);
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
        mListView = (WinRecyclerView) findViewById(R.id.rv_huitv_list);
        mEmptyView = (TextView) findViewById(R.id.tv_huitv_list_empty);
        mEmptyView.setText(R.string.huitv_user_empty);
        mAdapter = new HuiTvUserListAdapter(new HuiTvUserListAdapter.IFollowClick() {
            @Override
            public void onFollowClick(UserPojo user) {
                if (mFans) {
                    mFansPresenter.doFollow(user);
                } else {
                    mAttentionPresenter.doFollow(user);
                }
            }
        });
        mListView.setCustomAdapter(mAdapter);
        mListView.setRefushTimeVisibility(View.GONE);
        mListView.setPullRefreshListViewListener(this);
        showProgressDialog();
        request(1);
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
        mPageNo = 1;
        mListView.setPullLoadEnable(true);
        request(mPageNo);
    }

    @Override
    public void onLoadMore() {
        request(mPageNo);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void showListData(String keyword, List<UserPojo> pageRows, List<UserPojo> allRows) {
        if (UtilsCollections.isEmpty(pageRows)) {
            // 这一页没有了，不再加载更多
            mListView.setPullLoadEnable(false);
        } else {
            mPageNo++;
        }
        mAdapter.setDataSource(allRows);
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
        mAdapter.notifyDataSetChanged();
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
