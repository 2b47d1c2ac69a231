/*
 * Shows a two-pane brand picker. The catalogs passed in the arguments fill the left list, and the
 * brands of the selected catalog fill a three-column grid on the right. onCreate requests the
 * first catalog's brands before any view exists, and initFragment wires catalog taps. A tap either
 * redraws from a per-position cache or fetches again through WinProtocol67101. Each reply is
 * tagged with the position selected when it was sent and is ignored if the selection has moved on.
 * Tapping a brand navigates on with its brand code.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.AllBrandCatalogAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.AllBrandDetailAdapter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol67101;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.component.protocol.p6xx.model.M67101Request;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 所有品牌
 */
public class AllBrandFragmet extends WinResBaseFragment {

    private static final String DATA = "data";
    private Bundle mBundle;
    private LinearLayout mEmptyView;
    private WinRecyclerView mLeftView;//品牌大分类View
    private AllBrandCatalogAdapter mLeftAdapter;//品牌大分类适配器
    private List<M67100Response.SBrandCatalogVo> mBrandCatalogList;//品牌大分类数据源

    private WinRecyclerView mRightView;//品牌View
    private AllBrandDetailAdapter mRightAdapter;//品牌小分类适配器
    private List<M67101Response.BrandDetail> mBrandDetailList;//品牌数据源

    private GridLayoutManager mGridLayoutManager;

    /*
     * 缓存品牌
     * */
    private SparseArray<List<M67101Response.BrandDetail>> mCacheData;

    /**
     * Index of the selected catalog in mBrandCatalogList, also the key into mCacheData and the tag
     * compared against replies; it starts at 0, the catalog loaded in onCreate.
     */
    private int mCurType = 0;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        mBrandCatalogList = new ArrayList<>();
        mBrandDetailList = new ArrayList<>();
        mCacheData = new SparseArray<>();
        // The catalog list must arrive non-null and non-empty under "data", because the first
        // catalog is requested right away. It is copied, since onDestroy clears the list and a
        // recreated fragment reads the same arguments.
        mBrandCatalogList.addAll((List) mBundle.getSerializable(DATA));
        getBrand(mBrandCatalogList.get(0).getBrandCatalog());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_all_brand_list);
        mLeftView = (WinRecyclerView) findViewById(R.id.recyclerview_left);
        mLeftView.setRefreshEnabled(false);
        mLeftView.setLoadingMoreEnable(false);

        mRightView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mRightView.setRefreshEnabled(false);
        mRightView.setLoadingMoreEnable(false);

        mEmptyView = (LinearLayout) findViewById(R.id.ll_empty);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {

        super.initFragment();
        mLeftAdapter = new AllBrandCatalogAdapter(mBrandCatalogList, mActivity, new AllBrandCatalogAdapter.IItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Tapping the catalog that is already selected does nothing, so no duplicate
                // request is sent.
                if (mCurType == position) {
                    return;
                }
                mCurType = position;
                mLeftAdapter.setSelectedPosition(mCurType);
                mLeftAdapter.notifyDataSetChanged();
                // A cached list is shown without a request. Empty results are never cached, so a
                // catalog with no brands is fetched again on every visit.
                if (!UtilsCollections.isEmpty(mCacheData.get(mCurType))) {
                    showBrands(mCacheData.get(mCurType));
                } else {
                    // The dialog is closed in onDone of the request's callback.
                    showProgressDialog();
                    getBrand(mBrandCatalogList.get(mCurType).getBrandCatalog());
                }

            }
        });
        // Highlights the first catalog, matching the starting value of mCurType and the request
        // sent from onCreate.
        mLeftAdapter.setSelectedPosition(0);
        mLeftView.setCustomAdapter(mLeftAdapter);


    }

    /**
     * Asks for page 1 with a page size of 50, and no later page is requested here.
     */
    private void getBrand(String catalog) {
        M67101Request request = new M67101Request();
        request.setBrandCataLog(catalog);
        request.setPageNo(1);
        request.setPageSize(50);
        WinProtocol67101 protocol67101 = new WinProtocol67101(request);
        // Captures the selection at send time. Example: tap catalog 2, then catalog 3 before the
        // reply arrives; the reply for 2 then fails the check against mCurType and is neither
        // shown nor cached.
        final int type = mCurType;
        protocol67101.setCallback(getWRP(new IProtocolCallback<M67101Response>() {
            @Override
            public void onSuccessful(ResponseData<M67101Response> data) {
                // Only the wrapper is null-checked; getData() is dereferenced directly. A reply for
                // a catalog that is no longer selected is dropped.
                if (data != null && type == mCurType) {

                    // the previous list stays in mCacheData, so it is replaced rather than cleared
                    mBrandDetailList = data.getData().getBrandData();
                    if (!UtilsCollections.isEmpty(mBrandDetailList)) {
                        mRightView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        // Cached under the position it was requested for. Only non-empty lists are
                        // cached.
                        mCacheData.put(type, mBrandDetailList);
                        showBrands(mBrandDetailList);

                    } else {
                        mRightView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ResponseData data) {
                // Shows the server's sub-message as a toast; the grid and the empty view keep
                // whatever they showed before.
                WinToast.show(getApplicationContext(), data.getSubMessage());
            }

            @Override
            public void onDone() {
                // Closes the progress dialog opened by a catalog tap.
                hideProgressDialog();
            }
        }));
        protocol67101.sendRequest();
    }

    /**
     * Builds a new three-column layout manager and adapter on each call, so switching catalogs
     * replaces the whole adapter rather than updating one in place.
     */
    private void showBrands(final List<M67101Response.BrandDetail> brandDetailList) {
        mRightView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mRightView.setLayoutManager(mGridLayoutManager);
        mRightAdapter = new AllBrandDetailAdapter(mActivity, brandDetailList, new AllBrandDetailAdapter.IItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Resolves the tap against the list this adapter was built with, not
                // mBrandDetailList, which a later reply may reassign.
                jumpDealerWarehouse(null, brandDetailList.get(position).getBrandCode());
            }
        });
        mRightView.setAdapter(mRightAdapter);
    }

    /**
     * Opens the navigation target by tree code, passing the brand code and the dealer place as
     * given; brand taps pass null for the dealer place.
     */
    public void jumpDealerWarehouse(String dealPlace, String brandCode) {
        Bundle params = new Bundle();
        params.putString("key_dealer", dealPlace);
        params.putString("brandCode", brandCode);
        NaviTreecodeJump.doJump(mActivity, params, "yhxdgggn");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the cache and the copied catalog list. mBrandDetailList is the list last
        // received, also held in mCacheData when non-empty; the null check covers a reply whose
        // brand list was null.
        mCacheData.clear();
        mBrandCatalogList.clear();
        if (mBrandDetailList != null) {
            mBrandDetailList.clear();
        }

    }
}
