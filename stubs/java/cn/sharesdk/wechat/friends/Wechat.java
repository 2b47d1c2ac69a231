package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Stand-in for ShareSDK's WeChat (friends) platform: needs the WeChat client (com.tencent.mm)
 * installed; a share hands title, text, image path and link to it by an ACTION_SEND Intent.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";
    public static final String CLIENT_PACKAGE = "com.tencent.mm";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return CLIENT_PACKAGE;
    }

    @Override
    protected Throwable getClientMissingError() {
        return new WechatClientNotExistException();
    }

    @Override
    protected Intent getShareIntent(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(CLIENT_PACKAGE).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        intent.putExtra("imagePath", params.getImagePath());
        intent.putExtra("url", params.getUrl());
        intent.putExtra("platform", getName());
        return intent;
    }
}
