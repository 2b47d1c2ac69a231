/*
 * Sends paged product searches by name, category and sort type, and hands each response's category
 * and product lists to the view unchanged. No paging state is kept here. Every call builds a new
 * request from its arguments, and the single mCallback field serves all of them.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchProd;
import solridor.zct.hsgd.wincrm.frame.manager.ProdSearchManager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.prodsearch.WinSearchProdProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ProdSearchPresent extends WRPBasePresenter
{
    private ISearchProd mSearchProd;
    private ProdSearchManager mSearchManager;

    public static final int PAGESIZE = 20;
    /**
     * Read once in the constructor, so a later change of user does not reach requests from this
     * presenter.
     */
    private IWinUserInfo mUserInfo;

    public ProdSearchPresent(ISearchProd view)
    {
        super(view);
        mSearchProd = view;
        mSearchManager = new ProdSearchManager();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    public void requestSearchProdList(int pageNo, String prodName, String prodCatCode , int sortType)
    {
        WinSearchProdProtocol.RequestPara para = new WinSearchProdProtocol.RequestPara();
        para.mCatCode = prodCatCode;
        // Page number and size are sent as strings: page 2 goes out as "2" with size "20".
        para.mPageNo = ""+pageNo;
        para.mPageSize = ""+PAGESIZE;
        para.mProdName = prodName;
        para.mSortType = sortType;
        // Without user info, the request goes out with orgId and userId left unset.
        if (mUserInfo != null)
        {
            para.mOrgId = mUserInfo.getString("orgId");
            para.mUserId = mUserInfo.getId();
        }
        mSearchManager.getSearchProdList(para,getWRPFromField(mCallback));
    }


    private IProtocolCallback<WinProdSearchEntity> mCallback = new IProtocolCallback<WinProdSearchEntity>()
    {
        @Override
        public void onSuccessful(ResponseData<WinProdSearchEntity> modelResponseData)
        {
            WinProdSearchEntity entity = modelResponseData.getData();
            List<WinProdInfoEntity> prodList = entity.getProdInfoList();
            List<WinProdCategoriesEntity> categoriesList = entity.getProdCategoriesList();
            // Categories come first and products second, matching ISearchProd.onSuccess.
            mSearchProd.onSuccess(categoriesList,prodList);
        }




        @Override
        public void onFailure(ResponseData data)
        {
            // On failure, only the response's sub-message reaches the view.
            mSearchProd.onError(data.getSubMessage());
        }

        @Override
        public void onDone()
        {

        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
