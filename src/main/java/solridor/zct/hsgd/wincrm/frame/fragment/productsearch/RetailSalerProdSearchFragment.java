/*
 * Shows retail product search results in a two-column grid, paged in from a search presenter, and
 * lets the user filter by category, toggle sales ordering, open a product's detail and add a
 * product to the cart. Every new query (keyword search, filter confirm, sort toggle) and each
 * load-more calls requestSearchProdList with the shared page number, keyword, category code string
 * and sort type. onSuccess replaces the list on page 1, appends on later pages, then advances the
 * page number. A second presenter handles cart adds and dealer lookups and calls back into
 * updateProdItem and getMoreDealerSuccess. setTitleBarHeight has to be called before initView,
 * because initView reads the height once to size the filter popup.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdFilterImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.ProdSearchListAdapter;
import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchProd;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.ProdSearchPresent;
import solridor.zct.hsgd.wincrm.frame.view.PopupBrandFilter;
import solridor.zct.hsgd.wincrm.frame.view.PopupDealerList;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 零售搜索商品列表 fragment
 */

public class RetailSalerProdSearchFragment extends RetailSalerProdSearchBaseFragment
        implements IPullRefreshListViewListener,ISearchProd,View.OnClickListener,
                    ProdSearchListAdapter.IClickAddProdBtn,IProdFilterImpl{
    private TextView mSortSalesTv;
    private WinRecyclerView mProdRecyclerView;

    private ProdSearchPresent mProdSearchPresent;
    private ProdSearchListAdapter mSearchProdListAdapter;
    /**
     * Backing list for the grid; the adapter is built with this list and gets it again through
     * setData after each response, and click positions index straight into it.
     */
    private List<WinProdInfoEntity> mProdList;
    /**
     * Next page to request: reset to 1 before every new query and advanced only after a successful
     * response.
     */
    private int mPageNo = 1;
    private int mSortType;//排序规则 0-默认，1-销量
    /**
     * Categories from the most recent first-page response that carried any; they are fed to the
     * filter popup as its checkable items.
     */
    private List<WinProdCategoriesEntity> mCategoriesList;
    private PopupBrandFilter mPopBrand;
    private TextView mFilterTv;
    private LinearLayout mFilterLl;
    /**
     * Comma-joined codes of the checked categories, or empty when nothing is checked.
     */
    private String mCateCode;
    private TextView mEmptyTv;
    /**
     * Stays 0 unless setTitleBarHeight runs before initView.
     */
    private int mTitleBarHegiht;
    private ProdFilterPresent mProdFilterPresent;
    private PopupDealerList mPopDealer;

    @Override
    protected void initView() {
        mProdSearchPresent = new ProdSearchPresent(this);
        // Built with this fragment as its callback, which routes cart, dealer and item-update
        // results into the IProdFilterImpl methods below.
        mProdFilterPresent = new ProdFilterPresent(this.mUserInfo,this);
        mCategoriesList = new ArrayList<>();
        mFilterLl = (LinearLayout) findViewById(R.id.ll_filter);
        mFilterTv = (TextView) findViewById(R.id.tv_filter);
        mFilterTv.setOnClickListener(this);
        mPopDealer = new PopupDealerList(mActivity,mProdFilterPresent);
        mPopBrand = new PopupBrandFilter();
        mPopBrand.setFilterPopCheck(new PopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String keyword, List<ICheck> checkList) {
                // Joins the checked codes with a trailing comma that is trimmed below, e.g. codes
                // A and B give "A,B,".
                StringBuilder checkedCodes = new StringBuilder();
                if(!UtilsCollections.isEmpty(checkList)){
                    for (ICheck iCheck : checkList) {
                        checkedCodes.append(iCheck.getCode());
                        checkedCodes.append(",");
                    }
                }

                showProgressDialog();
                // Resetting to page 1 makes onSuccess replace the list instead of appending the
                // filtered results to the old ones.
                mPageNo = 1;
                String categoCodes = checkedCodes.toString();
                if (!TextUtils.isEmpty(categoCodes) && categoCodes.length() > 0) {
                    // Drops the trailing comma, so "A,B," becomes "A,B".
                    mCateCode = categoCodes.substring(0, categoCodes.length() - 1);
                } else {
                    mCateCode = "";
                }
                mProdSearchPresent.requestSearchProdList(mPageNo,mKeyword,mCateCode,mSortType);
            }

            @Override
            public void dismissWithCheck(List<ICheck> checkList) {
                // Marks the filter label as active (C0) when any category stays checked and
                // neutral (C12) when none is checked.
                if(UtilsCollections.isEmpty(checkList)){
                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity,R.color.C12));
                }else{
                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity,R.color.C0));
                }

            }
        });
        View sortSalesRl = findViewById(R.id.rl_sort_sales);
        mSortSalesTv = (TextView) findViewById(R.id.tv_sort_sales);
        sortSalesRl.setOnClickListener(this);
        mProdRecyclerView = (WinRecyclerView) findViewById(R.id.rcl_prod_view);
        // Load-more starts disabled and is switched on in onSuccess only after a full page
        // arrives; pull-to-refresh stays off, which is why onRefresh is empty.
        mProdRecyclerView.setPullRefreshEnable(false);
        mProdRecyclerView.setPullLoadEnable(false);
        mProdRecyclerView.setPullRefreshListViewListener(this);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        mProdRecyclerView.setLayoutManager(manager);
        mProdList = new ArrayList<>();
        // The adapter is handed the same list instance that onSuccess clears and refills.
        mSearchProdListAdapter = new ProdSearchListAdapter(mActivity, mProdList);
        mProdRecyclerView.setAdapter(mSearchProdListAdapter);
        mSearchProdListAdapter.setClickAddProdBtnListener(this);
        mSearchProdListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                addClickEvent("click_search_goods_detail", "", "", getString(R.string.CLICK_SEARCH_GOODS_DETAIL));
                // The position maps directly onto mProdList, so it only holds while the adapter
                // shows that list unfiltered.
                WinProdInfoEntity winProdInfoEntity = mProdList.get(position);
                ProductItem productItem =  transProductItem(winProdInfoEntity);
                OrderDetailManager.showProDetail(mActivity, productItem);
            }
        });
        mEmptyTv = (TextView) findViewById(R.id.tv_emptyinfo);
        // The popup fills the screen below the title bar and filter row, e.g. screen 1920, title
        // bar 144 and filter row 120 give a height of 1656.
        int topHeight = mTitleBarHegiht + mFilterLl.getLayoutParams().height;
        mPopBrand.setPopupWindowHeigh(UtilsScreen.getScreenHeight(mActivity) - topHeight);
    }

    public void setTitleBarHeight(int titleBarHeight){
        this.mTitleBarHegiht = titleBarHeight;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.saler_frgt_prod_home_search;
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.search_tab_title_prod);
    }

    /**
     * Starts a fresh search for the current keyword and clears any category filter first, so the
     * popup shows no categories until the first page returns its own.
     */
    @Override
    public void doneSearch() {
        // Skipped while the fragment has no activity, since the click event, dialog and colour
        // lookup all need one.
        if (mActivity != null) {
            addClickEvent(mActivity, "RETAIL_HOME_SEARCH_PRODUCT_CLICK", "", "", getString(R.string.RETAIL_HOME_SEARCH_PRODUCT_CLICK));
            showProgressDialog();
            mPageNo = 1;
            mCateCode = "";
            if(mFilterTv != null) {
                mFilterTv.setTextColor(ContextCompat.getColor(mActivity,R.color.C12));
            }
            mCategoriesList.clear();
            List<ICheck> list = new ArrayList<>();
            // Copies the now empty category list into ICheck form, which clears the popup's old
            // items for the new keyword.
            list.addAll(mCategoriesList);
            mPopBrand.setData(mKeyword,list);
            mProdSearchPresent.requestSearchProdList(mPageNo,mKeyword,mCateCode,mSortType);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Uses mPageNo, which the previous onSuccess has already advanced to the next page.
        mProdSearchPresent.requestSearchProdList(mPageNo,mKeyword,mCateCode,mSortType);
    }

    @Override
    public void onSuccess(List<WinProdCategoriesEntity> categoriesEntityList, List<WinProdInfoEntity> prodInfoEntities) {
        // Records in the base class's flag that at least one response has arrived.
        if (!isFirst) {
            isFirst = true;
        }
        hideProgressDialog();
        mProdRecyclerView.stopLoadMore();
        // On the first page the categories are replaced only when the response carries some;
        // otherwise the earlier categories stay in the popup.
        if(mPageNo == 1){
            if(!UtilsCollections.isEmpty(categoriesEntityList)){
                if(mFilterTv != null) {
                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity,R.color.C12));
                }
                if(mCategoriesList != null) {
                    mCategoriesList.clear();
                    mCategoriesList.addAll(categoriesEntityList);
                }
                List<ICheck> list = new ArrayList<>();
                list.addAll(mCategoriesList);
                mPopBrand.setData(mKeyword,list);
            }
            mProdList.clear();
            mProdList.addAll(prodInfoEntities);

            // The empty hint is decided only on the first page, so a later empty page leaves the
            // current list showing.
            if(UtilsCollections.isEmpty(mProdList)){
                mEmptyTv.setVisibility(View.VISIBLE);
                mProdRecyclerView.setVisibility(View.GONE);
            }else{
                mEmptyTv.setVisibility(View.GONE);
                mProdRecyclerView.setVisibility(View.VISIBLE);
            }

        }else{
            mProdList.addAll(prodInfoEntities);
        }
        // A page shorter than PAGESIZE is treated as the last page. A page of exactly PAGESIZE
        // keeps load-more on, so the next request may return nothing and then switch it off.
        if(prodInfoEntities.size() < ProdSearchPresent.PAGESIZE){
            mProdRecyclerView.setPullLoadEnable(false);
        }else{
            mProdRecyclerView.setPullLoadEnable(true);
        }
        mSearchProdListAdapter.setData(mProdList);
        // Advancing only on success means a failed load-more retries the same page.
        mPageNo ++;
    }

    @Override
    public void onError(String errorMsg) {
        // Leaves the list and page number unchanged, so the user can retry with the same query.
        hideProgressDialog();
        mProdRecyclerView.stopLoadMore();
        WinToast.show(mActivity,errorMsg);
    }

    @Override
    public void clickAddProdBtn(WinProdInfoEntity winProdInfoEntity) {
        WinStatHelper.getInstance().addClickEvent("click_search_add_cart", "", "", getString(R.string.CLICK_SEARCH_ADD_CART));
        showProgressDialog();
        // The grid entity is converted to a ProductItem because the cart call takes that type.
        ProductItem addProductItem = transProductItem(winProdInfoEntity);
        mProdFilterPresent.addProdToShoppingCart(addProductItem);

    }

    @NonNull
    private ProductItem transProductItem(WinProdInfoEntity winProdInfoEntity) {
        ProductItem productItem = new ProductItem();
        productItem.setProdId(winProdInfoEntity.getProdId());
        productItem.setBrandCode(winProdInfoEntity.getBrandCode());
        productItem.setDealerId(winProdInfoEntity.getDealerId());
        productItem.setProdCode(winProdInfoEntity.getProdCode());
        productItem.setDetailUrl(winProdInfoEntity.getDetailUrl());
        String minOrder = winProdInfoEntity.getMinOrderQuantity();
        // 起订量为空或为 0 时按 1 处理
        minOrder = TextUtils.isEmpty(minOrder) || "0".equals(minOrder)? "1":minOrder;
        productItem.setMinOrderQuantity(minOrder);
        productItem.setAppShow(""+winProdInfoEntity.getAppShow());
        productItem.setIsHph(winProdInfoEntity.getIsHph() == 1);
        productItem.setShowType(""+winProdInfoEntity.getShowType());
        productItem.setSonProd(winProdInfoEntity.isCombintationSku() ? "1":"0");
        productItem.setSysNo(winProdInfoEntity.getProdSku());
        return productItem;
    }

    @Override
    public void clickMoreDealerBtn(WinProdInfoEntity winProdInfoEntity) {
        // The result arrives in getMoreDealerSuccess.
        mProdFilterPresent.getMoreDealer(winProdInfoEntity.getProdId());
    }

    @Override
    public void onDestroy() {
        // Both presenters are released before super.onDestroy; the null checks cover a destroy
        // that happens before initView created them.
        if(mProdSearchPresent != null){
            mProdSearchPresent.onDestroy();
        }
        if(mProdFilterPresent != null){
            mProdFilterPresent.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Drawable drawable;
        int id = v.getId();
        if (id == R.id.tv_filter) {
            // The same label both opens and closes the popup, and the filter click event is logged
            // only when it opens.
            if(mPopBrand.isShowing()) {
                mPopBrand.dismiss();
            } else {
                mPopBrand.showAsDropDown(mFilterLl);
                addClickEvent("click_search_filter", "", "", getString(R.string.CLICK_SEARCH_FILTER));
            }
        } else if (id == R.id.rl_sort_sales) {
            int textColor;
            // Flips between default order (0) and sales order (1); sales order shows the
            // highlighted colour and the pressed arrow.
            if(mSortType == 0){
                mSortType = 1;
                textColor = getResources().getColor(R.color.C0);
                drawable = ContextCompat.getDrawable(mActivity,R.drawable.saler_ic_arrow_down_pressed);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // here or the arrow has no size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }else{
                mSortType = 0;
                textColor = getResources().getColor(R.color.C12);
                drawable = ContextCompat.getDrawable(mActivity,R.drawable.saler_ic_arrow_down_normal);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            mSortSalesTv.setTextColor(textColor);
            mSortSalesTv.setCompoundDrawables(null, null, drawable, null);
            showProgressDialog();
            // Restarts from page 1 and keeps the current keyword and category filter.
            mPageNo = 1;
            mProdSearchPresent.requestSearchProdList(mPageNo,mKeyword,mCateCode,mSortType);
            addClickEvent("click_search_salesrank", "", "", getString(R.string.CLICK_SEARCH_SALESRANK));
        }
    }

    @Override
    public void updateProdItem(ProductItem productItem) {
        if(!UtilsCollections.isEmpty(mProdList)){
            for (int i = 0;i < mProdList.size(); i++) {
                WinProdInfoEntity prodInfoEntity = mProdList.get(i);
                if(productItem.getProdId().equals(prodInfoEntity.getProdId())){
                    prodInfoEntity.setBrandCode(productItem.getBrandCode());
                    prodInfoEntity.setBrandId(productItem.getBrandId());
                    prodInfoEntity.setBrandName(productItem.getBrandName());
                    prodInfoEntity.setDealerId(productItem.getDealerId());
                    prodInfoEntity.setDealerName(productItem.getPoiName());
                    prodInfoEntity.setMarketPrice(productItem.getMarketPrice());
                    prodInfoEntity.setMemberPrice(productItem.getMemberPrice());
                    prodInfoEntity.setMaxOrderQuantity(productItem.getMaxOrderQuantity());
                    prodInfoEntity.setMinOrderQuantity(productItem.getMinOrderQuantity());
                    prodInfoEntity.setMinOrderRatio(productItem.getMinOrderRatio());
                    prodInfoEntity.setProdCode(productItem.getProdCode());
                    prodInfoEntity.setProdId(productItem.getProdId());
                    prodInfoEntity.setProdName(productItem.getProdNameZh());
                    prodInfoEntity.setProdPromotion(productItem.getProdPromotion());
                    prodInfoEntity.setProdSmallImgUrl(productItem.getProdSmallImgUrl());
                    prodInfoEntity.setDetailUrl(productItem.getDetailurl());
                    // Puts the same updated object back at index i.
                    mProdList.set(i,prodInfoEntity);
                    mSearchProdListAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void getMoreDealerSuccess(List<ProductItem> dealerList) {
        // The dealer popup opens at the bottom of the window only when at least one dealer comes
        // back.
        if(!UtilsCollections.isEmpty(dealerList)) {
            mPopDealer.setDataSource(dealerList);
            mPopDealer.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        }
    }

    /**
     * This and the following IProdFilterImpl callbacks are left empty or return defaults (null, 0)
     * on this screen.
     */
    @Override
    public void getAllBrandSuccess(String fromType, M399BrandResponse brandResponse) {

    }

    @Override
    public void getAllKindSuccess(M399KindResponse kindResponse) {

    }

    @Override
    public String getCheckKindCode() {
        return null;
    }

    @Override
    public int getCheckKindLever() {
        return 0;
    }

    @Override
    public void getFilterProdSuccess(String kindInfoCount, KindProdEntity kindProdEntity) {

    }

    @Override
    public void getFilterProdFail(String errorMsg, int errorCode) {

    }

    @Override
    public void stopRecycleViewLoad() {

    }

    @Override
    public void showNetWorkErrorLayout() {

    }
}
