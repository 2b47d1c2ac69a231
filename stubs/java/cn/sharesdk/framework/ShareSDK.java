package cn.sharesdk.framework;

import com.mob.MobSDK;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's platform registry: the three platforms the app names (WeChat friends,
 * WeChat Moments, SMS), each working on the context given to MobSDK.init.
 */
public class ShareSDK {
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, ShortMessage.NAME};

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(MobSDK.getContext());
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(MobSDK.getContext());
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage(MobSDK.getContext());
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        Platform[] list = new Platform[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            list[i] = getPlatform(NAMES[i]);
        }
        return list;
    }
}
