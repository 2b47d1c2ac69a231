/*
 * Searches users by nickname page by page, keeps the results and sends follow operations for rows
 * in them. A page-1 response replaces mDatas and later pages append to it. When a later page
 * reaches the last page, the view is also told there is no more data. doFollow copies the row's
 * own cancel setting into its request and updates that row through FollowCallback.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.SearchUserProtocol;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TVSearchUserPresenter extends WRPBasePresenter {
    /**
     * Shared by all search requests and overwritten field by field on each call.
     */
    private SearchUserProtocol.RequestPara mParams;
    private List<UserPojo> mDatas;
    private HuiTvManager mManager;
    /**
     * Only the latest search callback is kept here, and each requestData call replaces it.
     */
    private UserProtocolCallback mSearchUserCallBack;
    private IHuiTVUser mSearchUser;
    private static final int PAGE_SIZE = 20;


    public TVSearchUserPresenter(IHuiTVUser searchUser) {
        super(searchUser);
        mSearchUser = searchUser;
        mManager = new HuiTvManager();
        mParams = new SearchUserProtocol.RequestPara();
        mDatas = new ArrayList<>();
    }

    public void requestData(int pageNo, String keyWord){
        mParams.userNickName = keyWord;
        mParams.pageNo = ""+pageNo;
        mParams.pageSize = "" + PAGE_SIZE;
        mParams.userCode = WinUserManagerHelper
                .getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");

        // Each request gets a new callback that holds its own keyword and page. Results are then
        // shown with the keyword that produced them.
        mSearchUserCallBack = new UserProtocolCallback(keyWord, pageNo);
        mManager.searchUserByNickName(mParams, getWRPFromField(mSearchUserCallBack));
    }
    private void judgeIfShowEmpty() {
        if (UtilsCollections.isEmpty(mDatas)) {
            mSearchUser.ifShowDataNull(true);
        }else{
            mSearchUser.ifShowDataNull(false);
        }
    }
    class UserProtocolCallback implements IProtocolCallback<UserListPojo>{
        private String mKeyWord;
        private int mPageNo;
        public UserProtocolCallback(String keyword, int pageNo) {
            mKeyWord = keyword;
            mPageNo = pageNo;
        }

        @Override
        public void onSuccessful(ResponseData<UserListPojo> data) {
            mSearchUser.requestComplete();
            // A page-1 response replaces earlier results, so the first page of a new keyword does
            // not mix with the previous keyword's rows.
            if (mPageNo == 1) {
                clearData();
            }

            mDatas.addAll(data.getData().getUsers());
            mSearchUser.showListData(mKeyWord, data.getData().getUsers(), mDatas);
            // Example: a page-3 request answered with pageNo "3" and totalPages "3" signals no
            // more data, but a page-1 response never does, even when it is the only page. parseInt
            // throws if either value is not a number.
            if(Integer.parseInt(data.getData().getPageNo()) >= Integer.parseInt(data.getData().getTotalPages())
                    && mPageNo != 1){
                mSearchUser.handleNoMoreData();
            }
            judgeIfShowEmpty();
        }

        @Override
        public void onDone() {

        }

        @Override
        public void onFailure(ResponseData data) {
            mSearchUser.requestComplete();
            judgeIfShowEmpty();
            // Earlier results stay after a failure, and the empty check runs before the error is
            // shown.
            mSearchUser.showError(data.getSubMessage());
        }
    };

    class FollowCallback implements IProtocolCallback<String> {
        private UserPojo mPojo;
        public FollowCallback(UserPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onSuccessful(ResponseData<String> data) {
            String followFlag = data.getData();
            // Writes the returned follow flag onto the row this request was sent for.
            mPojo.setFollowFlag(followFlag);
            mSearchUser.followSuccess();
        }

        @Override
        public void onDone() {
            // Releases the reference held for this per-click callback when its call ends.
            removeStrongReference(this);
        }

        @Override
        public void onFailure(ResponseData data) {
            mSearchUser.showError(data.getSubMessage());

        }
    };

    public void doFollow(UserPojo pojo) {
        FollowOperateProtocol.RequestPara mClickParams = new FollowOperateProtocol.RequestPara();
        mClickParams.followUserCode = pojo.getUserCode();
        mClickParams.userCode = WinUserManagerHelper
                .getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
        mClickParams.customerId = WinUserManagerHelper
                .getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getId();
        mClickParams.recommendFollow = "0";
        // Taken from the row itself, while the attention and fans presenters always send "1".
        mClickParams.mayCancel = pojo.getMayCancel();
        mClickParams.srcType = "2";
        mClickParams.flag = "1";
        mManager.operateFollow(mClickParams, getWRP(new FollowCallback(pojo)));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    /**
     * Empties the kept results without telling the view, and the next judgeIfShowEmpty call
     * reports the empty state.
     */
    public void clearData(){
        mDatas.clear();
    }

}
