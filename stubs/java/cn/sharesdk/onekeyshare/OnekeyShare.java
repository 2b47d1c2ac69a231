/*
 * Collects the share options into one map, and each share copies that map into new ShareParams, so
 * the customize callback changes only that share's content. Each outcome, including closing the
 * picker list, goes to the one listener set with setShareLisener, and is dropped when none is set.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mob.MobSDK;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

/**
 * Stand-in for the app's copy of ShareSDK's OnekeyShare. show() shares straight to the platform
 * set with setPlatform, or else opens a plain list of ShareSDK's platforms to pick from.
 * The customize callback adjusts the content for the platform, the platform shares it, and its
 * answer reaches the share listener: complete SHARE_SUCCESS, cancel (or the list closed)
 * FINISH_SHARE_ACTIVITY_BY_CANCEL, WeChat missing WECHAT_UNINSTALL, other errors SHARE_FAILED.
 */
public class OnekeyShare {
    private final HashMap<String, Object> mParams = new HashMap<>();
    private WinShareResultListener mListener;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private boolean mDisableSSO;

    public void setShareLisener(WinShareResultListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setFilePath(String filePath) {
        mParams.put("filePath", filePath);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    /**
     * The real sheet's look (dialog or full screen); the stand-in's list is always a dialog
     */
    public void setDialogMode(boolean dialogMode) {
    }

    public void disableSSOWhenAuthorize() {
        mDisableSSO = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public HashMap<String, Object> getShareParamsMap() {
        return mParams;
    }

    public void show(Context context) {
        MobSDK.init(context, MobSDK.getAppkey());
        String name = (String) mParams.get("platform");
        if (name != null) {
            share(ShareSDK.getPlatform(name));
            return;
        }
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(platforms[which]);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(null, ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
            }
        }).show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams(mParams);
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        platform.SSOSetting(mDisableSSO);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                notifyResult(p.getName(), ShareResultListenerType.SHARE_SUCCESS);
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                notifyResult(p.getName(), "WechatClientNotExistException".equals(t.getClass().getSimpleName())
                        ? ShareResultListenerType.WECHAT_UNINSTALL : ShareResultListenerType.SHARE_FAILED);
            }

            @Override
            public void onCancel(Platform p, int action) {
                notifyResult(p.getName(), ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
            }
        });
        platform.share(params);
    }

    private void notifyResult(String platformName, ShareResultListenerType type) {
        if (mListener != null) {
            mListener.onResults(platformName, type);
        }
    }
}
