package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK entry (MobSDK): keeps the application context and the app key
 * that ShareSDK's stand-in platforms work with. Nothing is sent anywhere.
 */
public class MobSDK {
    private static Context sContext;
    private static String sAppkey;

    public static void init(Context context, String appkey) {
        sContext = context.getApplicationContext();
        sAppkey = appkey;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("MobSDK.init has not been called");
        }
        return sContext;
    }

    public static String getAppkey() {
        return sAppkey;
    }
}
