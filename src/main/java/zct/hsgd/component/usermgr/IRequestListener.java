package zct.hsgd.component.usermgr;

import zct.hsgd.winbase.parser.Response;

/**
 * 用户管理请求的结果
 */
public interface IRequestListener {
    /**
     * @param requestName 失败时为提示文字
     */
    void onUserRequestResult(Response response, String requestName, Object extra);
}
