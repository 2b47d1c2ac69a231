/*
 * Loads, pages and keeps a store's fans list, and sends follow operations for rows of that list.
 * requestData fills the shared request with the store ids, the page and list type "2", then sends
 * it with the mUserCallBack field. A page-1 response clears mDatas before the new users are
 * appended, and later pages only append. The view then gets the new page, the full list and an
 * empty flag. doFollow builds a fresh request per row and ties it to a FollowCallback that holds
 * that row.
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

public class MineFansPresenter extends WRPBasePresenter{
    private FollowListProtocol.RequestPara mParams;
    private List<UserPojo> mDatas;
    private HuiTvManager mManager;
    /**
     * Set by the latest requestData call and read by the shared callback, so a response is treated
     * as page 1 only if the most recent request was for page 1.
     */
    private int mPageNo;
    private IHuiTVUser mHuiUser;
    private static final int PAGE_SIZE = 20;
    private  IProtocolCallback<UserListPojo> mUserCallBack = new IProtocolCallback<UserListPojo>() {
        @Override
        public void onSuccessful(ResponseData<UserListPojo> data) {
            mHuiUser.requestComplete();
            if (mPageNo == 1) {
                clearData();
            }

            // Example: page 1 returns 20 users and page 2 returns 7, so mDatas holds 27 and the
            // view gets the 7 new rows together with all 27.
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
            // The empty flag is set before the error is shown, and rows from earlier pages stay in
            // place after a failure.
            judgeIfShowEmpty();
            mHuiUser.showError(data.getSubMessage());
        }
    };

    public MineFansPresenter(IHuiTVUser huiUser) {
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

        // An empty or null user code falls back to the logged-in store, so the list is requested
        // for that store.
        if(TextUtils.isEmpty(optionUserCode)){
            optionUserCode = userCode;
        }
        mParams.userCode = userCode;
        mParams.reqUserCode = optionUserCode;
        mPageNo = pageNo;
        mParams.pageNo = ""+mPageNo;
        mParams.pageSize = "" + PAGE_SIZE;
        mParams.type = "2";
        mManager.getFollowList(mParams, getWRPFromField(mUserCallBack));
    }
    private void judgeIfShowEmpty() {
        if (UtilsCollections.isEmpty(mDatas)) {
            mHuiUser.ifShowDataNull(true);
        }else{
            mHuiUser.ifShowDataNull(false);
        }
    }
    class FollowCallback implements IProtocolCallback<String> {
        private UserPojo mPojo;
        public FollowCallback(UserPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onSuccessful(ResponseData<String> data) {
            String followFlag = data.getData();
            // Stores the server's follow flag on the row this request was sent for.
            mPojo.setFollowFlag(followFlag);
            mHuiUser.followSuccess();
        }

        @Override
        public void onDone() {
            // Drops the reference held for this callback when its call finishes.
            removeStrongReference(this);
        }

        @Override
        public void onFailure(ResponseData data) {
            mHuiUser.showError(data.getSubMessage());

        }
    };
    public void doFollow(UserPojo pojo) {
        // Each follow click gets its own request object, so separate clicks never overwrite each
        // other's parameters.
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
    public void clearData(){
        mDatas.clear();
    }

    /**
     * True while at least one row from earlier responses is kept.
     */
    public boolean hasData(){
        return !UtilsCollections.isEmpty(mDatas);
    }
}
