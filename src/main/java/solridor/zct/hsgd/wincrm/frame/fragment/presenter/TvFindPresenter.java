/*
 * Loads the discovery screen of the TV section page by page and hands banner and video lists to
 * the IHuiTvFindImpl view. getFindAll fills one reused request object with the caller's tag, page
 * number and show type, adds the store id read once in the constructor, and sends the request
 * through HuiTvManager. In the callback, showType picks the branch: "1" replaces both cached lists
 * with the first page, and "3" appends a further page to the common list. mBannerVideos and
 * mCommonVideos persist across calls, so later pages build on whatever the last first-page load
 * left, and hasData reports on that same list.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FindProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvFindPresenter extends WRPBasePresenter {

    private IHuiTvFindImpl mHuiTvImpl;
    private HuiTvManager mHuiTvManager;
    private FindProtocol.RequestPara mHomeFindRequest;
    private List<BannerVideoPojo> mBannerVideos;
    /**
     * Cache of common videos that every page of the current listing shares; the view is handed
     * this same list object, not a copy.
     */
    private List<ITvListAdapterIml> mCommonVideos;
    private String mUserCode = "";
    /**
     * Sent as the page size on every request, as a string rather than a number.
     */
    public static final String VEDIO_SIZE = "10";

    public TvFindPresenter(IHuiTvFindImpl view) {
        super(view);
        this.mHuiTvImpl = view;

        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();

        mHuiTvManager = new HuiTvManager();

        // The store id is read only once here, so every request from this presenter carries the
        // same user code for the presenter's whole life.
        mUserCode = userInfo.getString("storeid");

        mHomeFindRequest = new FindProtocol.RequestPara();
        mCommonVideos = new ArrayList<>();
        mBannerVideos = new ArrayList<>();
    }

    /**
     * 获取发现界面信息
     */
    public void getFindAll(final String tagId, final int pageNo, final String showType) {

        // The single request object is overwritten field by field on each call; pageNo goes in as
        // an int here, while the music and topic presenters turn theirs into strings.
        mHomeFindRequest.showType = showType;
        mHomeFindRequest.userCode = mUserCode;
        mHomeFindRequest.pageSize = VEDIO_SIZE;
        mHomeFindRequest.pageNo = pageNo;
        mHomeFindRequest.tagId = tagId;

        mHuiTvManager.getFindContent(mHomeFindRequest, getWRP(new IProtocolCallback<FindPojo>() {

            @Override
            public void onSuccessful(ResponseData<FindPojo> responseData) {

                // The view is told the request finished before any list changes, on success and on
                // failure alike.
                mHuiTvImpl.onReqComplete();
                // Only "1" and "3" are handled; any other showType leaves both caches and the
                // view's lists untouched after onReqComplete.
                switch (showType) {
                    case "1":
                        if (responseData != null && responseData.getData() != null) {
                            // Banners are replaced, never merged, whenever the response carries
                            // data.
                            mBannerVideos.clear();
                            mBannerVideos.addAll(responseData.getData().getBannerVideos());
                        }

                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getCommonVideos() != null)) {
                            // An empty first page clears the earlier common videos, so
                            // showFindAllList gets no old items.
                            mCommonVideos.clear();
                            if (!UtilsCollections.isEmpty(responseData.getData().getCommonVideos().getCommonVideos())) {
                                mCommonVideos.addAll(responseData.getData().getCommonVideos().getCommonVideos());
                            }
                        }
                        // Runs even when the response or its data is null, and then hands the view
                        // the lists left by the previous first-page load.
                        mHuiTvImpl.showFindAllList(mBannerVideos, mCommonVideos);
                        break;

                    case "3":
                        if ((responseData != null) && (responseData.getData() != null) && (responseData.getData().getCommonVideos() != null)) {
                            CommonVideosPojo commPojo = responseData.getData().getCommonVideos();
                            // Appends the new page: with ten items cached and ten returned,
                            // mCommonVideos holds twenty, and the view receives both the ten new
                            // items and the twenty-item total.
                            mCommonVideos.addAll(commPojo.getCommonVideos());
                            mHuiTvImpl.showFindVideoList(commPojo.getCommonVideos(), mCommonVideos);

                            // An empty page still reaches showFindVideoList first, and only then
                            // is the end of paging signalled.
                            if (UtilsCollections.isEmpty(commPojo.getCommonVideos())) {
                                mHuiTvImpl.handleNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData errRsp) {
                mHuiTvImpl.onReqComplete();
                // Only the sub-message of the error response is passed to the view.
                mHuiTvImpl.onError(errRsp.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));

    }

    /**
     * True once any first page or appended page has left at least one common video in the cache;
     * banners are not counted.
     */
    public boolean hasData() {
        return !UtilsCollections.isEmpty(mCommonVideos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
