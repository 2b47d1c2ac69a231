/*
 * Order line from protocol 731; M731Response.getTotalPrice multiplies count by the first entry of
 * unities.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.util.List;

/**
 * 订单中的一种商品
 */
public class Product731 {
    public String sysno;
    public String sysNo;
    public String name;
    public String imageUrl;
    public int count;
    // 促销说明
    public String promotion;
    public String realDealerId;
    // "1" 子商品
    public String sonProd;
    public String appShow;
    public String showType;
    // 商品详情页地址
    public String detailUrl;
    /**
     * This may be null or empty, in which case this line adds nothing to the order total.
     */
    public List<ProductUnity> unities;
    // 限时抢购活动商品id，非空表示限时抢购
    private String promotionActivityProdId;

    public String getPromotionActivityProdId() {
        return promotionActivityProdId;
    }
}
