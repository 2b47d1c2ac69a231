package zct.hsgd.sharedsdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.mob.MobSDK;

import java.util.ArrayList;

import zct.hsgd.winbase.libadapter.winsharesdk.Image;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

/**
 * The type Share.
 */
@Keep
public class Share {
    /**
     * Holds the process-wide ShareEntrance; every startShare overload resets and refills this same
     * object.
     */
    private static ShareEntrance sShareInstace;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private static boolean sShareFlag = false;

    /**
     * Start share.
     *
     * @param act  the context
     * @param text the text
     */
    public static void startShare(Context act, String text) {
        // clear() and clearListener() run first so text, images and listeners from an earlier
        // share do not carry over.
        sShareInstace = ShareEntrance.getInstance();
        sShareInstace.clear();
        sShareInstace.clearListener();
        // The context is set after clear(), because clear() also nulls it and share() needs it.
        sShareInstace.setContext(act);
        sShareInstace.setShareTxt(text);
        sShareInstace.share();
    }

    /**
     * Start share.
     *
     * @param act     the context
     * @param shareEn the sharedsdk entity
     * @param listener the OneKeyShareListener listener
     */
    public static void startShare(Context act, ShareParam shareEn, WinShareResultListener listener) {
        // Listener and content are copied from shareEn, then the share sheet is shown.
        initShareInstance(act, shareEn, listener);
        sShareInstace.share();
    }

    public static void startShare(Context act, ShareParam shareEn, boolean hasActivityResult, WinShareResultListener listener) {
        initShareInstance(act, shareEn, listener);
        sShareInstace.share();
    }

    /**
     * StartShare with specified platform.
     *
     * @param act      the context
     * @param platform Platform.QQ，Platform.WECHAT，Platform.WECHATMOMENTS等等
     * @param shareEn  the share entity
     * @param listener the listener
     */
    public static void startShare(Context act, String platform, ShareParam shareEn, WinShareResultListener listener) {
        // This writes the platform into the caller's ShareParam, so the caller sees the change.
        shareEn.setPlatform(platform);
        initShareInstance(act, shareEn, listener);
        sShareInstace.share(shareEn);
    }

    public static boolean getFlag() {
        return sShareFlag;
    }

    public static void setFlag(boolean flag) {
        sShareFlag = flag;
    }

    /**
     * Resets the singleton, registers the listener as its only one and copies every field of shareEn
     * onto it.
     */
    private static void initShareInstance(Context act, ShareParam shareEn, WinShareResultListener listener) {
        sShareInstace = ShareEntrance.getInstance();
        sShareInstace.clear();
        sShareInstace.clearListener();
        sShareInstace.addListener(listener);
        sShareInstace.setContext(act);
        sShareInstace.setShareTxt(shareEn.getShareText());
        sShareInstace.setShareImgs(shareEn.getShareImgs());
        sShareInstace.setImagePath(shareEn.getImagePath());
        sShareInstace.setImageUrl(shareEn.getImageUrl());
        sShareInstace.setUrl(shareEn.getUrl());
        sShareInstace.setTitle(shareEn.getTitle());
        sShareInstace.setWechatMomentsTitle(shareEn.getWechatMomentsTitle());
        sShareInstace.setWechatMomentsText(shareEn.getWechatMomentsText());
        sShareInstace.setWechatDistinguish(shareEn.getWechatDistinguish());
        sShareInstace.setTitleUrl(shareEn.getmTitleUrl());
        sShareInstace.setFilePath(shareEn.getFilePath());
        // A null platform leaves the value cleared above, so no platform is forced.
        if (shareEn.getPlatform() != null) {
            sShareInstace.setPlatform(shareEn.getPlatform());
        }
    }

    /**
     * Start share.
     *
     * @param act      the context
     * @param shareTxt the share text
     * @param shareImg the share image
     */
    public static void startShare(Context act, String shareTxt, ArrayList<Image> shareImg) {
        sShareInstace = ShareEntrance.getInstance();
        sShareInstace.clear();
        sShareInstace.clearListener();
        sShareInstace.setContext(act);
        sShareInstace.setShareTxt(shareTxt);
        sShareInstace.setShareImgs(shareImg);
        sShareInstace.share();
    }

    /**
     * Start share.
     *
     * @param act      the context
     * @param shareTxt the share text
     * @param listener the listener
     */
    public static void startShare(Context act, String shareTxt, WinShareResultListener listener) {
        sShareInstace = ShareEntrance.getInstance();
        sShareInstace.clear();
        sShareInstace.clearListener();
        sShareInstace.addListener(listener);
        sShareInstace.setContext(act);
        sShareInstace.setShareTxt(shareTxt);
        sShareInstace.share();
    }

    /**
     * Start share.
     *
     * @param act      the context
     * @param shareTxt the shareTxt
     * @param shareImg the shareImg
     * @param listener the shareListener
     */
    public static void startShare(Context act, String shareTxt, ArrayList<Image> shareImg, WinShareResultListener listener) {
        sShareInstace = ShareEntrance.getInstance();
        sShareInstace.clear();
        sShareInstace.clearListener();
        sShareInstace.addListener(listener);
        sShareInstace.setContext(act);
        sShareInstace.setShareTxt(shareTxt);
        sShareInstace.setShareImgs(shareImg);
        sShareInstace.share();
    }

    /**
     * Remove listener.
     *
     * @param listener the listener
     */
    public static void removeListener(WinShareResultListener listener) {
        // Nothing to remove if no share has been started yet.
        if (sShareInstace != null) {
            sShareInstace.removeListener(listener);
        }
    }

    /**
     * 获取当前分享的平台
     *
     * @param context  上下文
     * @param platform 平台
     * @return platform 平台名称
     */
    public static String getPlatform(Context context, String platform) {
        // An empty or null platform returns null without touching the SDK.
        String name = null;
        if (!TextUtils.isEmpty(platform)) {
            // The SDK is initialised with the app key before the platform lookup.
            MobSDK.init(context.getApplicationContext(), context.getString(R.string.sharesdk_appkey));
            name = ShareSDK.getPlatform(platform).getName();
        }
        return name;
    }
}
