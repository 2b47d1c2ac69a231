package zct.hsgd.winbase.protocol;

import zct.hsgd.winbase.parser.Response;

/**
 * 编号协议的结果回调，在主线程执行
 */
public interface IOnResultCallback {
    /**
     * @param resultCode 同response.mError
     * @param tip        失败时的提示文字，成功时为null
     */
    void onProtocolResult(int resultCode, Response response, String tip);
}
