/*
 * Lists the user's replacement orders, opens one in a web page and cancels one. send is the shared
 * path for both protocol requests: it shows the progress dialog, hides it on reply, toasts errors
 * itself and calls the given callback only on success. A successful cancel reloads the list.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderNewImpl;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.WinProtocol7311;
import zct.hsgd.component.protocol.p7xx.WinProtocol7312;
import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 替下单：列表(7311)、查看一单(网页)、取消一单(7312)后刷新列表
 */
public class OrderNewPresenter {
    private final Activity mActivity;
    private final IOrderNewImpl mView;
    private final WinWeakReferenceHelper mWRP = new WinWeakReferenceHelper();

    /**
     * Gson shape of the 7311 reply: an object with a results array.
     */
    static class ReplaceOrders {
        List<M7311Response> results;
    }

    public OrderNewPresenter(Activity activity, IOrderNewImpl view) {
        // mActivity is used only to open the detail page and to read its title string.
        mActivity = activity;
        mView = view;
    }

    /**
     * Callers' callbacks never see a failed response, so they read mContent without checking
     * mError.
     */
    private void send(WinProtocolBase protocol, final IOnResultCallback callback) {
        mView.showProgressDialog();
        mWRP.send(protocol, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                mView.hideProgressDialog();
                if (response.mError == 0) {
                    callback.onProtocolResult(resultCode, response, tip);
                } else {
                    OrderPresenter.toastError(response.mError);
                }
            }
        });
    }

    /**
     * 取替下单列表
     */
    public void getReplaceOrders() {
        send(new WinProtocol7311(WinBase.getApplicationContext(), OrderPresenter.getUserId()), new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // Gson returns null for empty content; the view then gets null, not an empty list.
                ReplaceOrders orders = new Gson().fromJson(response.mContent, ReplaceOrders.class);
                mView.getReplaceOrdersSuccess(orders == null ? null : orders.results);
            }
        });
    }

    /**
     * 打开该替下单的详情页面
     */
    public void lookOrder(M7311Response order) {
        // Opens the order in the web content page, with the path carrying the pre-order number as
        // a query parameter.
        Intent intent = new Intent(mActivity, WinCordovaHelper.getWebContentFragment());
        intent.putExtra(WinCordovaHelper.EXTRA_CONTENT_DIR,
                NaviTreecodeJump.getPageUrl("web/preOrder?preOrderNo=" + order.getPreOrderNo()));
        intent.putExtra(WinCordovaHelper.EXTRA_CONTENT_TITLE, mActivity.getString(R.string.replace_order_info));
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * 取消该替下单，成功后重新取列表
     */
    public void cancelOrder(M7311Response order) {
        send(new WinProtocol7312(WinBase.getApplicationContext(), OrderPresenter.getUserId(), order.getPreOrderNo()),
                new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int resultCode, Response response, String tip) {
                        // Reloading goes through send again, so a second progress dialog cycle
                        // follows the cancel.
                        getReplaceOrders();
                    }
                });
    }

    /**
     * Called from the page's teardown; shuts down mWRP, through which every request here was sent.
     */
    public void onDestroy() {
        mWRP.onDestroy();
    }
}
