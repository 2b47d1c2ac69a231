/*
 * Loads pages of followed content for the store captured at construction, one request at a time.
 * getFollowAll ignores calls while mIsLoading is set. Both callback outcomes clear that flag and
 * tell the view the request completed before showing the list or the error. The shared request
 * object also carries showType back to the view when the response arrives.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvAttImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.HomeFollowProtocol;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvAttPresenter extends WRPBasePresenter {

    private HomeFollowProtocol.Request mHomeFollowRequest;
    private IHuiTvAttImpl mHuiTvImpl;
    private HuiTvManager mHuiTvManager;

    /**
     * Sent as the page size of every request, as a string.
     */
    public static final String VEDIO_SIZE = "10";
    private String mUserCode = "";
    private boolean mIsLoading = false;

    public TvAttPresenter(IHuiTvAttImpl view) {
        super(view);
        mHuiTvImpl = view;
        mHuiTvManager = new HuiTvManager();
        mUserCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
        mHomeFollowRequest = new HomeFollowProtocol.Request();
    }

    public void getFollowAll(int pageNo, String showType) {
        // A call made while a request is in flight is dropped, not queued: asking for page 2
        // before page 1 returns does nothing.
        if(!mIsLoading){
            mIsLoading = true;
            mHomeFollowRequest.showType = showType;
            mHomeFollowRequest.userCode = mUserCode;
            mHomeFollowRequest.pageSize = VEDIO_SIZE;
            mHomeFollowRequest.pageNo = pageNo;
            mHuiTvManager.getHomeFollow(mHomeFollowRequest,getWRPFromField(mHomeFollowCallBack));
        }
    }

    private IProtocolCallback<HomeFollowPojo> mHomeFollowCallBack = new IProtocolCallback<HomeFollowPojo>() {
        @Override
        public void onSuccessful(ResponseData<HomeFollowPojo> data) {
            mIsLoading = false;
            mHuiTvImpl.onReqComplete();
            // showType is read from the shared request when the response arrives, and because
            // overlapping requests are blocked it is the value this response was requested with.
            mHuiTvImpl.showFollowList(data.getData(),mHomeFollowRequest.showType);
        }

        @Override
        public void onFailure(ResponseData data) {
            mIsLoading = false;
            mHuiTvImpl.onReqComplete();
            mHuiTvImpl.onError(data.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
