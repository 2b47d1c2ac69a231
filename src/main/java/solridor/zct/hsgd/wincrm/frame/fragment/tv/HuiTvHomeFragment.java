/*
 * Home tab of the video feature: loads the channel tags once through TvTabPresenter and shows one
 * ViewPager page per tag. Each page is a HuiTvTabFragment built from that tag's list and id. When
 * no tags come back, the pager is hidden and a no-tags view is shown instead. Four header entries
 * use NaviEngine to open the followed-users feed, search, and the user list in attention mode or
 * fans mode. The title comes from mTitle, which is also returned as the fragment title.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvTabImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvTabPresenter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 惠TV首页(主界面的标签)：门店所属渠道的频道标签，每个标签一页视频；
 * 上方进入关注的人的视频、搜索、我的关注、我的粉丝
 */
public class HuiTvHomeFragment extends TvBaseFragment implements IHuiTvTabImpl, View.OnClickListener {
    private TvTabPresenter mPresenter;
    private ViewPager mViewPager;
    private View mNoTagsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_frgt_tv_home);
        mPresenter = new TvTabPresenter(this);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(mTitle);
        // No back button, since the page is shown as a tab of the main screen rather than pushed.
        mTitleBarView.setBackBtnVisiable(View.GONE);
    }

    @Override
    protected void initFragment() {
        mViewPager = (ViewPager) findViewById(R.id.vp_huitv_tags);
        mNoTagsView = findViewById(R.id.tv_huitv_no_tags);
        findViewById(R.id.tv_huitv_follow_feed).setOnClickListener(this);
        findViewById(R.id.tv_huitv_search).setOnClickListener(this);
        findViewById(R.id.tv_huitv_mine_attention).setOnClickListener(this);
        findViewById(R.id.tv_huitv_mine_fans).setOnClickListener(this);
        showProgressDialog();
        mPresenter.getTvTab();
    }

    @Override
    public String getFragmentTitle() {
        return mTitle;
    }

    @Override
    public void onReqComplete() {
        hideProgressDialog();
    }

    @Override
    public void onTabTags(TabTagPojo pojo) {
        // A null tag list is treated as empty, so the adapter below always has a list and getCount
        // returns 0.
        final List<TabTagPojo.TagPojo> tags = pojo.getTags() == null ? new ArrayList<TabTagPojo.TagPojo>() : pojo.getTags();
        mNoTagsView.setVisibility(UtilsCollections.isEmpty(tags) ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(UtilsCollections.isEmpty(tags) ? View.GONE : View.VISIBLE);
        // The child fragment manager builds pages on demand from the captured tags, so a later
        // onTabTags call replaces the whole adapter rather than updating it.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Copied into an ArrayList so that the argument is a Serializable list and does
                // not depend on the pojo.
                args.putSerializable("tag_lists", new ArrayList<>(tags.get(position).getTagLists()));
                args.putString("tags_id", tags.get(position).getTagId());
                Fragment fragment = new HuiTvTabFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab label is the first entry of the tag's list, so each tag needs at least
                // one entry there.
                return tags.get(position).getTagLists().get(0);
            }
        });
    }

    @Override
    public void onError(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any id other than the first three falls to default and opens the fans list, so only the
        // four bound views should use this listener.
        switch (v.getId()) {
            case R.id.tv_huitv_follow_feed:
                intent = new Intent(mActivity, HuiTvAttFragment.class);
                break;
            case R.id.tv_huitv_search:
                intent = new Intent(mActivity, HuiTvSearchFragment.class);
                break;
            case R.id.tv_huitv_mine_attention:
                intent = new Intent(mActivity, HuiTvMineUserFragment.class).putExtra(HuiTvMineUserFragment.EXTRA_TYPE,
                        HuiTvMineUserFragment.TYPE_ATTENTION);
                break;
            default:
                intent = new Intent(mActivity, HuiTvMineUserFragment.class).putExtra(HuiTvMineUserFragment.EXTRA_TYPE,
                        HuiTvMineUserFragment.TYPE_FANS);
                break;
        }
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
