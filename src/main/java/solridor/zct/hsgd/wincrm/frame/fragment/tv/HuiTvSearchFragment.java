/*
 * Search page for the video feature. TvSearchPresent keeps the search history in a local table and
 * lists hot topics, which open the topic page. TVSearchUserPresenter searches users by nickname,
 * with paging and follow buttons. A search starts from the button or from a history row: it saves
 * the keyword, reloads the history and starts the user list at page 1. mKeyword holds the last
 * keyword searched, and refresh and load-more reuse it.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTopicFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvSearchImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TVSearchUserPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvSearchPresent;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 惠TV搜索：搜索历史(可清空)、热门话题(进入话题页面)，按昵称搜索用户并关注/取消关注
 */
public class HuiTvSearchFragment extends HuiTvUserListFragment implements IHuiTvSearchImpl, View.OnClickListener {
    private TvSearchPresent mSearchPresent;
    private TVSearchUserPresenter mUserPresenter;
    private EditText mKeyView;
    private LinearLayout mHistoryLayout;
    private LinearLayout mTopicsLayout;
    /**
     * Null until the first search; onRefresh checks it to decide whether there is anything to
     * reload.
     */
    private String mKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_frgt_tv_search);
        mSearchPresent = new TvSearchPresent(this);
        mUserPresenter = new TVSearchUserPresenter(this);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.huitv_search));
    }

    @Override
    protected void initFragment() {
        mKeyView = (EditText) findViewById(R.id.et_huitv_search);
        mHistoryLayout = (LinearLayout) findViewById(R.id.ll_huitv_history);
        mTopicsLayout = (LinearLayout) findViewById(R.id.ll_huitv_hot_topics);
        findViewById(R.id.btn_huitv_search).setOnClickListener(this);
        findViewById(R.id.tv_huitv_clear_history).setOnClickListener(this);
        initUserList(R.id.rv_huitv_users, R.id.tv_huitv_users_empty);
        // History and hot topics load at once, while the user list stays empty until a search.
        mSearchPresent.getHistoryFromDb();
        mSearchPresent.getHotTopics();
    }

    @Override
    protected void doFollow(UserPojo user) {
        mUserPresenter.doFollow(user);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_huitv_search) {
            search(mKeyView.getText().toString().trim());
        } else if (v.getId() == R.id.tv_huitv_clear_history) {
            // Deletes first and then re-reads, so the history rows are redrawn from what remains.
            mSearchPresent.delHistoryFromDb();
            mSearchPresent.getHistoryFromDb();
        }
    }

    private void search(String key) {
        // The caller trims the input first, so a blank or all-space keyword does nothing and
        // leaves history and results unchanged.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Saving before reading back makes the new keyword appear in the history list at once.
        mSearchPresent.addHistoryToDb(key);
        mSearchPresent.getHistoryFromDb();
        mKeyword = key;
        mPageNo = 1;
        // 新关键字的第一页回来之前，不加载上一次结果的更多
        mListView.setPullLoadEnable(false);
        showProgressDialog();
        mUserPresenter.requestData(mPageNo, key);
    }

    @Override
    public void showHistoryFromDb(List<ProductHistoryEntity> histories) {
        // Rows are cleared first so that each call rebuilds the list instead of adding to it.
        mHistoryLayout.removeAllViews();
        for (final ProductHistoryEntity history : histories) {
            TextView row = (TextView) mInflater.inflate(R.layout.saler_item_tv_text, mHistoryLayout, false);
            row.setText(history.getmName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mKeyView.setText(history.getmName());
                    // Takes the same path as the search button, so the tapped keyword is saved
                    // again and its results replace the current ones.
                    search(history.getmName());
                }
            });
            mHistoryLayout.addView(row);
        }
    }

    @Override
    public void showHotTopics(List<TopicPojo> topics) {
        mTopicsLayout.removeAllViews();
        for (final TopicPojo topic : topics) {
            TextView row = (TextView) mInflater.inflate(R.layout.saler_item_tv_text, mTopicsLayout, false);
            row.setText(getString(R.string.huitv_video_topic, topic.getTopicName()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the topic id is passed; the topic page loads the rest itself.
                    NaviEngine.doJumpForward(mActivity, new Intent(mActivity, HuiTvTopicFragment.class)
                            .putExtra(WinCRMConstant.TOPIC_ID, topic.getTopicId()));
                }
            });
            mTopicsLayout.addView(row);
        }
    }

    @Override
    public void errorMsg(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void onRefresh() {
        // Before any search there is nothing to refresh, so only the refresh indicator is stopped.
        if (mKeyword == null) {
            mListView.stopRefresh();
            return;
        }
        mPageNo = 1;
        mUserPresenter.requestData(mPageNo, mKeyword);
    }

    @Override
    public void onLoadMore() {
        mUserPresenter.requestData(mPageNo, mKeyword);
    }

    @Override
    public void showListData(String keyword, List<UserPojo> pageRows, List<UserPojo> allRows) {
        // A page with rows advances mPageNo and turns load-more back on after search disabled it.
        // An empty page leaves both as they are.
        if (!UtilsCollections.isEmpty(pageRows)) {
            mPageNo++;
            mListView.setPullLoadEnable(true);
        }
        mAdapter.setDataSource(allRows);
    }

    @Override
    public void handleNoMoreData() {
        mListView.setPullLoadEnable(false);
        WinToast.show(mActivity, getString(R.string.huitv_no_more_user));
    }

    @Override
    public void onDestroy() {
        mSearchPresent.onDestroy();
        mUserPresenter.onDestroy();
        super.onDestroy();
    }
}
