/*
 * Shows one piece of music, with its cover, description and use count, above a two-column list of
 * videos. The music id is read from the hosting activity's intent extras. TvMusicCommonBgPresenter
 * fetches the data and calls back through the IHuiTvCommMusicImpl methods, and mPageNo advances
 * only when a page brings items. The shared MusicPlayer previews the track and reports start,
 * pause and completion back here to swap the play icon. The record button first makes sure the
 * audio file is in the local audio directory, downloading it if needed. It then opens the editor
 * or the recorder, depending on a saved setting.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewMusicAndTopicBgListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommMusicImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvMusicCommonBgPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.audio.IPlayerEventListener;
import zct.hsgd.component.audio.MusicPlayer;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 慧推音乐列表
 */
public class HuiTvMusicFragment extends TvBaseFragment implements IPullRefreshListViewListener, IHuiTvCommMusicImpl
        , View.OnClickListener, IPlayerEventListener {

    /**
     * Next page to request. It starts at 1, is reset by pull-to-refresh, and is incremented only
     * after a page that returned items, so an empty page is asked for again on the next load-more.
     */
    private int mPageNo = 1;
    private WinRecyclerView mTvMusicRecyclerView;
    private NewMusicAndTopicBgListAdapter mMusicBgListAdapter;
    /**
     * The initial empty source given to the adapter; later data reaches the adapter through
     * setDataSource, not through this list.
     */
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    private GridLayoutManager mGridLayoutManager;
    private ImageView mIvRecordVideo;
    private TextView mMusicName;
    private ImageView mMusicBg;
    private TextView mMusicIntroduction;
    private TextView mMusicTotal;
    private String mMusicId;
    /**
     * Created with the fragment as its view, so the presenter exists before onCreateView and can
     * answer hasData on a reused view.
     */
    private TvMusicCommonBgPresenter mPresenter = new TvMusicCommonBgPresenter(this);
    /**
     * Set whenever a list request goes out and cleared in onReqComplete; only requestMusicList
     * reads it, while refresh and load-more send regardless.
     */
    private boolean mIsRequesting = false;
    private ImageView mTitleBack;
    private MusicCommonDataPojo mPojo;
    private IWinDownload mDownload;
    private MusicPlayer mMusicPlayer;
    private ImageView mMusicPlayerBtn;
    private TextView mEmptyView;
    private View mView;
    /**
     * Position the player reported as started, or -1 when nothing is playing; playOrPauseMusic
     * compares against it.
     */
    private int mPlayingMusicPostion = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept, so a fragment shown again reuses its views and
        // listeners, while the list request is still attempted on every call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_tv_music, container, false);
            initView(mView);
        }
        requestMusicList();
        return mView;
    }

    private void requestMusicList() {

        // Without extras nothing is requested and mMusicId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMusicId = bundle.getString(WinCRMConstant.MUSIC_ID);
            // A request, and its progress dialog, only when the presenter has no data and none is
            // in flight. onReqComplete clears mIsRequesting.
            if (!mPresenter.hasData() && !mIsRequesting) {
                showProgressDialog();
                if (getActivity() != null)
                    ((WinStatBaseActivity) getActivity()).showProgressDialog();
                // Page 1 with the same mode argument "1" that onRefresh uses; load-more passes "3"
                // instead.
                mPresenter.getMusicAllList(mMusicId, mPageNo, "1");
                mIsRequesting = true;

            }

        }
    }

    private void initView(View view) {
        // A download instance is created per inflated view, used only by jumpToRecord. The player
        // is a shared singleton, and this fragment registers itself as its event listener.
        mDownload = WinDownloadHelper.getNewInstance();
        mMusicPlayer = MusicPlayer.getInstance();
        mMusicPlayer.setPlayerEvent(this);
        mTvMusicRecyclerView = (WinRecyclerView) view.findViewById(R.id.music_recycler_view);
        mIvRecordVideo = (ImageView) view.findViewById(R.id.mtv_record_video);
        mTitleBack = (ImageView) view.findViewById(R.id.title_bar);
        mMusicName = (TextView) view.findViewById(R.id.name);
        mMusicBg = (ImageView) view.findViewById(R.id.iv_bg);
        mMusicIntroduction = (TextView) view.findViewById(R.id.introduction);
        mMusicTotal = (TextView) view.findViewById(R.id.total);
        mMusicPlayerBtn = (ImageView) view.findViewById(R.id.iv_play);
        mEmptyView = (TextView) view.findViewById(R.id.empty_txt);
        mMusicBgListAdapter = new NewMusicAndTopicBgListAdapter(mActivity, mTvListImgUrls);
        mTvMusicRecyclerView.setCustomAdapter(mMusicBgListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mTvMusicRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvMusicRecyclerView.setRefushTimeVisibility(View.GONE);
        mIvRecordVideo.setOnClickListener(this);
        mMusicPlayerBtn.setOnClickListener(this);
        mTvMusicRecyclerView.setPullRefreshListViewListener(this);
        mTvMusicRecyclerView.setRefushTimeVisibility(View.GONE);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }


    @Override
    public void onReqComplete() {
        // Ends every request state at once: it clears the in-flight flag, hides the dialog and
        // stops both the refresh and the load-more indicators, whichever was running.
        mIsRequesting = false;
        hideProgressDialog();
        mTvMusicRecyclerView.stopLoadMore();
        mTvMusicRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String errorMsg) {
        WinToast.show(mActivity, errorMsg);
    }

    @Override
    public void onRefresh() {
        // Restarts paging; mPageNo advances again when the callback delivers items.
        mPageNo = 1;
        mPresenter.getMusicAllList(mMusicId, mPageNo, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        // Requests the current mPageNo, which was already advanced past the last non-empty page.
        // Example: once page 1 returned items mPageNo is 2, so this asks for page 2.
        mPresenter.getMusicAllList(mMusicId, mPageNo, "3");
        mIsRequesting = true;
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    private void showEmptyView() {
        mTvMusicRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showWorkPic() {
        mTvMusicRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showMusicInfo(MusicCommonDataPojo pojo) {
        // The dialog is hidden even for a null pojo; mPojo then keeps its previous value, which is
        // null on first load.
        hideProgressDialog();
        if (pojo != null) {
            mPojo = pojo;
            mMusicPlayerBtn.setVisibility(View.VISIBLE);
            mMusicName.setText(pojo.getMusicName());
            mMusicIntroduction.setText(pojo.getMusicDesc());
            mMusicTotal.setText(String.format(getString(R.string.common_music_use), pojo.getUseMusicCount()));
            ImageManager.getInstance().displayImage(pojo.getMusicImg(), mMusicBg);
        }
    }

    @Override
    public void showFirstPageList(List<ITvListAdapterIml> list) {
        // Replies that arrive after the fragment is detached are dropped before views or resources
        // are touched.
        if (!isAdded())
            return;
        // An empty first page hides the list and shows the empty text, and the adapter keeps its
        // previous data.
        if (UtilsCollections.isEmpty(list)) {
            showEmptyView();
        } else {
            showWorkPic();
            mMusicBgListAdapter.setDataSource(list);
        }
        if (!UtilsCollections.isEmpty(list)) {
            mPageNo++;
        }
    }

    @Override
    public void showAllMusicTvList(List<CommonVideoPojo> list, List<ITvListAdapterIml> tvlist) {
        if (!isAdded())
            return;
        if (!UtilsCollections.isEmpty(list)) {
            mPageNo++;
        }
        // The adapter is reset to tvlist rather than appended to, and list only decides whether
        // mPageNo advances.
        mMusicBgListAdapter.setDataSource(tvlist);
    }

    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mtv_record_video:
                // Recording needs mPojo from showMusicInfo. Before it arrives a toast is shown,
                // while a loaded pojo with an empty URL does nothing.
                if (mPojo != null) {
                    if (!TextUtils.isEmpty(mPojo.getMusicUrl())) {
                        jumpToRecord(mPojo.getMusicUrl());
                    }
                } else {
                    WinToast.show(mActivity, R.string.music_url_empty);
                }

                break;
            case R.id.iv_play:
                // Always passes position 0, since the only track here is the URL of mPojo.
                if (!TextUtils.isEmpty(mPojo.getMusicUrl())) {
                    playOrPauseMusic(0);
                } else {
                    WinToast.show(mActivity, R.string.music_url_empty);
                }

            default:
                break;
        }
    }

    /**
     * Example: on the first tap mPlayingMusicPostion is -1, so play(url, 0) runs. Once
     * onPlayerStart sets it to 0, the next tap calls playPause. After onCompletion resets it to
     * -1, a tap starts the track over.
     */
    private void playOrPauseMusic(int position) {
        //如果点的不是同一个歌曲  直接播放
        if (position != mPlayingMusicPostion) {
            mMusicPlayer.play(mPojo.getMusicUrl(), position);
        } else { //点击的是同一条 切换状态
            mMusicPlayer.playPause();
        }
    }


    private void jumpToRecord(final String musicUrl) {
        final WinRecordInfo winRecordInfo = new WinRecordInfo();
        winRecordInfo.setId(mPojo.getId());
        winRecordInfo.setMusicImg(mPojo.getMusicImg());
        winRecordInfo.setMusicName(mPojo.getMusicName());
        winRecordInfo.setMusicUrl(mPojo.getMusicUrl());
        // The local file name is the one the player derives from the URL, so the existence check
        // and the download use the same name.
        String fileName = mMusicPlayer.getFileName(musicUrl);
        final String audioFilePath = UtilsDir.getAudioPath() + fileName;
        // A file already in the audio directory is reused. Otherwise the music is downloaded first,
        // behind the progress dialog, and the recorder or editor opens with its path once the
        // download completes.
        if (new File(audioFilePath).exists()) {
            winRecordInfo.setMusicPath(audioFilePath);
        } else {
            showProgressDialog();
            mDownload.start(musicUrl, fileName, UtilsDir.getAudioPath(),
                    new WinDownloadStrategy().setError(1),
                    new WinDownloadListener() {
                        @Override
                        public void onNext(Object filePath) {

                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            // The method runs again on completion. Because the file now exists,
                            // the second pass reaches the open step; if the fragment was detached
                            // by then, nothing opens.
                            if (isAdded()) {
                                jumpToRecord(musicUrl);
                            }
                        }

                        @Override
                        public void updateProgress(long readLength, long countLength) {
                        }
                    }
                    , null);
            // Returns without opening anything; opening happens in the second pass started from
            // onComplete.
            return;
        }
        // The saved music_editer flag chooses the editor, marked as local and not recording, over
        // the recorder.
        if (UtilsSharedPreferencesCommonSetting.getBooleanValue("music_editer")) {
            winRecordInfo.setIsLocal("1");
            winRecordInfo.setIsRecording(false);
            WinQCloudHelper.openEditerActivity(winRecordInfo, this.getActivity());
        } else {
            WinQCloudHelper.openRecordingActivity(winRecordInfo, this.getActivity());
        }


    }

    @Override
    public void onDestroy() {
        // Releases the shared player and removes this fragment as its listener before the
        // presenter is torn down.
        mMusicPlayer.release();
        mMusicPlayer.removePlayerEvent();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCompletion(int position) {
        // Resetting to -1 makes the next tap on play start the track again instead of toggling it.
        mPlayingMusicPostion = -1;
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_pause));
    }

    @Override
    public void onPlayerStart(int position) {
        // Storing the started position makes the next tap on play toggle with playPause rather
        // than restart.
        mPlayingMusicPostion = position;
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_play));
    }

    @Override
    public void onPlayerPause(int position) {
        // mPlayingMusicPostion stays set, so the next tap resumes through playPause rather than
        // restarting the track.
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_pause));
    }
}
