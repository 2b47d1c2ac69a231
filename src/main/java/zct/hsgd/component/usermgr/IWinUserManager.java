/*
 * Contract for the user manager: reading the current customer, storing the server's customer
 * array, and sending register, login, SMS-code and customer-update requests whose results reach an
 * IRequestListener.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 用户与会话管理
 */
public interface IWinUserManager {
    IWinUserInfo getUserInfo();

    /**
     * The first element of customerJsonArray becomes the current user.
     */
    void save(Context context, String customerJsonArray);

    void register(M103Request request, IRequestListener listener);

    void login102(String mobile, String password, IRequestListener listener);

    void acquireCounterActivateSMSCode(WinProtocolBase protocol, IRequestListener listener);

    void agreeProtocol(String agree);

    void updateUserInfo(JSONObject customer, Object extra, String flag, IRequestListener listener, String channel,
                        String channelId, String checkStandNum, String lat, String lon);

    void updateUserInfo(JSONObject customer, Object extra, String flag, IRequestListener listener, String channel,
                        String counterQuantity);
}
