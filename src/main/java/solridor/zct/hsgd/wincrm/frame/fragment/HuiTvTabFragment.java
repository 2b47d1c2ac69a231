/*
 * Shows a paged two-column grid of videos for one tag, with an optional banner header, and lets
 * the user refresh, load more and jump back to the top. The tag names and tag id arrive as
 * fragment arguments. onCreateView builds the view once and asks TvFindPresenter for the first
 * page, and the presenter answers through the IHuiTvFindImpl callbacks showFindAllList,
 * showFindVideoList, handleNoMoreData, onError and onReqComplete. mPageNo and mIsRequesting are
 * shared between the request methods and those callbacks: the page number advances only after a
 * result with items, and the in-flight flag is cleared only in onReqComplete.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvFindPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;
import solridor.zct.hsgd.wincrm.frame.view.AttViewPager;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

public class HuiTvTabFragment extends TvBaseFragment implements IPullRefreshListViewListener,
        IHuiTvFindImpl, View.OnClickListener {
    private NewTvListAdapter mTvFindListAdapter;
    private WinRecyclerView mTvFindRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Initial backing list handed to the adapter; later results replace the adapter's data through
     * setDataSource.
     */
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    /**
     * Next page to request, starting at 1: reset by refresh and advanced only after a result with
     * items, so an error or an empty page leaves it where it was and the same page is asked for
     * again.
     */
    private int mPageNo = 1;
    private TextView mEmptyTextView;
    /**
     * Banner data shared with the header pager built in initTittleDate; each first-page result
     * clears and refills it in place.
     */
    private List<BannerVideoPojo> mBannerVideos = new ArrayList<>();
    private View mView;
    /**
     * Set when a request is sent and cleared in onReqComplete; only requestFind checks it.
     */
    private boolean mIsRequesting = false;
    private TvFindPresenter mTvFindPresenter = new TvFindPresenter(this);
    private List<String> mTags;
    private ImageView mBackTop;
    private String mTagId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // tag_lists must be a serializable list of strings, and its first entry becomes the
            // title in getFragmentTitle.
            mTags = (List<String>) getArguments().getSerializable("tag_lists");
            mTagId = getArguments().getString("tags_id");
        }
    }

    @Override
    public void onDestroy() {
        mTvFindPresenter.onDestroy();
        super.onDestroy();
    }

    private void initView(View view) {
        mTvFindRecyclerView = (WinRecyclerView) view.findViewById(R.id.new_tv_recyclerview);
        mTvFindListAdapter = new NewTvListAdapter(getActivity(), mTvListImgUrls);
        mEmptyTextView = (TextView) view.findViewById(R.id.mempty_txt);
        mTvFindRecyclerView.setPullRefreshListViewListener(this);
        mTvFindRecyclerView.setCustomAdapter(mTvFindListAdapter);
        // Two columns; the span lookup set in showFindAllList decides how many columns each
        // position takes.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvFindRecyclerView.setRefushTimeVisibility(View.GONE);
        mBackTop = (ImageView) view.findViewById(R.id.btn_back_to_top);
        mBackTop.setOnClickListener(this);
        mTvFindRecyclerView.setOnScroll(new SuperRefreshRecyclerView.IOnScroll() {
            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int dy, int totalItemCount) {
                // Toggled on every scroll event: shown once the first visible item is at 5 or more, hidden otherwise.
                if(mGridLayoutManager.findFirstVisibleItemPosition() >= 5) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void requestFind() {
        // Skips the load when the presenter already holds data or a request is pending, so
        // recreating the view for this tab does not reload it.
        if (!mTvFindPresenter.hasData() && !mIsRequesting) {
            // The cast requires the host to be a WinStatBaseActivity; without an activity the
            // request is still sent, only without the dialog.
            if (getActivity() != null) {
                ((WinStatBaseActivity) getActivity()).showProgressDialog();
            }
            // Mode "1" is the same one onRefresh uses, while onLoadMore sends "3".
            mTvFindPresenter.getFindAll(mTagId,mPageNo, "1");
            mIsRequesting = true;
        }
    }

    @Override
    public String getFragmentTitle() {
        // Requires that the tag_lists argument was supplied with at least one entry.
        return mTags.get(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in mView and reused, so initView runs once per fragment
        // instance even if onCreateView runs again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_tv_find, container, false);
            initView(mView);
        }

        requestFind();
        return mView;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and, unlike requestFind, ignores mIsRequesting and any data
        // the presenter already holds.
        mPageNo = 1;
        mTvFindPresenter.getFindAll(mTagId, mPageNo, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        // Requests the current mPageNo, which already points past the last page shown: after page
        // 1 loads with items it is 2, so the first load-more asks for page 2.
        mTvFindPresenter.getFindAll(mTagId, mPageNo, "3");
        mIsRequesting = true;
    }

    @Override
    public void showFindAllList(List<BannerVideoPojo> bannerVideoPojoList, List<ITvListAdapterIml> allVideos) {
        // Results that arrive after the fragment is detached are dropped, because getString,
        // getContext and getActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }
        mBannerVideos.clear();
        mBannerVideos.addAll(bannerVideoPojoList);
        // With no videos and no banners, the empty text is shown in place of the grid.
        if (UtilsCollections.isEmpty(allVideos) && UtilsCollections.isEmpty(bannerVideoPojoList)) { // 列表为空
            showEmptyPic();
        } else if (UtilsCollections.isEmpty(mBannerVideos)) { // 广告为空
            showWorkPic();
            mTvFindRecyclerView.setHeadViewGone();
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
            mTvFindListAdapter.setDataSource(allVideos);
        } else {
            // With banners, header positions span both columns and each video takes one, giving
            // two videos per row below the banner.
            showWorkPic();
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mTvFindListAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
                }
            });
            mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
            // The header view and its pager are created only on the first banner result, and later
            // results reuse them.
            initTittleDate();
            mTvFindRecyclerView.addHeaderView(mHeadView); // 需要设置为HeaderView
            mTvFindListAdapter.setDataSource(allVideos);
        }
        // For example, a page 1 with items moves mPageNo to 2, while an empty page leaves it at 1.
        if (!UtilsCollections.isEmpty(allVideos) ) {
            mPageNo++;
        }
    }

    @Override
    public void showFindVideoList(List<CommonVideoPojo> commonVideoList, List<ITvListAdapterIml> allVideos) {
        if (!isAdded()) {
            return;
        }
        // Load-more result: the page advances only if this page had videos, and allVideos replaces
        // the adapter's data either way.
        if(!UtilsCollections.isEmpty(commonVideoList)){
            mPageNo++;
        }
        mTvFindListAdapter.setDataSource(allVideos);
    }

    private void showEmptyPic() {
        mEmptyTextView.setVisibility(View.VISIBLE);
        mTvFindRecyclerView.setVisibility(View.GONE);
    }
    private void showWorkPic(){
        mEmptyTextView.setVisibility(View.GONE);
        mTvFindRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onReqComplete() {
        // Runs after both refresh and load-more, so it stops both indicators and clears the flag
        // that lets requestFind send again.
        mIsRequesting = false;
        hideProgressDialog();
        mTvFindRecyclerView.stopLoadMore();
        mTvFindRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String result) {

        WinToast.show(mActivity,result);
    }

    private View mHeadView;
    private AttViewPager mHomeTypeViewPage;

    private void initTittleDate() {
        if (mHeadView == null) {
            // Inflated without a parent because it is attached later through addHeaderView.
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.saler_huitv_home_head, null);
            mHomeTypeViewPage = new AttViewPager(getActivity(), mHeadView);
            mHomeTypeViewPage.startViewCreator(mBannerVideos);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back-to-top button is registered with this listener.
        if (id == R.id.btn_back_to_top) {
            mTvFindRecyclerView.moveToPosition(0);
        }
    }
}
