/*
 * Queries a user's general images with protocol 899 and reports the parsed result through the
 * callback the manager holds. getGeneralImgs builds and sends the request. Its result handler
 * parses the response and calls either the list form of onSucc or onFail; the other two onSucc
 * forms are not called here. onDestroy drops the callback and the activity, so a result that
 * arrives after it is ignored.
 */
package solridor.zct.hsgd.wincrm.frame;

import android.app.Activity;

import org.json.JSONObject;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol899;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;

/**
 * 用户的通用图片(门店照片，用作头像)：向服务器查询(899)，结果交给IGeneralImgCallback
 */
public class GeneralImgManager {
    private Activity mActivity;
    private IGeneralImgCallback mCallback;

    public interface IGeneralImgCallback {
        void onSucc(M898Response response);

        /**
         * 每个图片类型一项，第一项为门店照片
         */
        void onSucc(List<M898Response> responses);

        void onSucc(JSONObject object);

        /**
         * @param msg 服务器没有给出说明时为null，由调用方按错误码显示
         */
        void onFail(int code, String msg);
    }

    public GeneralImgManager(Activity activity, IGeneralImgCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void getGeneralImgs(String userId) {
        WinProtocol899 protocol = new WinProtocol899(mActivity, userId, null);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // 页面销毁后不再回调
                IGeneralImgCallback callback = mCallback;
                if (callback == null) {
                    return;
                }
                // parseImgs returns a list on success and null otherwise. For null, the error code
                // passed on is the response's own code, or ERR_PARSE when that code is 0. The
                // message is always null, so callers must show text based on the code.
                List<M898Response> list = NewGeneralImgManager.parseImgs(response);
                if (list != null) {
                    callback.onSucc(list);
                } else {
                    callback.onFail(response.mError == 0 ? ErrorInfoConstants.ERR_PARSE : response.mError, null);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * The request already sent keeps running. Only its callback is detached, through the null
     * check above.
     */
    public void onDestroy() {
        mCallback = null;
        mActivity = null;
    }
}
