/*
 * Loads, pages and keeps the list of users a store follows, and sends follow operations for rows
 * of that list. requestData fills the shared request with the page, the store ids and list type
 * "1", then sends it with the mUserCallBack field. Each response is appended to mDatas, which is
 * cleared first when the latest request was for page 1. After success or failure the view is told
 * the request finished and whether mDatas is empty. doFollow sends its own request per row, and a
 * FollowCallback writes the returned flag back onto that row.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FollowListProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class MineAttentionPresenter extends WRPBasePresenter{
    /**
     * One request object is reused by every list request, and each requestData call overwrites all
     * of its fields.
     */
    private FollowListProtocol.RequestPara mParams;
    /**
     * Holds every page received since the last page-1 response, in arrival order, and this same
     * list is handed to the view as the full data.
     */
    private List<UserPojo> mDatas;
    private HuiTvManager mManager;
    /**
     * Page of the most recent requestData call, which the shared callback reads on arrival to
     * decide whether to replace or append.
     */
    private int mPageNo;
    private IHuiTVUser mHuiUser;
    private static final int PAGE_SIZE = 20;
    private  IProtocolCallback<UserListPojo> mUserCallBack = new IProtocolCallback<UserListPojo>() {
        @Override
        public void onSuccessful(ResponseData<UserListPojo> data) {
            mHuiUser.requestComplete();
            // A page-1 response replaces the list: with 20 rows shown, a page-1 response of 15
            // leaves 15 rows, while a page-2 response of 15 leaves 35.
            if (mPageNo == 1) {
                clearData();
            }
            mDatas.addAll(data.getData().getUsers());
            mHuiUser.showListData(null, data.getData().getUsers(), mDatas);
            judgeIfShowEmpty();
        }
        @Override
        public void onDone() {
        }
        @Override
        public void onFailure(ResponseData data) {
            mHuiUser.requestComplete();
            // Earlier pages stay in mDatas after a failure, so the empty check below reflects what
            // is still listed.
            mHuiUser.showError(data.getSubMessage());
            judgeIfShowEmpty();
        }
    };

    public MineAttentionPresenter(IHuiTVUser huiUser) {
        super(huiUser);
        mHuiUser = huiUser;
        mManager = new HuiTvManager();
        mParams = new FollowListProtocol.RequestPara();
        mDatas = new ArrayList<>();
    }

    public void requestData(int pageNo, String optionUserCode){
        String userCode = WinUserManagerHelper
                .getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
        // With no user code given, the list is requested for the logged-in store itself, and
        // userCode is always the logged-in store.
        if(TextUtils.isEmpty(optionUserCode)){
           optionUserCode = userCode;
        }

        mPageNo = pageNo;
        mParams.pageNo = ""+pageNo;
        mParams.pageSize = ""+PAGE_SIZE;
        mParams.userCode = userCode;
        mParams.reqUserCode = optionUserCode;
        // Type "1" is the only request field that differs from the fans list request in
        // MineFansPresenter.
        mParams.type = "1";
        mManager.getFollowList(mParams, getWRPFromField(mUserCallBack));
    }
    private void judgeIfShowEmpty() {
        if (UtilsCollections.isEmpty(mDatas)) {
            mHuiUser.ifShowDataNull(true);
        }else{
            mHuiUser.ifShowDataNull(false);
        }
    }


    @Override
    public void onDestroy() {
        mUserCallBack = null;
        super.onDestroy();
    }

    public void clearData(){
        mDatas.clear();
    }

    public boolean hasData(){
        return !UtilsCollections.isEmpty(mDatas);
    }


    class FollowCallback implements IProtocolCallback<String> {
        private UserPojo mPojo;
        public FollowCallback(UserPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onSuccessful(ResponseData<String> data) {
            String followFlag = data.getData();
            mPojo.setFollowFlag(followFlag);
            mHuiUser.followSuccess();
        }

        @Override
        public void onDone() {
            // Releases the reference kept for this per-request callback once its call is done.
            removeStrongReference(this);
        }

        @Override
        public void onFailure(ResponseData data) {
            mHuiUser.showError(data.getSubMessage());

        }
    };



    /**
     * Sends a follow operation for the row's user as the logged-in store. The row goes with the
     * request's callback so the response can update its flag.
     */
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
        mClickParams.mayCancel = "1";
        mClickParams.srcType = "2";
        mClickParams.flag = "1";
        mManager.operateFollow(mClickParams, getWRP(new FollowCallback(pojo)));
    }

}
