/*
 * Loads one order by its number, confirms receipt and relays location updates to the page.
 * Requests go through mWRP, with a progress dialog shown before each one and hidden in its
 * callback. Location updates arrive as a local broadcast that the receiver forwards to the view.
 * stopLocationObtain unregisters that receiver and shuts mWRP down, so it belongs to the page's
 * teardown.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderInfoImpl;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 订单详情：按订单号取订单(731)、确认收货(762)、定位
 */
public class OrderInfoPresenter {
    // 确认收货
    private static final int OPER_CONFIRM_RECEIPT = 4;
    private final IOrderInfoImpl mView;
    private final WinWeakReferenceHelper mWRP = new WinWeakReferenceHelper();
    /**
     * Non-null only while registered, which keeps registration to one receiver.
     */
    private BroadcastReceiver mReceiver;

    public OrderInfoPresenter(IOrderInfoImpl view) {
        mView = view;
    }

    /**
     * 按订单号取订单
     */
    public void getProducts(String orderNo) {
        mView.showProgressDialog();
        // Asks for page 1 with a page size of 1, filtered by orderNo, with no dealer filter
        // (null).
        mWRP.send(new WinProtocol731(WinBase.getApplicationContext(), OrderPresenter.getUserId(), 0, 1, 1, orderNo,
                null), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // Hidden before the error check, so it closes on every result.
                mView.hideProgressDialog();
                if (response.mError != 0) {
                    OrderPresenter.toastError(response.mError);
                    return;
                }
                // parseOrders never returns null, but its results list can be null.
                OrderPresenter.OrderPage page = OrderPresenter.parseOrders(response.mContent);
                // A successful reply that contains no orders is reported as order-not-found.
                if (page.results == null || page.results.isEmpty()) {
                    OrderPresenter.toastError(ErrorInfoConstants.ERR_ORDER_NOT_FOUND);
                } else {
                    mView.getOrderSuccess(page.results);
                }
            }
        });
    }

    /**
     * 确认收货：补上当前用户和操作类型
     */
    public void getProtocol762(M762Request request) {
        // These overwrite whatever the caller set on the request.
        request.setCustomerId(OrderPresenter.getUserId());
        request.setOperType(OPER_CONFIRM_RECEIPT);
        mView.showProgressDialog();
        mWRP.send(new WinProtocol762(WinBase.getApplicationContext(), request), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                mView.hideProgressDialog();
                if (response.mError != 0) {
                    OrderPresenter.toastError(response.mError);
                    return;
                }
                String orderNo = null;
                try {
                    // optString gives "" when orderNo is missing; only unparseable content takes
                    // the error path.
                    orderNo = new JSONObject(response.mContent).optString("orderNo");
                } catch (Exception e) {
                    OrderPresenter.toastError(ErrorInfoConstants.ERR_PARSE);
                    return;
                }
                // The view gets the order number from the reply, possibly "", not from the
                // request.
                mView.getProtocol762Success(orderNo);
            }
        });
    }

    /**
     * 开始定位，每次定位后通知页面
     */
    public void startLocationObtain(Activity activity) {
        // Registers once; repeated calls only restart the location service.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mView.onLocationObtained();
                }
            };
            // This is a local broadcast, so only updates sent through LocalBroadcastManager in
            // this process arrive.
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(mReceiver,
                    new IntentFilter(BaiduMapHelper.ACTION_LOCATION_UPDATED));
        }
        BaiduMapHelper.startLocationService(activity);
    }

    /**
     * 停止接收定位；页面销毁时调用，之后的请求结果不再交给页面
     */
    public void stopLocationObtain(Activity activity) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mWRP.onDestroy();
    }
}
