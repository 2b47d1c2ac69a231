/*
 * Adapter for an analytics SDK: configure it once with a context and app key, then report user
 * profile sign-in and sign-off.
 */
package zct.hsgd.component.libadapter.winumengsdk;

import android.content.Context;

/**
 * 统计分析SDK的适配接口
 */
public interface IWinAnalytics {
    void configUmengSdk(Context context, String umengAppKey);

    void onProfileSignIn(String userId);

    void onProfileSignOff();
}
