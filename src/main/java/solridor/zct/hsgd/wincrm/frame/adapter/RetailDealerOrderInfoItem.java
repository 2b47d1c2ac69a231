/*
 * One product row of an order detail. It keeps the original Product731 alongside public display
 * fields filled in by whoever builds the row. toProduct derives the product shown in the row: it
 * deep-copies the original through Gson and puts this row's prodUnity in place of the copy's
 * units.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;

/**
 * 订单详情中的一行商品；prodUnity 为主单位在前的销售单位
 */
public class RetailDealerOrderInfoItem {
    /**
     * One Gson instance is shared by all rows for the copy in toProduct.
     */
    private static final Gson GSON = new Gson();
    private final Product731 mProduct;

    public String mName;
    public String mSysno;
    public String mSysNo;
    public String mImageUrl;
    public int mNumber;
    public String mPromotion;
    public String realDealerId;
    public String sonProd;
    public String appShow;
    public String showType;
    public String detailUrl;
    // 限时抢购活动商品id
    public String mActivityId;
    public List<ProductUnity> prodUnity = new ArrayList<>();

    public RetailDealerOrderInfoItem(Product731 product) {
        mProduct = product;
    }

    /**
     * 行显示用的商品：该商品的副本，销售单位按prodUnity的顺序
     */
    public Product731 toProduct() {
        // Serialising to JSON and back gives an independent copy, so assigning unities below never
        // changes mProduct; transient fields are not carried over.
        Product731 product = GSON.fromJson(GSON.toJson(mProduct), Product731.class);
        // The copy takes this row's list object itself, not a copy of it.
        product.unities = prodUnity;
        return product;
    }
}
