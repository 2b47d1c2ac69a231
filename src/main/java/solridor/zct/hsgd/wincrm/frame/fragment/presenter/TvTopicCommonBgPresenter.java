/*
 * Loads the video list of a topic page by page for the IHuiTvCommTopicImpl view. getTopicAllList
 * fills one reused request with the topic id, page number, fixed page size and the store id read
 * in the constructor, then sends it through HuiTvManager. On success the topic details are shown,
 * and then showType picks the branch: "1" replaces the cached videos with a non-empty first page,
 * and "3" appends a page and signals the end on an empty one. The videos sit one level deeper here
 * than in the music response, inside a nested common-videos object, and both levels are
 * null-checked.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommTopicImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CommonTopicProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvTopicCommonBgPresenter extends WRPBasePresenter {

    private IHuiTvCommTopicImpl mCommTopicImpl;
    private HuiTvManager mHuiTvManager;
    /**
     * Accumulated videos across pages; the view receives this same list object, not a copy.
     */
    private List<ITvListAdapterIml> mCommonVideos;
    // 通用topic 参数
    private CommonTopicProtocol.RequestPara mRequest;
    private String mUserCode = "";
    public static final String VIDEO_SIZE = "10";

    public TvTopicCommonBgPresenter(IHuiTvCommTopicImpl view) {
        super(view);
        this.mCommTopicImpl = view;
        mCommonVideos = new ArrayList<>();
        mHuiTvManager = new HuiTvManager();
        mRequest = new CommonTopicProtocol.RequestPara();

        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();

        // Read only once; every later request carries this store id.
        mUserCode = userInfo.getString("storeid");
    }

    /**
     * 通用topic 列表
     */
    public void getTopicAllList(String topicId, final int pageNo, final String showType) {

        mRequest.userCode = mUserCode;
        mRequest.topicId = topicId;
        // The page number goes out as a string, so page 3 becomes "3".
        mRequest.pageNo = "" + pageNo;
        mRequest.pageSize = VIDEO_SIZE;

        mHuiTvManager.getTopicVideoList(mRequest, getWRP(new IProtocolCallback<TopicCommonVideosPojo>() {

            @Override
            public void onSuccessful(ResponseData<TopicCommonVideosPojo> responseData) {
                // Completion goes to the view before any content, on both outcomes.
                mCommTopicImpl.onReqComplete();
                // Topic details are shown for any non-null data, before and apart from the
                // showType branch.
                if ((responseData != null) && (responseData.getData() != null)) {
                    mCommTopicImpl.showTopicInfo(responseData.getData());
                }

                switch (showType) {
                    case "1":

                        // Both the wrapper and its inner list must be present before the cache is
                        // touched.
                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getCommonVideos() != null)
                                && (responseData.getData().getCommonVideos().getCommonVideos() != null)) {

                            List<CommonVideoPojo> topicVideos = responseData.getData().getCommonVideos().getCommonVideos();

                            // Replacement happens only for a non-empty first page; otherwise the
                            // earlier videos stay and are shown again below.
                            if (!UtilsCollections.isEmpty(topicVideos)) {
                                mCommonVideos.clear();
                                mCommonVideos.addAll(topicVideos);
                            }
                        }

                        // Runs even when the response lacked videos, handing the view whatever the
                        // cache holds.
                        mCommTopicImpl.showFirstPageList(mCommonVideos);
                        break;

                    case "3":
                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getCommonVideos() != null)
                                && (responseData.getData().getCommonVideos().getCommonVideos() != null)) {
                            CommonVideosPojo commonVideosPojo = responseData.getData().getCommonVideos();
                            // Appends the page: twenty cached plus ten returned gives thirty, and
                            // the view gets the ten new items and the thirty-item list.
                            mCommonVideos.addAll(commonVideosPojo.getCommonVideos());
                            mCommTopicImpl.showAllTopicTvList(commonVideosPojo.getCommonVideos(), mCommonVideos);

                            // An empty page is appended and shown as usual, and only then is
                            // handleNoMoreData called.
                            if (UtilsCollections.isEmpty(commonVideosPojo.getCommonVideos())) {
                                mCommTopicImpl.handleNoMoreData();
                            }
                        }

                        break;
                }
            }

            @Override
            public void onFailure(ResponseData errRsp) {
                mCommTopicImpl.onReqComplete();
                // The view receives only the sub-message of the error.
                mCommTopicImpl.onError(errRsp.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

    /**
     * True when any earlier page left at least one video in the cache.
     */
    public boolean hasData() {
        return !UtilsCollections.isEmpty(mCommonVideos);
    }
}
