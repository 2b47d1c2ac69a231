/*
 * Sends an order photo through protocol 1401 and turns the result into calls on an
 * IGeneralImgCallback. The protocol callback is registered through getWRP, which holds it strongly
 * only until its first result. Success is decided by response.mError, and only onSucc(JSONObject)
 * and onFail are called from here.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.app.Activity;

import org.json.JSONObject;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p14xx.WinProtocol1401;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 图片上传：订单照片经协议1401上传，结果在主线程交给回调
 */
public class GeneralImgManager extends WinWeakReferenceHelper {
    private final Activity mActivity;
    private final IGeneralImgCallback mCallback;

    public GeneralImgManager(Activity activity, IGeneralImgCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * 上传一张订单照片；成功时以应答内容调用onSucc(JSONObject)，失败时onFail(错误码, 提示)
     */
    public void uploadImg(M1401Request request) {
        WinProtocol1401 protocol = new WinProtocol1401(mActivity, request);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errorCode, Response response, String msg) {
                // this is the anonymous callback itself, the same object getWRP stored, so after
                // the first result it is only weakly reachable.
                removeStrongReference(this);
                if (response.mError != 0) {
                    mCallback.onFail(response.mError, ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                try {
                    // Null content becomes "{}", giving an empty object instead of a failure; any
                    // exception, including one thrown from onSucc itself, ends in onFail with
                    // ERR_PARSE.
                    mCallback.onSucc(new JSONObject(response.mContent == null ? "{}" : response.mContent));
                } catch (Exception e) {
                    WinLog.e(e);
                    mCallback.onFail(ErrorInfoConstants.ERR_PARSE, ErrorInfoConstants.getErrMsg(ErrorInfoConstants.ERR_PARSE));
                }
            }
        }));
        protocol.sendRequest(true);
    }

    /**
     * 上传结果；订单照片上传成功走onSucc(JSONObject)
     */
    public interface IGeneralImgCallback {
        void onSucc(M898Response response);

        void onSucc(List<M898Response> data);

        void onSucc(JSONObject json);

        void onFail(int code, String message);
    }
}
