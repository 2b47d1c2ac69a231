/*
 * Base for result tabs on the search page. onCreateView inflates the subclass layout; initFragment
 * later calls initView once the base setup is done. The hosting page writes mKeyword directly and
 * then calls doneSearch, and getFragmentTitle supplies the tab label.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 搜索页中一个结果标签的基类：显示getLayoutResource()后调用initView()；
 * 搜索页设置关键字mKeyword后调用doneSearch()
 */
public abstract class RetailSalerProdSearchBaseFragment extends WinResBaseFragment {
    // 搜索关键字
    protected String mKeyword;
    // 已收到过搜索结果
    protected boolean isFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Runs after the base setup, so subclasses can find their views and use the base state
        // inside initView.
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutResource();

    /**
     * 标签的标题
     */
    public abstract String getFragmentTitle();

    /**
     * 按mKeyword搜索
     */
    public abstract void doneSearch();
}
