package zct.hsgd.wincrm.frame.mall.manager;

import android.app.Activity;

import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.protocol.IOnResultCallback;

/**
 * 商城请求
 */
public class MallManager {

    /**
     * 订单操作(762)，结果在主线程交给callback
     */
    public static void getProtocol762(Activity activity, M762Request request, IOnResultCallback callback) {
        WinProtocol762 protocol = new WinProtocol762(activity, request);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }
}
