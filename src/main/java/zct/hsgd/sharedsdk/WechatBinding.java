/*
 * Runs a WeChat login through ShareSDK to fetch the user's profile and reports every outcome with
 * local broadcasts. initSDK initializes MobSDK with the app key from resources. initRegisterWeChat
 * checks that the client is installed, drops any stored authorization, attaches a listener and
 * requests user info. On success, the profile is broadcast as a JSON string under action
 * "wechat_get_userInfo" with extra "wechat_data". A missing client, an error or a cancel shows a
 * toast and broadcasts an action made from BINDING_CANCLE_FAILED. cancleAuth removes the stored
 * account.
 */
package zct.hsgd.sharedsdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The type Register wechat.
 */
public class WechatBinding {

    /**
     * 初始化share sdk
     * @param context the context
     */
    public void initSDK(Context context) {
        MobSDK.init(context.getApplicationContext(), context.getString(R.string.sharesdk_appkey));
    }

    /**
     * 初始化微信注册
     * @param context the context
     */
    public void initRegisterWeChat(final Context context) {
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        // With no WeChat client installed, it reports failure and returns before any listener is
        // attached.
        if (!wx.isClientValid()) {
            WinToast.show(context, context.getString(R.string.un_install_wechat));
            // The action string is the string form of the enum constant, so receivers must
            // register that same string.
            Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        if (wx.isAuthValid()) {
            // Removing a still-valid authorization forces a fresh authorization, so the profile is
            // fetched anew each time.
            wx.removeAccount(true);
        }
        wx.setPlatformActionListener(new PlatformActionListener() {
            //回调信息
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Copies nine profile fields; the city has single quotes stripped, so for example
                // "Xi'an" becomes "Xian".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("unionid", hashMap.get("unionid").toString());
                    jsonObject.put("province", hashMap.get("province").toString());
                    jsonObject.put("sex", hashMap.get("sex").toString());
                    jsonObject.put("openid", hashMap.get("openid").toString());
                    jsonObject.put("privilege", hashMap.get("privilege").toString());
                    jsonObject.put("nickname", hashMap.get("nickname").toString());
                    jsonObject.put("headimgurl", hashMap.get("headimgurl").toString());
                    jsonObject.put("country", hashMap.get("country").toString());
                    jsonObject.put("city", hashMap.get("city").toString().replace("'", ""));
                } catch (JSONException e) {
                    // The JSON is still broadcast after an exception and holds only the fields put
                    // before the failure.
                    e.printStackTrace();
                }
                Intent intent = new Intent("wechat_get_userInfo");
                intent.putExtra("wechat_data", jsonObject.toString());
                // The broadcast goes through the application context, not the context passed in.
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
            }

            //失败的回调，参数 ：平台，动作代号，返回失败的原因
            @Override
            public void onError(final Platform platform, final int action, final Throwable throwable) {
                // Only failures of the user-info action are reported; errors for other actions are
                // ignored.
                if( action == Platform.ACTION_USER_INFOR) {
                    //判断失败
                    WinToast.show(context, context.getString(R.string.wechat_error_auth));
                    Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // The failed account is dropped so that the next attempt starts without stored
                    // authorization.
                    platform.removeAccount(true);
                }
            }
            //取消操作的回调
            @Override
            public void onCancel(final Platform platform, final int action) {
                // Cancels are handled like errors, but the account is removed before the broadcast
                // is sent.
                if( action == Platform.ACTION_USER_INFOR) {
                    WinToast.show(context, context.getString(R.string.wechat_cancel_auth));
                    platform.removeAccount(true);
                    Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
        wx.SSOSetting(false);
        // Asks for the current user's info; the result arrives asynchronously in the listener set
        // above.
        wx.showUser(null);
        WinLog.t("wx register");
    }

    /**
     * 解除微信注册
     */
    public void cancleAuth() {
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        // Drops WeChat's stored authorization, so the next login must authorize again.
        wx.removeAccount(true);
    }
}
