/*
 * Handles product actions on the filter page: adding a product to the cart and listing the dealers
 * that sell it. After a successful add, refreshProdItem fetches the dealer list again through
 * getDealers and pushes that dealer's updated entry back to the view. getMoreDealer uses the same
 * fetch for the full list. getDealers converts each returned entity with toProductItem and hands
 * the list to an IDealers callback.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdFilterImpl;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol603;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.prodsearch.WinProdDealerProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 商品筛选页面的商品操作：按起订量加入购物车(603)，之后取该经销商的最新报价；销售同一商品的各经销商
 */
public class ProdFilterPresent {
    /**
     * May be null, in which case requests carry a null user id.
     */
    private final IWinUserInfo mUserInfo;
    private final IProdFilterImpl mView;
    private final WinWeakReferenceHelper mWRP = new WinWeakReferenceHelper();

    public ProdFilterPresent(IWinUserInfo userInfo, IProdFilterImpl view) {
        mUserInfo = userInfo;
        mView = view;
    }

    private String getUserId() {
        return mUserInfo == null ? null : mUserInfo.getId();
    }

    /**
     * 按起订量把这家经销商的商品加入购物车；结束时关闭进度框
     */
    public void addProdToShoppingCart(final ProductItem productItem) {
        Product731 product = new Product731();
        // sysno comes from getSysNo, which toProductItem fills from the entity's SKU.
        product.sysno = productItem.getSysNo();
        // The quantity added is the dealer's minimum order quantity; a null or non-numeric value
        // makes parseInt throw before any request is sent.
        product.count = Integer.parseInt(productItem.getMinOrderQuantity());
        WinProtocol603 protocol = new WinProtocol603(WinBase.getApplicationContext(), getUserId(),
                productItem.getDealerId(), Collections.singletonList(product));
        mWRP.send(protocol, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // The caller shows the progress dialog, and it is hidden here on every reply.
                mView.hideProgressDialog();
                if (response.mError == 0) {
                    WinToast.show(WinBase.getApplicationContext(), R.string.prod_add_cart_success);
                    // Success is followed by a fresh dealer fetch for this product, so the item
                    // shows that dealer's current data.
                    refreshProdItem(productItem.getProdId(), productItem.getDealerId());
                } else {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                }
            }
        });
    }

    private void refreshProdItem(String prodId, final String dealerId) {
        getDealers(prodId, new IDealers() {
            @Override
            public void onDealers(List<ProductItem> dealerList) {
                // Only entries for the same dealer are pushed: none if the dealer is no longer
                // listed, and each one if it appears more than once.
                for (ProductItem item : dealerList) {
                    if (item.getDealerId().equals(dealerId)) {
                        mView.updateProdItem(item);
                    }
                }
            }
        });
    }

    /**
     * 销售该商品的各经销商
     */
    public void getMoreDealer(String prodId) {
        getDealers(prodId, new IDealers() {
            @Override
            public void onDealers(List<ProductItem> dealerList) {
                mView.getMoreDealerSuccess(dealerList);
            }
        });
    }

    /**
     * Lets getDealers serve both the single-item refresh and the full dealer list.
     */
    private interface IDealers {
        void onDealers(List<ProductItem> dealerList);
    }

    private void getDealers(String prodId, final IDealers dealers) {
        WinProdDealerProtocol protocol = new WinProdDealerProtocol(prodId);
        // The callback is wrapped by mWRP, and onDone asks mWRP to drop its strong reference to
        // it.
        protocol.setCallback(mWRP.getWRP(new IProtocolCallback<List<WinProdInfoEntity>>() {
            @Override
            public void onSuccessful(ResponseData<List<WinProdInfoEntity>> data) {
                List<ProductItem> dealerList = new ArrayList<>();
                // Entities are converted in reply order, one item each.
                for (WinProdInfoEntity entity : data.getData()) {
                    dealerList.add(toProductItem(entity));
                }
                dealers.onDealers(dealerList);
            }

            @Override
            public void onFailure(ResponseData data) {
                // On failure only a toast is shown; the IDealers callback is not called, so the
                // view is not updated.
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }

            @Override
            public void onDone() {
                mWRP.removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * Besides plain copies, converts appShow and showType to strings, isHph 1 to true (any other
     * value to false), the combination-SKU flag to "1" or "0", and the SKU into sysNo.
     */
    private static ProductItem toProductItem(WinProdInfoEntity entity) {
        ProductItem item = new ProductItem();
        item.setProdId(entity.getProdId());
        item.setProdCode(entity.getProdCode());
        item.setProdNameZh(entity.getProdName());
        item.setBrandCode(entity.getBrandCode());
        item.setBrandId(entity.getBrandId());
        item.setBrandName(entity.getBrandName());
        item.setDealerId(entity.getDealerId());
        item.setPoiName(entity.getDealerName());
        item.setDetailUrl(entity.getDetailUrl());
        // Kept as a string here and parsed to an int only when the product is added to the cart.
        item.setMinOrderQuantity(entity.getMinOrderQuantity());
        item.setMaxOrderQuantity(entity.getMaxOrderQuantity());
        item.setMinOrderRatio(entity.getMinOrderRatio());
        item.setMarketPrice(entity.getMarketPrice());
        item.setMemberPrice(entity.getMemberPrice());
        item.setProdPromotion(entity.getProdPromotion());
        item.setProdSmallImgUrl(entity.getProdSmallImgUrl());
        item.setAppShow(String.valueOf(entity.getAppShow()));
        item.setIsHph(entity.getIsHph() == 1);
        item.setShowType(String.valueOf(entity.getShowType()));
        item.setSonProd(entity.isCombintationSku() ? "1" : "0");
        item.setSysNo(entity.getProdSku());
        return item;
    }

    /**
     * Shuts down mWRP, which carried every callback in this class.
     */
    public void onDestroy() {
        mWRP.onDestroy();
    }
}
