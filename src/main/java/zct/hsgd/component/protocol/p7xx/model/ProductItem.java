/*
 * Mutable holder for one product offer, holding identifiers, dealer, brand, prices and order
 * limits, all as text. It supplies what is needed to open the product's detail page or add it to
 * the cart. Values are set one at a time, and each field stays null (or false) until its setter
 * runs, so callers must cope with partly filled items. Prices and quantities are strings and need
 * parsing before any comparison or arithmetic.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 商品信息：打开详情、加入购物车所需，及经销商的报价
 */
public class ProductItem {
    private boolean mIsHph;
    /**
     * This is kept as text here, while WinProdInfoEntity holds appShow as an int, so convert it
     * when copying between them.
     */
    private String mAppShow;
    private String mProdId;
    private String mSonProd;
    private String mRelDealerId;
    private String mSysNo;
    private String mDetailUrl;
    /**
     * This is text here, while WinProdInfoEntity holds showType as an int.
     */
    private String mShowType;
    // 经销商名称
    private String mPoiName;
    /**
     * Brand code, id and name are three separate values and should come from the same source so
     * they describe one brand.
     */
    private String mBrandCode;
    private String mBrandId;
    private String mBrandName;
    /**
     * This is the dealer whose quote this item shows, and its display name is held in mPoiName.
     */
    private String mDealerId;
    /**
     * Prices are text as received, so parse them before arithmetic and expect null or blank
     * values.
     */
    private String mMarketPrice;
    private String mMemberPrice;
    /**
     * Order limits are text and are not checked here, so nothing stops the maximum from being
     * below the minimum.
     */
    private String mMaxOrderQuantity;
    private String mMinOrderQuantity;
    private String mMinOrderRatio;
    private String mProdCode;
    private String mProdNameZh;
    private String mProdPromotion;
    private String mProdSmallImgUrl;

    public void setIsHph(boolean isHph) {
        mIsHph = isHph;
    }

    public void setAppShow(String appShow) {
        mAppShow = appShow;
    }

    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    public String getProdId() {
        return mProdId;
    }

    public void setSonProd(String sonProd) {
        mSonProd = sonProd;
    }

    public void setRelDealerId(String relDealerId) {
        mRelDealerId = relDealerId;
    }

    public void setSysNo(String sysNo) {
        mSysNo = sysNo;
    }

    public void setDetailUrl(String detailUrl) {
        mDetailUrl = detailUrl;
    }

    /**
     * The lower-case "url" is part of this getter's name; it returns the value stored by
     * setDetailUrl.
     */
    public String getDetailurl() {
        return mDetailUrl;
    }

    public void setShowType(String showType) {
        mShowType = showType;
    }

    public void setBrandCode(String brandCode) {
        mBrandCode = brandCode;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandId(String brandId) {
        mBrandId = brandId;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setDealerId(String dealerId) {
        mDealerId = dealerId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setMarketPrice(String marketPrice) {
        mMarketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return mMarketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        mMemberPrice = memberPrice;
    }

    public String getMemberPrice() {
        return mMemberPrice;
    }

    public void setMaxOrderQuantity(String maxOrderQuantity) {
        mMaxOrderQuantity = maxOrderQuantity;
    }

    public String getMaxOrderQuantity() {
        return mMaxOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        mMinOrderQuantity = minOrderQuantity;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity;
    }

    public void setMinOrderRatio(String minOrderRatio) {
        mMinOrderRatio = minOrderRatio;
    }

    public String getMinOrderRatio() {
        return mMinOrderRatio;
    }

    public void setProdCode(String prodCode) {
        mProdCode = prodCode;
    }

    public String getProdCode() {
        return mProdCode;
    }

    public void setProdNameZh(String prodNameZh) {
        mProdNameZh = prodNameZh;
    }

    public String getProdNameZh() {
        return mProdNameZh;
    }

    public void setProdPromotion(String prodPromotion) {
        mProdPromotion = prodPromotion;
    }

    public String getProdPromotion() {
        return mProdPromotion;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        mProdSmallImgUrl = prodSmallImgUrl;
    }

    public String getProdSmallImgUrl() {
        return mProdSmallImgUrl;
    }

    /**
     * Returns the value given to setSysNo, or null if it was never set.
     */
    public String getSysNo() {
        return mSysNo;
    }
}
