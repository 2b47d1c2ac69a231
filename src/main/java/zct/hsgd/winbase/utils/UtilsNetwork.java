/*
 * Reports connectivity and Wi-Fi state; getActiveNetworkInfo returns null when no network is
 * active, which counts as disconnected.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class UtilsNetwork {
    private UtilsNetwork() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiOpen(Context context) {
        // Uses the application context because fetching WifiManager through an activity context
        // can leak that activity on older Android versions; Wi-Fi being enabled does not mean it
        // is connected.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }
}
