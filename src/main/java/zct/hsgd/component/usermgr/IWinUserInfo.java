/*
 * Contract for the logged-in customer record: string fields by key, address lists, and a JSON copy
 * of the whole record.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * 当前登录的客户信息：键值和地址列表
 */
public interface IWinUserInfo {
    String getId();

    String getString(String key);

    void put(String key, String value);

    void putAddresses(String key, List<UserAddress> addresses);

    List<UserAddress> getAddresses(Context context);

    JSONObject toJSON();
}
