/*
 * Shows one topic's header (name, description, use count and background) above a paged two-column
 * grid of its videos, and lets the user refresh, load more, go back or open video recording for
 * the topic. onCreateView builds the view once, and requestTopicList reads the topic id from the
 * intent extras and asks TvTopicCommonBgPresenter for page 1. The presenter answers through
 * showTopicInfo, showFirstPageList, showAllTopicTvList, handleNoMoreData, onError and
 * onReqComplete. mPageNo, mTopicId and mIsRequesting are shared between the request methods and
 * those callbacks, and the record button depends on mPojo, which showTopicInfo sets.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewMusicAndTopicBgListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommTopicImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvTopicCommonBgPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class HuiTvTopicFragment extends TvBaseFragment implements IPullRefreshListViewListener, IHuiTvCommTopicImpl, View.OnClickListener{
    private TextView mTopicName,mEmptyView;
    private TextView mTopicIntroduction;
    private TextView mTopicTotal;
    private ImageView mTitleBack;
    private ImageView mTopicBg;
    private ImageView mIvPlayBtn;
    private ImageView mIvRecordVideo;
    /**
     * Last topic info received; jumpToRecord takes the topic id and name from it rather than from
     * mTopicId.
     */
    private TopicCommonVideosPojo mPojo;
    private WinRecyclerView mTvTopicRecyclerView;
    private NewMusicAndTopicBgListAdapter mTopicBgListAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Next page to request: refresh resets it to 1 and each page with items advances it. For
     * example, a first page with items sets it to 2, which onLoadMore then asks for.
     */
    private int mPageNo = 1;
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    private View mView;
    /**
     * Read from the intent extras on each requestTopicList call; without extras it stays null, and
     * refresh and load-more then send a null id.
     */
    private String mTopicId;
    private boolean mIsRequesting = false;
    private TvTopicCommonBgPresenter mPresenter = new TvTopicCommonBgPresenter(this);

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired once and reused when the view is recreated.
        // requestTopicList still runs each time, guarded by hasData and mIsRequesting.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_tv_music, container, false);
            initView(mView);
        }
        requestTopicList();
        return mView;
    }



    private void requestTopicList() {
        // The topic id comes from the host's intent rather than from fragment arguments, and with
        // no extras no request is made.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTopicId = bundle.getString(WinCRMConstant.TOPIC_ID);
            // mIsRequesting is cleared only in onReqComplete, so a second request, or its progress
            // dialog, cannot start while one is pending.
            if (!mPresenter.hasData() && !mIsRequesting) {
                showProgressDialog();
                if (getActivity() != null) {
                    ((WinStatBaseActivity) getActivity()).showProgressDialog();
                }
                // Mode "1" is the same one onRefresh uses, while onLoadMore sends "3".
                mPresenter.getTopicAllList(mTopicId, mPageNo, "1");
                mIsRequesting = true;
            }
        }

    }

    private void initView(View view) {
        mTvTopicRecyclerView = (WinRecyclerView) view.findViewById(R.id.music_recycler_view);
        // Every lookup except the recycler goes through mView, so mView must be assigned before
        // initView is called, as onCreateView does.
        mTopicBg = (ImageView) mView.findViewById(R.id.iv_bg);
        mTitleBack = (ImageView) mView.findViewById(R.id.title_bar);
        mIvPlayBtn = (ImageView) mView.findViewById(R.id.iv_play);
        // The play button is hidden here and never made visible by this class.
        mIvPlayBtn.setVisibility(View.GONE);
        mIvRecordVideo = (ImageView) mView.findViewById(R.id.mtv_record_video);
        mTopicName = (TextView) mView.findViewById(R.id.name);
        mTopicIntroduction = (TextView) mView.findViewById(R.id.introduction);
        mTopicTotal = (TextView) mView.findViewById(R.id.total);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_txt);
        // mTvListImgUrls is only the initial backing list; later results replace it through
        // setDataSource.
        mTopicBgListAdapter = new NewMusicAndTopicBgListAdapter(mActivity,mTvListImgUrls);
        mTvTopicRecyclerView.setCustomAdapter(mTopicBgListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mTvTopicRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvTopicRecyclerView.setRefushTimeVisibility(View.GONE);
        mIvRecordVideo.setOnClickListener(this);
        mTvTopicRecyclerView.setPullRefreshListViewListener(this);
        mTvTopicRecyclerView.setRefushTimeVisibility(View.GONE);

            mTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title bar image works as the back button.
                    NaviEngine.doJumpBack(mActivity);
                }
            });
    }

    @Override
    public void onReqComplete() {
        // Runs after both refresh and load-more, so it stops both indicators and clears the flag
        // that lets requestTopicList send again.
        mIsRequesting = false;
        hideProgressDialog();
        mTvTopicRecyclerView.stopLoadMore();
        mTvTopicRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String result) {
        WinToast.show(mActivity, result);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and ignores mIsRequesting and any data the presenter already
        // holds.
        mPageNo = 1;
        mPresenter.getTopicAllList(mTopicId,mPageNo, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        mPresenter.getTopicAllList(mTopicId,mPageNo, "3");
        mIsRequesting = true;
    }
    @Override
    public void showTopicInfo(TopicCommonVideosPojo data) {
        // Topic info hides the dialog by itself; a null result leaves the previous texts and mPojo
        // unchanged.
        hideProgressDialog();
        if (data != null) {
            mPojo = data;
            mTopicName.setText(data.getTopicName());
            mTopicIntroduction.setText(data.getTopicDesc());
            mTopicTotal.setText(data.getTopicUseCount());
            // The use count is finally shown through the common_music_use format string.
            mTopicTotal.setText(String.format(getString(R.string.common_music_use), data.getTopicUseCount()));
            ImageManager.getInstance().displayImage(data.getTopicBgUrl(), mTopicBg);
        }
    }


    @Override
    public void showFirstPageList(List<ITvListAdapterIml> list) {
        // Results that arrive after the fragment is detached are ignored, because getString needs
        // an attached fragment.
        if (!isAdded()) {
            return;
        }
        // An empty first page hides the grid and shows the no_more_topic_video text.
        if (UtilsCollections.isEmpty(list)) {
            showEmptyView();
        } else {
            showWorkPic();
            mTopicBgListAdapter.setDataSource(list);
        }
        // The page advances only when the first page had items, so an empty topic keeps mPageNo at
        // 1.
        if (!UtilsCollections.isEmpty(list) ) {
            mPageNo++;
        }
    }

    @Override
    public void showAllTopicTvList(List<CommonVideoPojo> commonVideoPojoList, List<ITvListAdapterIml> tvList) {
        if (!isAdded()) {
            return;
        }
        // For load-more results the page advances only when commonVideoPojoList had items, and
        // tvList replaces the adapter's data either way.
        if(!UtilsCollections.isEmpty(commonVideoPojoList)){
            mPageNo++;
        }
        mTopicBgListAdapter.setDataSource(tvList);
    }

    private void showEmptyView(){
        mTvTopicRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(R.string.no_more_topic_video);
    }

    private void showWorkPic(){
        mTvTopicRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }
    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.mtv_record_video:
                // Recording needs both a topic id from the intent and topic info from
                // showTopicInfo; if either is missing, topic_id_error is shown.
                if (!TextUtils.isEmpty(mTopicId)) {
                    jumpToRecord(mPojo);
                }else {
                    WinToast.show(mActivity,R.string.topic_id_error);
                }
                break;
        }
    }

    private void jumpToRecord(TopicCommonVideosPojo topic){
        if (null != topic) {
            WinRecordInfo recordInfo = new WinRecordInfo();
            // Passes the topic's own id and name to the recording screen that WinQCloudHelper
            // opens.
            recordInfo.setTopicId(topic.getTopicId());
            recordInfo.setTopicName(topic.getTopicName());
            WinQCloudHelper.openRecordingActivity(recordInfo, getActivity());
        }else{
            WinToast.show(mActivity,R.string.topic_id_error);
        }
    }

    @Override
    public String getFragmentTitle() {
        // This fragment supplies no title.
        return null;
    }
}
