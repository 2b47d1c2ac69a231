package zct.hsgd.component.protocol.p7xx.model;

/**
 * 打开商品详情所需的商品信息
 */
public class ProductItem {
    private boolean mIsHph;
    private String mAppShow;
    private String mProdId;
    private String mSonProd;
    private String mRelDealerId;
    private String mSysNo;
    private String mDetailUrl;
    private String mShowType;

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

    public String getDetailurl() {
        return mDetailUrl;
    }

    public void setShowType(String showType) {
        mShowType = showType;
    }
}
