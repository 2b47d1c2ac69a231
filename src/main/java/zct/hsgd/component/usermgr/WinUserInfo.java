/*
 * Wraps one customer JSON object that callers read and change through string keys. WinUserManager
 * keeps a single instance and refills it with reset when the stored record changes, so holders of
 * the object see current values. toJSON hands out an independent copy.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 客户记录(服务器customer数组中的一项)
 */
public class WinUserInfo implements IWinUserInfo {
    private final JSONObject mJson;

    WinUserInfo(JSONObject json) {
        mJson = json;
    }

    /**
     * 换成新的记录内容，对象不变
     */
    void reset(JSONObject json) {
        // Keys are collected first because removing entries while walking the live key iterator
        // could fail. All old keys are dropped, then every key of json is copied in.
        java.util.List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = mJson.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            mJson.remove(key);
        }
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                mJson.put(key, json.get(key));
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    public String getId() {
        return getString("id");
    }

    @Override
    public String getString(String key) {
        // A missing key and a JSON null both give null; other values become text, so an id stored
        // as 42 returns "42".
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    /**
     * value为null时记为JSON的null，服务器据此清空该项
     */
    @Override
    public void put(String key, String value) {
        try {
            mJson.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putAddresses(String key, List<UserAddress> addresses) {
        try {
            JSONArray array = new JSONArray();
            for (UserAddress address : addresses) {
                array.put(address.toJSON());
            }
            mJson.put(key, array);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public List<UserAddress> getAddresses(Context context) {
        List<UserAddress> list = new ArrayList<>();
        JSONArray array = mJson.optJSONArray("addresses");
        // Reads the fixed "addresses" key. A missing array gives an empty list, and entries that
        // are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(UserAddress.fromJSON(item));
            }
        }
        return list;
    }

    @Override
    public JSONObject toJSON() {
        try {
            // Copied by reparsing its own text, so changes to the result never reach this record.
            return new JSONObject(mJson.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
