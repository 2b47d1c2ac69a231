/*
 * Sends the order-check request (protocol 662) for one order and reports the outcome to an
 * IMallCallback. The Activity given to the constructor must also implement
 * IActivityProgressDialog. getOrderStatus casts it to that type to show a progress dialog before
 * sending and to hide the dialog once the result callback runs.
 */
package zct.hsgd.hxdorder.utils;

import android.app.Activity;

import zct.hsgd.component.protocol.p6xx.WinProtocol662;
import zct.hsgd.component.protocol.p6xx.model.M662Request;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 协议管理类
 */
public class ProtocolMgr extends WinWeakReferenceHelper {

    /**
     * Used for the progress dialog, the user-manager lookup and the error toast, and held as a
     * plain strong field for as long as this object lives.
     */
    private Activity mActivity;

    public ProtocolMgr(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查订单
     */
    public void getOrderStatus(String orderId, String lat, String lon, final IMallCallback<String> callback) {
        ((IActivityProgressDialog)mActivity).showProgressDialog();
        M662Request request = new M662Request();
        request.setLat(lat);
        request.setLon(lon);
        request.setOrderId(orderId);
        // Without a user manager or user info, the request goes out with no customer id rather
        // than failing.
        IWinUserManager um = WinUserManagerHelper.getUserManager(mActivity);
        if (um != null && um.getUserInfo() != null) {
            request.setCustomerId(um.getUserInfo().getId());
        }
        request.setNextStep("deliverConfirm");
        WinProtocol662 protocol = new WinProtocol662(WinBase.getApplicationContext(),
                request);
        // The result listener is wrapped by getWRP and calls removeStrongReference on itself when
        // it fires. An mError of 0 passes the raw mContent string to onSucc; any other mError goes
        // to onFail with that code and the message.
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errorCode, Response res,
                                         String strMsg) {
                removeStrongReference(this);
                if (res != null) {
                    if (res.mError == 0) {
                        if (callback != null) {
                            callback.onSucc(res.mContent, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(res.mError, strMsg, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        // With no response, the caller gets the toast and then onFail with the
                        // error code. The toast appears only when a callback was given.
                        WinToast.show(mActivity, mActivity.getString(R.string.mall_request_error));
                        callback.onFail(errorCode, strMsg, null);
                    }
                }
                ((IActivityProgressDialog)mActivity).hideProgressDialog();
            }
        }));
        protocol.sendRequest(true);
    }
}
