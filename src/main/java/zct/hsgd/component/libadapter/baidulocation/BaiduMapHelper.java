/*
 * Keeps the device's most recent position, plus the province, city and district looked up for it,
 * in static fields shared by the whole process. startLocationService must run first. It stores the
 * application context that geocoding and broadcasting use later, feeds the newest cached fix
 * through onLocation, and asks each enabled provider for one fresh fix delivered on the main
 * looper. onLocation records the position at once, then geocodes on a background task and sends
 * ACTION_LOCATION_UPDATED on the main thread. Before any fix, the getters return 0 or null.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.Locale;

import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 定位：由Android的LocationManager取得位置，Geocoder反查省市区；保存最近一次定位，
 * 每次定位后发送本地广播LOCATION_UPDATED
 */
public class BaiduMapHelper {
    public static final String ACTION_LOCATION_UPDATED = "LOCATION_UPDATED";
    /**
     * Order only matters for ties: a later provider's cached fix replaces an earlier one only when
     * it is strictly newer.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    /**
     * Volatile because the listener and background task write these fields while the getters may
     * read them from other threads.
     */
    private static volatile Location sLocation;
    private static volatile String sProvince;
    private static volatile String sCity;
    private static volatile String sDistrict;
    /**
     * Set by startLocationService; onLocation and its background task rely on it already being
     * set.
     */
    private static Context sContext;

    /**
     * One shared listener for every provider; only onLocationChanged acts, and status and enable
     * changes are ignored.
     */
    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private BaiduMapHelper() {
    }

    /**
     * 先取最近的已知位置，再请求一次新的定位
     */
    public static void startLocationService(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an Activity.
        sContext = context.getApplicationContext();
        LocationManager manager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            Location last = null;
            // Picks the newest cached fix, and null entries are skipped: GPS at time 1000 and
            // network at time 1500 gives the network fix.
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onLocation(last);
            }
            // Each enabled provider gets its own single request, so up to three fixes may arrive,
            // each running onLocation and sending its own broadcast.
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, LISTENER, Looper.getMainLooper());
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Missing location permission or an unknown provider ends the whole call, including
            // any requests not yet made.
            WinLog.e(e);
        }
    }

    /**
     * The fix is stored before geocoding, so isGetted and the coordinate getters see it even if
     * the address lookup fails.
     */
    private static void onLocation(final Location location) {
        sLocation = location;
        new BackTask() {
            @Override
            public void onBack() {
                try {
                    // Asks for one address only; when the list is null or empty, the previous
                    // province, city and district are left as they were.
                    List<Address> addresses = new Geocoder(sContext, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        sProvince = address.getAdminArea();
                        // Falls back to the sub-admin area when the address has no locality.
                        sCity = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                        sDistrict = address.getSubLocality();
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
                // Posted even when geocoding threw, so receivers must cope with address fields
                // that are stale or still null.
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(ACTION_LOCATION_UPDATED));
                    }
                });
            }
        }.start();
    }

    public static boolean isGetted() {
        return sLocation != null;
    }

    public static double getLatitude() {
        // 0.0 stands for no fix yet; use isGetted to tell it apart from a real coordinate.
        return sLocation == null ? 0.0 : sLocation.getLatitude();
    }

    public static double getLongitude() {
        return sLocation == null ? 0.0 : sLocation.getLongitude();
    }

    /**
     * 最近一次定位的时间(毫秒)
     */
    public static long getLocTime() {
        return sLocation == null ? 0 : sLocation.getTime();
    }

    public static String getProvince() {
        return sProvince;
    }

    public static String getCity() {
        return sCity;
    }

    public static String getDistrict() {
        return sDistrict;
    }

    /**
     * 最近一次定位，extras带坐标系"bd_coortype"和精度"bd_raduis"
     */
    public static Location getLocation(Activity activity) {
        if (sLocation == null) {
            return null;
        }
        // Works on a copy, so setting extras does not touch the stored fix.
        Location location = new Location(sLocation);
        Bundle extras = new Bundle();
        // The coordinates are returned as the providers reported them and are tagged wgs84.
        extras.putString("bd_coortype", "wgs84");
        extras.putFloat("bd_raduis", sLocation.getAccuracy());
        location.setExtras(extras);
        return location;
    }
}
