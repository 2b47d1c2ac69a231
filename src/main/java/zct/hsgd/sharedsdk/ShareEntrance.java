/*
 * A lazily created singleton holds the content of one share in its fields. It builds a OnekeyShare
 * panel from that content and relays the panel's results to registered listeners. Callers reset it
 * with clear() and clearListener(), then set the context, content and listeners through the
 * setters, and then call share(). Because clear() nulls the context, setContext must come before
 * share(). Results from the panel go through mOneKeyShareListener to notifyResultListener, and
 * each listener is called in turn. As the panel's ShareContentCustomizeCallback, onShare adjusts
 * the parameters for each platform and records a click statistic. All state is shared by every
 * caller of getInstance().
 */
package zct.hsgd.sharedsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.winsharesdk.Image;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The type One key share.
 */
public class ShareEntrance implements ShareContentCustomizeCallback {
    private final static String TAG = "ShareEntrance";
    private static ShareEntrance sShareEntrance;
    /**
     * Name of the cached share bitmap; each image share overwrites the same file in the library's
     * cache directory.
     */
    private final String mFileName = "share.png";
    private Context mContext;
    private String mShareTxt;
    /**
     * Path written by initImagePath; when it is non-empty, getOnekeyShare uses it in place of the
     * caller's mImagePath.
     */
    private String mImagePic;
    private String mImagePath;
    private String mImageUrl;
    private String mUrl;
    private String mTitle;
    private String mTitleUrl;
    private String mWechatMomentsTitle;
    private String mWechatMomentsText;
    private String mFilePath;
    /**
     * Used only by onShare, and only for the moments platform, where it becomes the title.
     */
    private String mWechatDistinguish;
    private String mPlatform;
    private ArrayList<Image> mShareImgs;
    /**
     * Listeners are compared by reference, and addListener keeps out duplicates.
     */
    private List<WinShareResultListener> mListenerList = new ArrayList<>();
    /**
     * Four result types are passed on unchanged; any other type reaches the listeners as
     * SHARE_FAILED.
     */
    private WinShareResultListener mOneKeyShareListener = new WinShareResultListener() {
        @Override
        public void onResults(String platformName, ShareResultListenerType type) {
            switch (type) {
                case SHARE_SUCCESS:
                    notifyResultListener(platformName, ShareResultListenerType.SHARE_SUCCESS);
                    break;
                case FINISH_SHARE_ACTIVITY_BY_CANCEL:
                    notifyResultListener(platformName, ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
                    break;
                case WECHAT_UNINSTALL:
                    notifyResultListener(platformName, ShareResultListenerType.WECHAT_UNINSTALL);
                    break;
                case SHARE_PLATEFORM:
                    notifyResultListener(platformName, ShareResultListenerType.SHARE_PLATEFORM);
                    break;
                default:
                    notifyResultListener(platformName, ShareResultListenerType.SHARE_FAILED);
            }
        }
    };

    /**
     * 私有构造函数
     */
    private ShareEntrance() {
    }

    /**
     * 初始化ShareEntrance
     *
     * @return ShareEntrance ShareEntrance
     */
    public static synchronized ShareEntrance getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create a single
        // instance.
        if (sShareEntrance == null) {
            sShareEntrance = new ShareEntrance();
        }
        return sShareEntrance;
    }

    /**
     * Share with sharedsdk text.
     *
     * @param shareEn the sharedsdk entity
     */
    public void share(ShareParam shareEn) {
        // Reads the app key from resources and needs a non-null mContext, so setContext must have
        // run since the last clear().
        MobSDK.init(mContext.getApplicationContext(), mContext.getString(R.string.sharesdk_appkey));
        OnekeyShare sh = getOnekeyShare();
        HashMap<String, Object> map = sh.getShareParamsMap();
        // The target platform name from shareEn is placed in the panel's parameter map.
        map.put("platform", shareEn.getPlatform());
        Platform[] platforms = ShareSDK.getPlatformList();
        HashMap<Platform, HashMap<String, Object>> shareParams = new HashMap<Platform, HashMap<String, Object>>();
        for (Platform item : platforms) {
            if (item.getName().equals(shareEn.getPlatform())) {
                shareParams.put(item, map);
            }
        }
        sh.show(mContext);
    }

    /**
     * Share text.
     */
    public void share() {
        // Only the first image is used; it is decoded from its resource id, and if decoding
        // returns null no cached path is set.
        if (mShareImgs != null && mShareImgs.size() > 0) {
            Image img = mShareImgs.get(0);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), img.getImageResource());
            if (bitmap != null) {
                // Writes the bitmap to the cache file, and getOnekeyShare then picks up its path
                // through mImagePic.
                initImagePath(bitmap);
            }
        }
        getOnekeyShare().show(mContext);
    }

    // 添加分享UI
    private OnekeyShare getOnekeyShare() {
        // A fresh panel is built on every call, and only non-empty fields are applied, so null and
        // "" are both skipped.
        OnekeyShare sh = new OnekeyShare();
        sh.setShareLisener(mOneKeyShareListener);
        if (!TextUtils.isEmpty(mTitle)) {
            sh.setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(mTitleUrl)) {
            sh.setTitleUrl(mTitleUrl);
        }
        if (!TextUtils.isEmpty(mShareTxt)) {
            sh.setText(mShareTxt);
        }
        // Set after mTitle and mShareTxt, so a non-empty moments title or text replaces the general one.
        if (!TextUtils.isEmpty(mWechatMomentsTitle)) {
            sh.setTitle(mWechatMomentsTitle);
        }
        if (!TextUtils.isEmpty(mWechatMomentsText)) {
            sh.setText(mWechatMomentsText);
        }
        // Copying the cached bitmap path into the field makes it win over any path the caller set,
        // and it remains in mImagePath until clear().
        if (!TextUtils.isEmpty(mImagePic)) {
            mImagePath = mImagePic;
        }
        if (!TextUtils.isEmpty(mImagePath)) {
            sh.setImagePath(mImagePath);
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            sh.setImageUrl(mImageUrl);
        }
        if (!TextUtils.isEmpty(mFilePath)) {
            sh.setFilePath(mFilePath);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            sh.setUrl(mUrl);
        }
        // Only null is filtered out here, so an empty platform string still reaches the panel.
        if (mPlatform != null) {
            sh.setPlatform(mPlatform);
        }
        sh.setComment(mContext.getString(R.string.share));
        sh.setSite(mContext.getString(R.string.winshare_app_name));
        sh.setDialogMode(false);
        //关闭sso授权
        sh.disableSSOWhenAuthorize();
        // Registers this object so that onShare runs for the chosen platform before sending.
        sh.setShareContentCustomizeCallback(this);
        return sh;
    }

    /**
     * 初始化分享图片
     * 1、创建分享图片路径
     * 2、缓存分享图片
     */
    private void initImagePath(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // The path is the library cache path directly followed by "share.png"; it is set
            // before the write so the catch block can undo it.
            mImagePic = ResHelper.getCachePath(mContext, null) + mFileName;
            File file = new File(mImagePic);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Throwable t) {
            WinLog.e(t);
            // On any failure the cached path is dropped, so getOnekeyShare falls back to whatever
            // mImagePath already holds.
            mImagePic = null;
        } finally {
            // The stream is closed whether or not the write succeeded.
            UtilsClose.close(fos);
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Resets every content field and the context but leaves listeners alone; clearListener
        // handles those separately.
        mShareTxt = null;
        mWechatMomentsText = null;
        mWechatMomentsTitle = null;
        mWechatDistinguish = null;
        if (mShareImgs != null) {
            mShareImgs.clear();
        }
        mImagePath = null;
        mImagePic = null;
        mImageUrl = null;
        mUrl = null;
        mPlatform = null;
        mTitle = null;
        mTitleUrl = null;
        // After this, share() cannot run until setContext is called again.
        mContext = null;
        mFilePath = null;
    }

    /**
     * 清除监听
     */
    public void clearListener() {
        if (!mListenerList.isEmpty()) {
            mListenerList.clear();
        }
    }

    /**
     * 添加listener
     *
     * @param listener the listener
     */
    public void addListener(WinShareResultListener listener) {
        // Adding a listener that is already registered, by reference, does nothing.
        if (!containsResultListener(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * 移除listener
     *
     * @param listener the listener
     */
    public void removeListener(WinShareResultListener listener) {
        // The scan uses reference equality; the matching entry is then removed from the list.
        WinShareResultListener match = null;
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i) == listener) {
                match = mListenerList.get(i);
            }
        }
        if (match != null) {
            mListenerList.remove(match);
        }
    }

    /**
     * Notify listener, feedback share result.
     *
     * @param listenerType ShareResultListenerType
     */
    public void notifyResultListener(String platformName, ShareResultListenerType listenerType) {
        // Locks the list during the fan-out; a null entry is only logged and skipped, and the
        // remaining listeners are still called.
        synchronized (mListenerList) {
            WinShareResultListener listener;
            for (int i = 0; i < mListenerList.size(); i++) {
                listener = mListenerList.get(i);
                if (listener != null) {
                    WinLog.t("notifyResultListener will callback");
                    listener.onResults(platformName, listenerType);
                } else {
                    WinLog.t("notifyResultListener is null");
                }
            }

        }
    }

    /**
     * Compares by reference, not equals(), so two equal but distinct listeners can both be
     * registered.
     */
    private boolean containsResultListener(WinShareResultListener listener) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i) == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets context.
     *
     * @param context the context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Sets share txt.
     *
     * @param shareTxt the share txt
     */
    public void setShareTxt(String shareTxt) {
        this.mShareTxt = shareTxt;
    }

    /**
     * Sets wechat_moments text
     *
     * @param content the content
     */
    public void setWechatMomentsText(String content) {
        this.mWechatMomentsText = content;
    }

    /**
     * Sets wechat_moments title
     *
     * @param title the title
     */
    public void setWechatMomentsTitle(String title) {
        this.mWechatMomentsTitle = title;
    }

    /**
     * Sets share imgs.
     *
     * @param shareImgs the share imgs
     */
    public void setShareImgs(ArrayList<Image> shareImgs) {
        // A copy, so that clear() empties it and not the caller's list.
        this.mShareImgs = shareImgs == null ? null : new ArrayList<>(shareImgs);
    }

    /**
     * 设置分享平台
     *
     * @param platform the platform
     */
    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    /**
     * 设置分享图片地址
     *
     * @param imagePath the image path
     */
    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    /**
     * 设置分享网络图片
     *
     * @param imageUrl the image url
     */
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * 设置分享跳转地址
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 设置分享title
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * 设置点击通知栏分享内容时跳转的连接
     *
     * @param titleUrl the title url
     */
    public void setTitleUrl(String titleUrl) {
        this.mTitleUrl = titleUrl;
    }

    /**
     * 设置分享文件路径
     *
     * @param filePath the file path
     */
    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    /**
     * 设置区分微信好友/微信朋友圈分享的msg类型
     *
     * @param wechatDistinguish the wechat distinguish
     */
    public void setWechatDistinguish(String wechatDistinguish) {
        this.mWechatDistinguish = wechatDistinguish;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String platformName = platform.getName();
        // For SMS the link must travel inside the text, because a message has no separate link
        // field.
        if (ShortMessage.NAME.equals(platformName)) {
            if (!TextUtils.isEmpty(mUrl)) {
                // For SMS the link is appended to the text with a space, e.g. "Hi" and "u" give
                // "Hi u"; with no text the link stands alone.
                String text = TextUtils.isEmpty(mShareTxt) ? mUrl : mShareTxt + " " + mUrl;
                paramsToShare.setText(text);
            }
        } else if (WechatMoments.NAME.equals(platformName)) {
            // For moments a non-empty distinguish value overrides whatever title the panel was
            // given; other platforms keep their title.
            if (!TextUtils.isEmpty(mWechatDistinguish)) {
                paramsToShare.setTitle(mWechatDistinguish);
            }
        }
        // A click statistic is recorded for every platform, with the platform name as its last
        // argument; this uses mContext.
        WinStatHelper.getInstance().addClickEvent(mContext, "SHARE_PLATEFORM_CLICK", "", "", platformName);
    }
}
