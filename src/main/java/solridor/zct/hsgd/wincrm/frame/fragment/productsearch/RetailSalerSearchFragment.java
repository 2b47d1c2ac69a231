/*
 * Search page hosting one product result tab. Both the keyboard search action and the search
 * button call search(), which hides the keyboard, writes the trimmed keyword into the tab and
 * calls doneSearch. The title bar's right button fetches brand catalogs with protocol 67100. If
 * any come back, it opens the all-brand page with them as the "data" extra. A progress dialog
 * stays up until the request finishes.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.AllBrandFragmet;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol67100;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;

/**
 * 零售搜索页(主界面的搜索标签)：输入关键字交给商品标签搜索；标题栏右侧打开所有品牌
 */
public class RetailSalerSearchFragment extends WinResBaseFragment {
    private EditText mKeywordEt;
    private RetailSalerProdSearchFragment mProdFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_search);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(mTitle);
        // The back button is hidden because this page is a main tab.
        mTitleBarView.setBackBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnTitle(getString(R.string.all_brand));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllBrand();
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mKeywordEt = (EditText) findViewById(R.id.et_search_keyword);
        mKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // A new result tab is created each time initFragment runs.
        mProdFragment = new RetailSalerProdSearchFragment();
        // 结果标签上方：标题栏、搜索栏和标签栏
        mProdFragment.setTitleBarHeight(mTitleBarView.getMinimumHeight()
                + getResources().getDimensionPixelSize(R.dimen.search_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.search_tab_height));
        ((TextView) findViewById(R.id.tv_search_tab)).setText(mProdFragment.getFragmentTitle());
        // commitNow runs the transaction at once instead of queueing it, so the tab is attached
        // before initFragment returns.
        getChildFragmentManager().beginTransaction().add(R.id.fl_search_result, mProdFragment).commitNow();
    }

    private void search() {
        UtilsInputMethod.hideInputMethod(mActivity);
        // The keyword is trimmed, so "  tea " searches "tea". An empty field still calls
        // doneSearch, with "".
        mProdFragment.mKeyword = mKeywordEt.getText().toString().trim();
        mProdFragment.doneSearch();
    }

    /**
     * 取品牌大分类，打开所有品牌页
     */
    private void showAllBrand() {
        // Shown before the request; hidden in onDone, which closes both the success and the
        // failure path.
        showProgressDialog();
        WinProtocol67100 protocol = new WinProtocol67100();
        // The callback is wrapped by getWRP and releases that reference itself in onDone.
        protocol.setCallback(getWRP(new IProtocolCallback<M67100Response>() {
            @Override
            public void onSuccessful(ResponseData<M67100Response> data) {
                List<M67100Response.SBrandCatalogVo> catalogs = data.getData().getBrandCatalogList();
                // A null or empty catalog list only shows a toast; the all-brand page is not
                // opened.
                if (UtilsCollections.isEmpty(catalogs)) {
                    WinToast.show(mActivity, R.string.all_brand_catalog_empty);
                    return;
                }
                Intent intent = new Intent(mActivity, AllBrandFragmet.class);
                // Copying into an ArrayList gives putExtra a Serializable list; the catalog
                // objects must be serializable as well for the extra to be delivered.
                intent.putExtra("data", new ArrayList<>(catalogs));
                NaviEngine.doJumpForward(mActivity, intent);
            }

            @Override
            public void onFailure(ResponseData data) {
                // The failure shows the response's sub-message as a toast.
                WinToast.show(mActivity, data.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
                hideProgressDialog();
            }
        }));
        protocol.sendRequest();
    }
}
