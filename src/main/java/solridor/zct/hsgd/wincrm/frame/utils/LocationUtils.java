/*
 * Relays location fixes to one callback. startLocationService registers a local-broadcast receiver
 * for BaiduMapHelper.ACTION_LOCATION_UPDATED once and starts the Baidu service. Each broadcast
 * reads the latest latitude and longitude from BaiduMapHelper and passes them to the current
 * callback. removeCallback clears the callback and unregisters the receiver, so a later start
 * registers it again.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;

/**
 * 定位回调：startLocationService之后把每一次定位交给回调，直到removeCallback
 */
public class LocationUtils {
    private final Context mContext;
    private IOnLocCallback mCallback;
    /**
     * Keeps the receiver from being registered or unregistered twice; both synchronized methods
     * read and flip it.
     */
    private boolean mRegistered;

    public interface IOnLocCallback {
        void onLoCallback(Double latitude, Double longitude);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reading the field once into a local means the call always uses the same non-null
            // reference that was checked.
            IOnLocCallback callback = mCallback;
            if (callback != null) {
                callback.onLoCallback(BaiduMapHelper.getLatitude(), BaiduMapHelper.getLongitude());
            }
        }
    };

    public LocationUtils(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public void setLatCallBack(IOnLocCallback callback) {
        mCallback = callback;
    }

    public synchronized void startLocationService() {
        if (!mRegistered) {
            mRegistered = true;
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
                    new IntentFilter(BaiduMapHelper.ACTION_LOCATION_UPDATED));
        }
        // Runs on every start, even when the receiver was already registered.
        BaiduMapHelper.startLocationService(mContext);
    }

    public synchronized void removeCallback() {
        mCallback = null;
        if (mRegistered) {
            mRegistered = false;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }
}
