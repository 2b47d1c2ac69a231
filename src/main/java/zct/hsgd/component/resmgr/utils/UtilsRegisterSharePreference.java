/*
 * Keeps a registration draft as string entries in one private SharedPreferences file. Each setter
 * stores one field, getRegisterInfo returns every stored entry as a Bundle, and removeRegisterInfo
 * clears the whole file.
 */
package zct.hsgd.component.resmgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

import solridor.zct.hsgd.wincrm.frame.RetailConstants;

/**
 * 注册草稿：完善信息各步骤填写的内容，完成注册前一直保存
 */
public class UtilsRegisterSharePreference {
    private static final String SHARED_NAME = "register_info";
    private final SharedPreferences mShared;

    public UtilsRegisterSharePreference(Context context) {
        mShared = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public void setShopName(String shopName) {
        put(RetailConstants.SHOPNAME, shopName);
    }

    public void setUseName(String userName) {
        put(RetailConstants.USER_NAME, userName);
    }

    public void setChannelId(String channelId) {
        put(RetailConstants.CHANNEL_ID, channelId);
    }

    public void setBossWechat(String bossWechat) {
        put("bossWechat", bossWechat);
    }

    public void setRegionCode(String regionCode) {
        put(RetailConstants.REGION_CODE, regionCode);
    }

    public void setStreet(String street) {
        put(RetailConstants.STREET, street);
    }

    public void setArea(String area) {
        put(RetailConstants.AREA, area);
    }

    private void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so getRegisterInfo
        // sees the value right away; a null value removes the key.
        mShared.edit().putString(key, value).apply();
    }

    /**
     * 草稿的全部内容，键同保存时的键；没有草稿时为null
     */
    public Bundle getRegisterInfo() {
        Map<String, ?> all = mShared.getAll();
        // Returns null instead of an empty Bundle when nothing is stored. The String cast below
        // relies on put storing only strings.
        if (all.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        return bundle;
    }

    public void removeRegisterInfo() {
        mShared.edit().clear().apply();
    }
}
