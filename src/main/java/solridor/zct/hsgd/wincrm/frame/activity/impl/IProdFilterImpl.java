/*
 * Contract between the product filter presenter and its page. It covers brand, kind and product
 * results, dealer prices, cart updates and load or error states.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;
import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 商品筛选页面：ProdFilterPresent的结果
 */
public interface IProdFilterImpl extends IShareWinWeakReferenceHelper {
    /**
     * 加入购物车后，该商品在这家经销商的最新报价
     */
    void updateProdItem(ProductItem productItem);

    /**
     * 销售该商品的各经销商的报价
     */
    void getMoreDealerSuccess(List<ProductItem> dealerList);

    void getAllBrandSuccess(String fromType, M399BrandResponse brandResponse);

    void getAllKindSuccess(M399KindResponse kindResponse);

    /**
     * Unlike most members, these two return values: the currently checked kind code and its level.
     */
    String getCheckKindCode();

    int getCheckKindLever();

    void getFilterProdSuccess(String kindInfoCount, KindProdEntity kindProdEntity);

    /**
     * Carries both an error message and a code for a failed product query.
     */
    void getFilterProdFail(String errorMsg, int errorCode);

    void stopRecycleViewLoad();

    void showNetWorkErrorLayout();

    /**
     * 加入购物车的请求结束(成功或失败)
     */
    void hideProgressDialog();
}
