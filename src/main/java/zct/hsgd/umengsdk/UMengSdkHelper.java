/*
 * Adapts IWinAnalytics to MobclickAgent. configUmengSdk turns on encryption, starts the agent with
 * the given app key and the channel from WinBase.getSrcString(), and selects the normal scenario.
 * The profile methods forward sign-in and sign-off unchanged.
 */
package zct.hsgd.umengsdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.umeng.analytics.MobclickAgent;

import zct.hsgd.component.libadapter.winumengsdk.IWinAnalytics;
import zct.hsgd.winbase.WinBase;

@Keep
public class UMengSdkHelper implements IWinAnalytics {
    @Override
    public void configUmengSdk(Context context, String umengAppKey) {
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context,
                umengAppKey, WinBase.getSrcString());
        MobclickAgent.startWithConfigure(config);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Calling onResume and then onPause at once records a single session for this context
        // while setup runs.
        MobclickAgent.onResume(context);
        MobclickAgent.onPause(context);
    }

    @Override
    public void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
