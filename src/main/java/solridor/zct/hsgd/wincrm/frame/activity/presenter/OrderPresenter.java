/*
 * Backs the order list page: paged order loading, reordering into the cart, fetching and setting a
 * payment type, Alipay payment, contacting the dealer and relaying location broadcasts. Each
 * request goes through mWRP and reports to mView, and errors become toasts via toastError. The
 * static helpers getUserId, parseOrders and toastError, along with OrderPage, are shared with the
 * other order presenters in this package. updateOrderState picks the payment route from the chosen
 * type, and onDestroy releases the receiver, the Alipay listener and mWRP.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alipay.sdk.pay.invoke.AliPay;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderImpl;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p6xx.WinProtocol603;
import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.WinProtocol763;
import zct.hsgd.component.protocol.p7xx.WinProtocol764;
import zct.hsgd.component.protocol.p7xx.WinProtocol766;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 订单列表：取订单(731)、再来一单(603)、支付方式(763)与更新支付方式(764)、支付宝支付、联系经销商(766)、定位广播
 */
public class OrderPresenter {
    // 快捷支付，走慧支付
    private static final String PAY_HUI = "10";
    // 支付宝支付
    private static final String PAY_ALIPAY = "14";
    /**
     * A single shared Gson instance; parseOrders also uses it on behalf of the other presenters.
     */
    private static final Gson GSON = new Gson();

    private final IOrderImpl mView;
    private final WinWeakReferenceHelper mWRP = new WinWeakReferenceHelper();
    private BroadcastReceiver mReceiver;
    /**
     * The wrapped Alipay listener that is currently registered, kept so it can be removed later.
     */
    private IPayResultCallback mPayCallback;

    /**
     * 731应答的一页订单
     */
    static class OrderPage {
        int totalCount;
        List<M731Response> results;
    }

    /**
     * Gson shape of the 763 reply: an object with a payTypes array.
     */
    static class PayTypes {
        List<PayTypesInfo> payTypes;
    }

    /**
     * @param inflater 页面的布局加载器，本类不用
     */
    public OrderPresenter(IOrderImpl view, LayoutInflater inflater) {
        mView = view;
    }

    /**
     * Returns null when there is no user info; the requests then carry a null user id.
     */
    static String getUserId() {
        IWinUserInfo user = WinUserManagerHelper.getUserManager(null).getUserInfo();
        return user == null ? null : user.getId();
    }

    /**
     * Never returns null: for null or empty content Gson yields null, and an empty page is
     * returned with totalCount 0 and results null.
     */
    static OrderPage parseOrders(String content) {
        OrderPage page = GSON.fromJson(content, OrderPage.class);
        return page == null ? new OrderPage() : page;
    }

    /**
     * Uses the application context, so the toast can be shown without a live page.
     */
    static void toastError(int error) {
        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(error));
    }

    /**
     * 一页订单
     *
     * @param orderNo  只取该订单，null为不限
     * @param dealerId 只取该经销商的订单，null为不限
     */
    public void getOrders(int status, int pageNo, int pageSize, String orderNo, String dealerId) {
        // No progress dialog is shown here, yet the callback hides one; the caller shows it when
        // it wants one.
        mWRP.send(new WinProtocol731(WinBase.getApplicationContext(), getUserId(), status, pageNo, pageSize, orderNo,
                dealerId), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                mView.hideProgressDialog();
                if (response.mError == 0) {
                    OrderPage page = parseOrders(response.mContent);
                    // Passes the results, possibly null, together with totalCount for paging.
                    mView.getOrderSuccess(page.results, page.totalCount);
                } else {
                    // Running out of pages is not toasted, but getOrderError still gets the code
                    // so the page can stop loading more.
                    if (response.mError != ErrorInfoConstants.ERR_NO_MORE_DATA) {
                        toastError(response.mError);
                    }
                    mView.getOrderError(response.mError);
                }
            }
        });
    }

    /**
     * 再来一单：订单的商品加入购物车
     */
    public void addItemToCart(Activity activity, M731Response order) {
        mView.showProgressDialog();
        // The dealer and the product list are taken from the order itself, so order.dealer must
        // not be null.
        mWRP.send(new WinProtocol603(activity, getUserId(), order.dealer.id, order.products), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                mView.hideProgressDialog();
                if (response.mError == 0) {
                    mView.goToShoppingCart();
                } else {
                    toastError(response.mError);
                }
            }
        });
    }

    /**
     * 订单可用的支付方式
     */
    public void getPayTypes(final M731Response order, String latitude, String longitude) {
        mView.showProgressDialog();
        // The location is sent along with the order number, and the latitude and longitude strings
        // are passed through as given.
        mWRP.send(new WinProtocol763(WinBase.getApplicationContext(), getUserId(), order.orderNo, latitude, longitude),
                new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int resultCode, Response response, String tip) {
                        mView.hideProgressDialog();
                        if (response.mError == 0) {
                            PayTypes types = GSON.fromJson(response.mContent, PayTypes.class);
                            // Empty content gives the view a null list.
                            mView.getSelectPayTypeSuccess(order, types == null ? null : types.payTypes);
                        } else {
                            toastError(response.mError);
                        }
                    }
                });
    }

    /**
     * 更新订单的支付方式，再按支付方式去支付：快捷支付走慧支付，支付宝走支付宝，钱包打开支付页面，其余即已完成
     */
    public void updateOrderState(final Activity activity, final M731Response order, final String payType,
                                 String payParam) {
        mView.showProgressDialog();
        // The order's payDiscount is sent along with the chosen type and payParam.
        mWRP.send(new WinProtocol764(activity, getUserId(), order.orderNo, payType, payParam, order.payDiscount),
                new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int resultCode, Response response, String tip) {
                        mView.hideProgressDialog();
                        if (response.mError != 0) {
                            toastError(response.mError);
                            return;
                        }
                        JSONObject content;
                        try {
                            content = new JSONObject(response.mContent);
                        } catch (Exception e) {
                            WinLog.e(e);
                            toastError(ErrorInfoConstants.ERR_PARSE);
                            return;
                        }
                        // Read before branching and "" when missing; used only when the type is
                        // neither quick pay nor Alipay.
                        String payUrl = content.optString("payUrl");
                        // The type takes priority over payUrl: for "14" Alipay starts even when
                        // payUrl is set, and only other types with a non-empty payUrl open the pay
                        // page.
                        if (PAY_HUI.equals(payType)) {
                            mView.toHuiPay(order, payType);
                        } else if (PAY_ALIPAY.equals(payType)) {
                            aliPay(activity, content.optString("payOrderNo"));
                        } else if (!TextUtils.isEmpty(payUrl)) {
                            mView.toPayUrlPage(order, payUrl, payType);
                        } else {
                            mView.updateOrderStateSuccess();
                        }
                    }
                });
    }

    /**
     * 支付宝支付，结果以提示显示；已支付时刷新为支付成功，否则按已更新的支付方式刷新
     */
    private void aliPay(Activity activity, String payOrderNo) {
        IPayResultCallback callback = new IPayResultCallback() {
            @Override
            public void onPreExecute() {
                mView.showProgressDialog();
            }

            @Override
            public void onPostBackGround() {
                mView.hideProgressDialog();
            }

            @Override
            public void payResult(final String msg, final boolean isSuccess, boolean isRequestFail) {
                // Result handling is posted through UtilsTask.fore before it touches toasts or the
                // view.
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts the message only when it is non-empty; the outcome is reported
                        // either way.
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(WinBase.getApplicationContext(), msg);
                        }
                        if (isSuccess) {
                            mView.paySuccess();
                        } else {
                            // An unsuccessful payment refreshes the page the same way as a plain
                            // type update.
                            mView.updateOrderStateSuccess();
                        }
                    }
                });
            }
        };
        // Drops the listener of an earlier payment, so only the newest one stays registered with
        // AliPay.
        AliPay.removeListener(mPayCallback);
        // The wrapper from mWRP, not callback itself, is what AliPay receives and what later
        // removal targets.
        mPayCallback = (IPayResultCallback) mWRP.getWRP((Object) callback);
        AliPay.startPay(activity, payOrderNo, PAY_ALIPAY, null, mPayCallback);
    }

    /**
     * 联系经销商：取经销商的聊天账号
     */
    public void chatToDealer(final M731Response order) {
        // No progress dialog here, and an error only produces a toast.
        mWRP.send(new WinProtocol766(WinBase.getApplicationContext(), order.dealer.id), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                if (response.mError == 0) {
                    // The chat account is parsed directly from the reply; empty content gives
                    // null.
                    mView.chatToDealer(order, GSON.fromJson(response.mContent, HxUserInfo.class));
                } else {
                    toastError(response.mError);
                }
            }
        });
    }

    /**
     * 接收定位广播，每次定位后通知页面
     */
    public void registerRecevier() {
        // Registers once; later calls return without adding a second receiver.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mView.handleReceiver();
            }
        };
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(mReceiver,
                new IntentFilter(BaiduMapHelper.ACTION_LOCATION_UPDATED));
    }

    public void onDestroy() {
        // Unregisters the location receiver and removes the Alipay listener before shutting down
        // mWRP.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        AliPay.removeListener(mPayCallback);
        mWRP.onDestroy();
    }
}
