package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 图片协议(898)应答中的一项：一个图片类型及其图片
 */
public class M898Response {
    @SerializedName("items")
    private List<M898ResponseItem> mItems;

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
