package zct.hsgd.component.protocol.p6xx.model;

import org.json.JSONObject;

/**
 * 统一支付服务(661/668)的应答：param 为交给支付宝的订单信息串
 */
public class M661Response {
    private String mParam;

    public M661Response(String content) {
        try {
            // optString gives an empty string when param is absent; content that cannot be parsed
            // leaves the value null.
            mParam = new JSONObject(content).optString("param");
        } catch (Exception e) {
            mParam = null;
        }
    }

    public String getParam() {
        return mParam;
    }
}
