/*
 * One dealer's offer for a product, as returned by searchProd and prodDealers. Most fields have
 * getters and setters, while appShow, isHph, showType, combintationSku and prodSku have getters
 * only. Prices and order limits stay as text, while display flags are ints. prodId groups offers
 * of the same product across dealers, which is what WinProdDealerProtocol uses to list competing
 * quotes, and prodSku identifies this dealer's item for the cart.
 */
package zct.hsgd.component.protocol.prodsearch.model;

/**
 * 搜索结果中的一个商品：某经销商的报价
 */
public class WinProdInfoEntity {
    // 商品id，各经销商的同一商品相同
    private String prodId;
    /**
     * This is distinct from prodId, and both are kept.
     */
    private String prodCode;
    private String prodName;
    private String brandCode;
    private String brandId;
    private String brandName;
    /**
     * Dealer id and name say whose quote this is, with one entry per dealer in a prodDealers
     * reply.
     */
    private String dealerId;
    private String dealerName;
    /**
     * This is the detail page address for this particular offer.
     */
    private String detailUrl;
    // 起订量
    private String minOrderQuantity;
    /**
     * The upper order limit is text and may be null.
     */
    private String maxOrderQuantity;
    private String minOrderRatio;
    /**
     * Compare this with memberPrice only after parsing both, since both are text.
     */
    private String marketPrice;
    // 会员价(供货价)
    private String memberPrice;
    private String prodPromotion;
    private String prodSmallImgUrl;
    /**
     * This is an int here, whereas ProductItem keeps appShow and showType as strings, so convert
     * when copying.
     */
    private int appShow;
    // 1 惠品汇商品
    private int isHph;
    /**
     * This is an int display type that matches the string mShowType in ProductItem.
     */
    private int showType;
    // 组合商品(含子商品)
    private boolean combintationSku;
    // 经销商的商品编号(加入购物车用)
    private String prodSku;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public String getMaxOrderQuantity() {
        return maxOrderQuantity;
    }

    public void setMaxOrderQuantity(String maxOrderQuantity) {
        this.maxOrderQuantity = maxOrderQuantity;
    }

    public String getMinOrderRatio() {
        return minOrderRatio;
    }

    public void setMinOrderRatio(String minOrderRatio) {
        this.minOrderRatio = minOrderRatio;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getProdPromotion() {
        return prodPromotion;
    }

    public void setProdPromotion(String prodPromotion) {
        this.prodPromotion = prodPromotion;
    }

    public String getProdSmallImgUrl() {
        return prodSmallImgUrl;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        this.prodSmallImgUrl = prodSmallImgUrl;
    }

    public int getAppShow() {
        return appShow;
    }

    public int getIsHph() {
        return isHph;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isCombintationSku() {
        return combintationSku;
    }

    public String getProdSku() {
        return prodSku;
    }
}
