package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's WeChat Moments platform: the same client and hand-over as Wechat,
 * under its own name.
 */
public class WechatMoments extends Wechat {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
