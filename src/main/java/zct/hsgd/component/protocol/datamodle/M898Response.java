/*
 * Gson model for one image group in the picture replies, with @SerializedName mapping the JSON
 * keys belongs, isLocked and items onto prefixed fields.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 图片协议(898上传、899查询)应答中的一项：一个图片类型及其图片、审核状态
 */
public class M898Response {
    // 图片类型，如门店照片"salerStorePhoto"、营业执照"salerBusinessLicenses"
    @SerializedName("belongs")
    private String mBelongs;
    // "1"已验证(锁定，不能再改)，"2"待完善，其他为待验证
    @SerializedName("isLocked")
    private String mIsLocked;
    /**
     * Null when the key is absent; each nested item carries only an image address.
     */
    @SerializedName("items")
    private List<M898ResponseItem> mItems;

    public String getBelongs() {
        return mBelongs;
    }

    public String getIsLocked() {
        return mIsLocked;
    }

    public List<M898ResponseItem> getItems() {
        return mItems;
    }

    public static class M898ResponseItem {
        // 图片地址
        @SerializedName("purl")
        private String mPurl;

        public String getPurl() {
            return mPurl;
        }
    }
}
