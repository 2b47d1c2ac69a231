package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng analytics SDK (MobclickAgent): only the members the app calls.
 * It keeps the configuration, the session count and the signed-in profile in memory and
 * writes them to the system log; nothing is sent anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sEncrypt;
    private static UMAnalyticsConfig sConfig;
    private static EScenarioType sScenarioType;
    private static int sSessions;
    private static boolean sInSession;
    private static String sProfile;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        final String mAppKey;
        final String mChannelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            mAppKey = appKey;
            mChannelId = channelId;
        }
    }

    public static void enableEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        sConfig = config;
        Log.i(TAG, "start appKey=" + config.mAppKey + " channel=" + config.mChannelId + " encrypt=" + sEncrypt);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    public static void onResume(Context context) {
        if (!sInSession) {
            sInSession = true;
            sSessions++;
        }
    }

    public static void onPause(Context context) {
        sInSession = false;
    }

    public static void onProfileSignIn(String userId) {
        sProfile = userId;
        Log.i(TAG, "profile sign in " + userId + " scenario=" + sScenarioType + " sessions=" + sSessions
                + " started=" + (sConfig != null));
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "profile sign off " + sProfile);
        sProfile = null;
    }
}
