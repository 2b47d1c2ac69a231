/*
 * Sends register, login and customer-update requests and keeps the logged-in customer array in
 * SharedPreferences. Successful register and login responses go through save, which commits the
 * array and refreshes the single WinUserInfo through getUserInfo. Login also stores the resource
 * tree and reports the sign-in with the user id. Each request reports to its listener after that
 * handling, whatever the result.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.umengsdk.UMengSdkHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 用户管理：注册(103)、登录(102)、更新客户信息(104)，登录的客户记录保存在SharedPreferences中
 */
public class WinUserManager implements IWinUserManager {
    public static final int PROTOCOL_LOGIN = 102;
    public static final int PROTOCOL_REGISTER = 103;
    public static final int PROTOCOL_UPDATE_USER = 104;
    private static final String SHARED_NAME = "win_user";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_AGREE = "agree_protocol";
    /**
     * Created lazily under the class lock; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static WinUserManager sInstance;

    private WinUserManager() {
    }

    static synchronized WinUserManager getInstance() {
        if (sInstance == null) {
            sInstance = new WinUserManager();
        }
        return sInstance;
    }

    private static SharedPreferences getShared() {
        return WinBase.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    // 当前用户始终是同一个对象，保存的记录变化时就地更新，持有它的页面随之看到新值
    private WinUserInfo mUserInfo;
    private String mUserText;

    @Override
    public synchronized IWinUserInfo getUserInfo() {
        // The stored text is read on every call and compared with the last parsed text; only a
        // change leads to parsing.
        String customer = getShared().getString(KEY_CUSTOMER, null);
        if (customer == null || !customer.equals(mUserText)) {
            mUserText = customer;
            JSONObject json = null;
            try {
                JSONArray array = customer == null ? null : new JSONArray(customer);
                // A missing key, unparsable text or an empty array all leave json null and clear
                // the current user; otherwise the first element is used.
                json = array != null && array.length() > 0 ? array.getJSONObject(0) : null;
            } catch (Exception e) {
                WinLog.e(e);
            }
            if (json == null) {
                mUserInfo = null;
            } else if (mUserInfo == null) {
                mUserInfo = new WinUserInfo(json);
            } else {
                // Refilled in place instead of replaced, so references taken earlier stay current.
                // Changes made through put on the returned object are not written back to
                // SharedPreferences.
                mUserInfo.reset(json);
            }
        }
        return mUserInfo;
    }

    /**
     * 保存服务器返回的customer数组，其第一项成为当前用户
     */
    @Override
    public synchronized void save(Context context, String customerJsonArray) {
        // context is not used here, which lets send pass null. commit finishes before getUserInfo
        // rereads the text.
        getShared().edit().putString(KEY_CUSTOMER, customerJsonArray).commit();
        getUserInfo();
    }

    @Override
    public void register(M103Request request, final IRequestListener listener) {
        send(PROTOCOL_REGISTER, new Gson().toJson(request), listener, false);
    }

    @Override
    public void login102(String mobile, String password, IRequestListener listener) {
        try {
            send(PROTOCOL_LOGIN, new JSONObject().put("mobile", mobile).put("password", password).toString(),
                    listener, true);
        } catch (Exception e) {
            // If building the body fails, the error is logged and no request is sent, so the
            // listener hears nothing.
            WinLog.e(e);
        }
    }

    @Override
    public void acquireCounterActivateSMSCode(final WinProtocolBase protocol, final IRequestListener listener) {
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // The callback's tip is passed on as requestName, and extra is always null.
                listener.onUserRequestResult(response, tip, null);
            }
        });
        protocol.sendRequest(true);
    }

    @Override
    public void agreeProtocol(String agree) {
        getShared().edit().putString(KEY_AGREE, agree).apply();
    }

    @Override
    public void updateUserInfo(JSONObject customer, Object extra, String flag, IRequestListener listener,
                               String channel, String channelId, String checkStandNum, String lat, String lon) {
        // extra and flag are not sent. The body holds customer, channel, channelId, checkStandNum,
        // lat and lon.
        try {
            send(PROTOCOL_UPDATE_USER, new JSONObject().put("customer", customer).put("channel", channel)
                    .put("channelId", channelId).put("checkStandNum", checkStandNum).put("lat", lat)
                    .put("lon", lon).toString(), listener, false);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void updateUserInfo(JSONObject customer, Object extra, String flag, IRequestListener listener,
                               String channel, String counterQuantity) {
        try {
            send(PROTOCOL_UPDATE_USER, new JSONObject().put("customer", customer).put("channel", channel)
                    .put("counterQuantity", counterQuantity).toString(), listener, false);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 注册和登录成功时保存返回的客户记录，登录还保存资源树并告知统计分析
     */
    private void send(int type, String body, final IRequestListener listener, final boolean isLogin) {
        // Only update requests (104) leave the stored customer alone; register and login responses
        // replace it.
        final boolean keepCustomer = type != PROTOCOL_UPDATE_USER;
        WinProtocolBase protocol = new WinProtocolBase(WinBase.getApplicationContext(), type, body) {
        };
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // An mError of 0 marks success. For login, content must hold both a customer and a
                // resources array. Any exception here, including a missing field, is logged and
                // the listener is still called.
                if (response.mError == 0 && keepCustomer) {
                    try {
                        JSONObject content = new JSONObject(response.mContent);
                        save(null, content.getJSONArray(KEY_CUSTOMER).toString());
                        if (isLogin) {
                            ResourceObject.saveTree(content.getJSONArray("resources").toString());
                            // Runs after save, so getUserInfo already returns the customer just
                            // received.
                            new UMengSdkHelper().onProfileSignIn(getUserInfo().getId());
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                listener.onUserRequestResult(response, tip, null);
            }
        });
        protocol.sendRequest(true);
    }
}
