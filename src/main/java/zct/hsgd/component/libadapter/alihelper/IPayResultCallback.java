package zct.hsgd.component.libadapter.alihelper;

/**
 * 支付宝支付的过程与结果；payResult可能在工作线程回调
 */
public interface IPayResultCallback {
    /**
     * 开始请求支付信息之前
     */
    void onPreExecute();

    /**
     * 支付信息请求结束
     */
    void onPostBackGround();

    /**
     * @param msg         结果文字
     * @param isSuccess   已支付
     * @param isRequestFail 请求支付信息失败(未进入支付)
     */
    void payResult(String msg, boolean isSuccess, boolean isRequestFail);
}
