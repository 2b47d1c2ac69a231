package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's SMS platform: opens the system SMS app with the text as the message body.
 */
public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return null;
    }

    @Override
    protected Intent getShareIntent(ShareParams params) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", params.getText());
    }
}
