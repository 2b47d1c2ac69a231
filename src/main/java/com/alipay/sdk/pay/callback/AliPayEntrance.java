/*
 * Runs an Alipay payment and broadcasts its outcome: onlinePay first asks ProtocolMgr for the
 * order's pay info, then runs PayTask.pay on a new thread and maps the returned status to a
 * message that notifyResultListener hands to every registered IPayResultCallback. One shared
 * instance keeps the listener list, and add, remove, clear and notify all lock on that list.
 * Callers register a listener before calling onlinePay so that the background result reaches it. A
 * failed pay-info request skips the list and goes straight to the listener passed in, with the
 * third payResult argument true instead of false.
 */
package com.alipay.sdk.pay.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.R;
import com.alipay.sdk.pay.domain.PayResult;
import com.alipay.sdk.pay.mgr.ProtocolMgr;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 支付入口
 * <p>
 */
public class AliPayEntrance {
    /**
     * 付款结果监听列表
     */
    private List<IPayResultCallback> mWeakListenerList = new ArrayList<IPayResultCallback>();

    /**
     * Holder class: INSTANCE is built the first time getAliPayEntrance touches this class, and JVM
     * class initialisation makes that creation happen once even across threads.
     */
    private static class AliPayEntranceHelper {
        private static final AliPayEntrance INSTANCE = new AliPayEntrance();
    }

    public static AliPayEntrance getAliPayEntrance() {
        return AliPayEntranceHelper.INSTANCE;
    }

    /**
     * 清空所有监听
     */
    public void clearListener() {
        synchronized (mWeakListenerList) {
            if (!mWeakListenerList.isEmpty()) {
                mWeakListenerList.clear();
            }
        }
    }

    /**
     * 添加付款结果监听
     */
    public void addListener(IPayResultCallback callback) {
        synchronized (mWeakListenerList) {
            // The identity check under the lock keeps each callback in the list at most once, so
            // one result is never delivered twice to the same object.
            if (!containsResultListener(callback)) {
                mWeakListenerList.add(callback);
            }
        }
    }

    /**
     * 移除付款结果监听
     */
    public void removeListener(IPayResultCallback callback) {
        synchronized (mWeakListenerList) {
            IPayResultCallback rc = null;
            // The loop keeps the last element identical to callback; since addListener admits no
            // duplicates there is at most one, and nothing happens when callback is absent.
            for (int i = 0; i < this.mWeakListenerList.size(); i++) {
                if (this.mWeakListenerList.get(i) == callback) {
                    rc = this.mWeakListenerList.get(i);
                }
            }
            if (rc != null) {
                this.mWeakListenerList.remove(rc);
            }
        }
    }

    /**
     * 通知所有付款结果监听者
     * <p/>
     * 注：现在的实现是通知，但是还未取消注册等待 （可在此作出设计改变）
     *
     * @param result
     */
    public void notifyResultListener(String result,
                                     boolean isSuccess) {
        // Add, remove and clear take the same lock, so a new payment's listeners wait until every
        // listener of this result is told.
        synchronized (mWeakListenerList) {
            // Callbacks run on the caller's thread while the lock is held, which for onlinePay is
            // the payment thread rather than the UI thread.
            for (int i = 0; i < this.mWeakListenerList.size(); i++) {
                IPayResultCallback rc = this.mWeakListenerList.get(i);
                // A null entry is only logged; addListener accepts null once, since its identity
                // check treats null like any other value.
                if (rc != null) {
                    rc.payResult(result, isSuccess, false);
                } else {
                    WinLog.t("notifyResultListener is null");
                }
            }
        }
    }

    /**
     * 判断是否已经注册
     *
     * @param cb
     * @return
     */
    private boolean containsResultListener(IPayResultCallback cb) {
        // This method is not synchronized itself, so callers must hold the mWeakListenerList lock,
        // as addListener does.
        for (int i = 0; i < this.mWeakListenerList.size(); i++) {
            if (this.mWeakListenerList.get(i) == cb) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在线支付逻辑
     */
    public void onlinePay(final Activity activity, String payOrderNo,
                          String channelId, String platform, final IPayResultCallback listener) {

        // bizType and businessType are fixed to "1" and "14". listener is passed along too, so
        // ProtocolMgr can call its onPreExecute before the request goes out.
        ProtocolMgr.getPayResult(payOrderNo, channelId, "1", "14", platform, new IMallCallback<String>() {
            @Override
            public void onFail(int ret, String errorInfo, String object) {
                if (listener != null) {
                    listener.onPostBackGround();
                    // Request errors go only to this listener and not to the list, with the code
                    // turned into a message by ErrorInfoConstants. The last argument true sets
                    // them apart from the payment results sent by notifyResultListener.
                    listener.payResult(ErrorInfoConstants.getErrMsg(ret), false, true);
                }
            }

            @Override
            public void onSucc(String s, String object) {
                // An empty pay-info string still starts a payment, with the placeholder "no data"
                // as the order info.
                String sPayInfo = "no data";
                if (!TextUtils.isEmpty(s)) {
                    sPayInfo = s;
                }

                if (listener != null) {
                    // onPostBackGround is called as soon as the request returns and before the
                    // payment starts, on both the success and failure paths.
                    listener.onPostBackGround();
                }
                final String finalSPayInfo = sPayInfo;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(finalSPayInfo, true);
                        if (result != null) {
                            PayResult payResult = new PayResult(result);
                            String resultStatus = payResult.getResultStatus();
                            String show = "";
                            boolean isSuccess = false;
                            // 判断resultStatus 为“9000”则代表支付成功
                            if (!TextUtils.isEmpty(resultStatus)) {
                                // Only this branch sets isSuccess. Every other known status, and
                                // any unknown or empty one, yields a failure message with
                                // isSuccess false; for example "6001" gives pay_failed_cancle.
                                if (resultStatus.equals("9000")) {
                                    show = activity.getString(R.string.pay_success);
                                    isSuccess = true;
                                } else if (resultStatus.equals("8000")) {
                                    show = activity.getString(R.string.pay_failed_processed);
                                } else if (resultStatus.equals("4000")) {
                                    show = activity.getString(R.string.pay_failed);
                                } else if (resultStatus.equals("6001")) {
                                    show = activity.getString(R.string.pay_failed_cancle);
                                } else if (resultStatus.equals("6002")) {
                                    show = activity.getString(R.string.pay_failed_network_error);
                                } else if (resultStatus.equals("6004")) {
                                    show = activity.getString(R.string.pay_failed_unkwon);
                                } else {
                                    show = activity.getString(R.string.pay_failed_other);
                                }
                            } else {
                                show = activity.getString(R.string.pay_failed_other);
                            }
                            notifyResultListener(show, isSuccess);
                        } else {
                            // A null result reaches listeners as a null message with isSuccess
                            // false.
                            notifyResultListener(null, false);
                        }
                    }
                };

                // A new thread is started for each payment and nothing keeps or joins it, so its
                // outcome reaches callers only through notifyResultListener.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        },listener);
    }
}
