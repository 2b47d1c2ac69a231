/*
 * Sends mall order requests. getProtocol762 hands the caller's callback straight to the protocol.
 * getOrderCount keeps its callback in a field so onDestroy can silence it, then uses Gson to pull
 * the orderCounts array out of the 731 response.
 */
package zct.hsgd.wincrm.frame.mall.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 商城请求
 */
public class MallManager {
    /**
     * Holds only the latest callback: if getOrderCount is called again before a result arrives,
     * both results go to the newer callback.
     */
    private IMallCallback<List<M731OrderCountResponse>> mOrderCountCallback;

    /**
     * 订单操作(762)，结果在主线程交给callback
     */
    public static void getProtocol762(Activity activity, M762Request request, IOnResultCallback callback) {
        WinProtocol762 protocol = new WinProtocol762(activity, request);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }

    /**
     * 各订单筛选的订单数：随731第一页应答下发(orderCounts)。onSucc的第二个参数为应答原文，
     * 其中还有优惠券(coupons)、惠币(hcoin)、中奖(myWinning)、预付(myReserve)的数量
     *
     * @param pageSize 随计数一起取的订单条数
     */
    public void getOrderCount(Context context, String userId, int pageSize,
                              IMallCallback<List<M731OrderCountResponse>> callback) {
        mOrderCountCallback = callback;
        WinProtocol731 protocol = new WinProtocol731(context, userId, 0, 1, pageSize, "", "");
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // onDestroy之后不再回调
                IMallCallback<List<M731OrderCountResponse>> callback = mOrderCountCallback;
                if (callback == null) {
                    return;
                }
                if (response.mError != 0) {
                    // The server tip is passed through, and extra is null on failure.
                    callback.onFail(response.mError, tip, null);
                    return;
                }
                List<M731OrderCountResponse> counts;
                try {
                    // Null or non-object content, or a missing orderCounts array, throws here and
                    // ends in onFail(ERR_PARSE, null, null).
                    counts = new Gson().fromJson(new JSONObject(response.mContent).getJSONArray("orderCounts").toString(),
                            new TypeToken<List<M731OrderCountResponse>>() {
                            }.getType());
                } catch (Exception e) {
                    WinLog.e(e);
                    callback.onFail(ErrorInfoConstants.ERR_PARSE, null, null);
                    return;
                }
                // The raw content goes along so the caller can read the other counts.
                callback.onSucc(counts, response.mContent);
            }
        });
        protocol.sendRequest(true);
    }

    public void onDestroy() {
        mOrderCountCallback = null;
    }
}
