/*
 * One selectable inviter row. Gson fills the name, brand and mobile from the matching JSON keys of
 * the 774 reply, while the selection flag exists only on the client.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * 一位邀请人：品牌业务员及其品牌；selected为页面上是否选中
 */
public class BusinessInfoList {
    @SerializedName("srName")
    private String mSrName;
    @SerializedName("brandName")
    private String mBrandName;
    @SerializedName("srMobile")
    private String mSrMobile;
    /**
     * Because this field is transient, Gson neither reads nor writes it, so it starts false after
     * parsing and is dropped if the object is serialized again.
     */
    private transient boolean mSelected;

    public String getSrName() {
        return mSrName;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
