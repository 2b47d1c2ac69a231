/*
 * Sends image requests and passes the replies to an IImgImpl view. An upload is built on the spot
 * as protocol 898, and a query for a user's images of given types goes through WinProtocol899.
 * Both replies go through onReply, which parses the content into a list, reports success or an
 * error, and then always calls requestComplete. onDestroy clears mView, and any reply that arrives
 * after that is dropped.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol899;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片协议：上传图片(898)、查询用户的图片(899)，结果交给IImgImpl(成功时每个图片类型一项)，之后总是requestComplete
 */
public class NewGeneralImgManager {
    private static final int PROTOCOL_IMG = 898;
    private IImgImpl mView;

    public NewGeneralImgManager(IImgImpl view) {
        mView = view;
    }

    /**
     * 可在任意线程调用，结果在主线程回调
     */
    public void uploadBitmap(final M898UploadRequest request) {
        WinProtocolBase protocol = new WinProtocolBase(WinBase.getApplicationContext()) {
            @Override
            public int getProtocolType() {
                return PROTOCOL_IMG;
            }

            @Override
            protected String getRequestInfo() {
                try {
                    // If the request cannot be turned into JSON, the error is logged and a null
                    // body is returned.
                    return request.toJSON().toString();
                } catch (Exception e) {
                    WinLog.e(e);
                    return null;
                }
            }
        };
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // For uploads, the first argument is the request's belongsid and the second is its
                // bsType.
                onReply(request.getBelongsid(), request.getBsType(), response);
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 查询用户的图片(899)，应答每个类型一项，showImgsSuccess的第二个参数原样带回imgTypes
     *
     * @param imgTypes 图片类型，逗号分隔；null为门店照片
     */
    public void getImageInfo(IWinUserInfo user, final String imgTypes) {
        final String userId = user.getId();
        WinProtocol899 protocol = new WinProtocol899(WinBase.getApplicationContext(), userId, imgTypes);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // For queries, the first argument is the user id and the second is the imgTypes
                // passed in, returned unchanged.
                onReply(userId, imgTypes, response);
            }
        });
        protocol.sendRequest(true);
    }

    private void onReply(String imgType, String reqImgType, Response response) {
        // 页面销毁后不再回调
        IImgImpl view = mView;
        if (view == null) {
            return;
        }
        List<M898Response> list = parseImgs(response);
        if (list != null) {
            view.showImgsSuccess(imgType, reqImgType, list);
        } else {
            // A zero error code with unreadable content reports a parse error; any other code
            // reports its own message. Example: code 0 with content that is not a JSON array gives
            // the ERR_PARSE message, and code 5 gives the message for 5.
            view.showError(ErrorInfoConstants.getErrMsg(response.mError == 0
                    ? ErrorInfoConstants.ERR_PARSE : response.mError));
        }
        view.requestComplete();
    }

    /**
     * 应答中的图片列表(每个图片类型一项)，出错或无法解析时为null
     */
    public static List<M898Response> parseImgs(Response response) {
        List<M898Response> list = null;
        // Content is parsed only when the error code is zero; any other code returns null without
        // reading it.
        if (response.mError == 0) {
            try {
                list = new Gson().fromJson(response.mContent, new TypeToken<List<M898Response>>() {
                }.getType());
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return list;
    }

    public void onDestroy() {
        mView = null;
    }
}
