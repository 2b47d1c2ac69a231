/*
 * Loads the video list behind a music item page by page for the IHuiTvCommMusicImpl view.
 * getMusicAllList writes the music id, page number and fixed page size into one reused request,
 * adds the store id read in the constructor, and sends the request through HuiTvManager. On
 * success the music details are shown first, and then showType picks the list branch: "1" replaces
 * the cached videos with the first page, and "3" appends a further page and reports the end when a
 * page comes back empty. hasData reads the same cached list.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommMusicImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CommonMusicProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvMusicCommonBgPresenter extends WRPBasePresenter {

    private IHuiTvCommMusicImpl mCommMusicImpl;
    private HuiTvManager mHuiTvManager;
    /**
     * Accumulated videos across pages; the same list object is handed to the view on every update.
     */
    private List<ITvListAdapterIml> mCommonVideos;
    private CommonMusicProtocol.RequestPara mRequest;
    private String mUserCode = "";
    public static final String VIDEO_SIZE = "10";

    public TvMusicCommonBgPresenter(IHuiTvCommMusicImpl view) {
        super(view);
        this.mCommMusicImpl = view;
        mCommonVideos = new ArrayList<>();
        mHuiTvManager = new HuiTvManager();
        mRequest = new CommonMusicProtocol.RequestPara();

        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();

        // Read only once, so every request uses the store id that was current at construction
        // time.
        mUserCode = userInfo.getString("storeid");
    }

    public void getMusicAllList(String musicId, final int pageNo, final String showType) {

        mRequest.userCode = mUserCode;
        mRequest.musicId = musicId;
        // pageNo is sent as a string, so page 2 becomes "2".
        mRequest.pageNo = "" + pageNo;
        mRequest.pageSize = VIDEO_SIZE;

        mHuiTvManager.getMusicBgVideoList(mRequest, getWRP(new IProtocolCallback<MusicCommonDataPojo>() {

            @Override
            public void onSuccessful(ResponseData<MusicCommonDataPojo> responseData) {
                // Completion is reported before anything is shown, on success and on failure.
                mCommMusicImpl.onReqComplete();
                // Music details are shown for any non-null data, whatever the showType.
                if ((responseData != null) && (responseData.getData() != null)) {
                    mCommMusicImpl.showMusicInfo(responseData.getData());
                }

                switch (showType) {
                    case "1":

                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getMusicCommonVideos() != null)) {

                            List<CommonVideoPojo> musicCommonVideos = responseData.getData().getMusicCommonVideos();

                            // The cache is replaced only when the new first page has items; an
                            // empty or missing first page keeps the earlier videos, and
                            // showFirstPageList shows them again.
                            if (!UtilsCollections.isEmpty(musicCommonVideos)) {
                                mCommonVideos.clear();
                                mCommonVideos.addAll(musicCommonVideos);
                            }
                        }

                        mCommMusicImpl.showFirstPageList(mCommonVideos);
                        break;

                    case "3":
                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getMusicCommonVideos() != null)) {
                            MusicCommonDataPojo musicCommonDataPojo = responseData.getData();
                            // Appends the page: ten cached plus ten returned leaves twenty, and
                            // the view gets the ten new items and the twenty-item whole.
                            mCommonVideos.addAll(musicCommonDataPojo.getMusicCommonVideos());
                            mCommMusicImpl.showAllMusicTvList(musicCommonDataPojo.getMusicCommonVideos(), mCommonVideos);

                            // An empty page is still appended and shown before handleNoMoreData is
                            // called.
                            if (UtilsCollections.isEmpty(musicCommonDataPojo.getMusicCommonVideos())) {
                                mCommMusicImpl.handleNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData errRsp) {
                mCommMusicImpl.onReqComplete();
                // Only the sub-message of the error response reaches the view.
                mCommMusicImpl.onError(errRsp.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }


    /**
     * True when the cache holds at least one video from any earlier page.
     */
    public boolean hasData() {
        return !UtilsCollections.isEmpty(mCommonVideos);
    }
}
