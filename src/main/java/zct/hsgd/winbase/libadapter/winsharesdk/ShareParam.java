/*
 * Mutable holder of what to share: text, images given as resource ids, a local path or a URL, a
 * link, titles, a separate moments title and text, a file path and the target platform name. Each
 * field is null until its setter runs, and no field is checked against or derived from another.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

import java.util.ArrayList;

/**
 * 分享的内容
 */
public class ShareParam {
    private String mShareText;
    private ArrayList<Image> mShareImgs;
    private String mImagePath;
    private String mImageUrl;
    private String mUrl;
    private String mTitle;
    private String mTitleUrl;
    private String mWechatMomentsTitle;
    private String mWechatMomentsText;
    private String mWechatDistinguish;
    private String mFilePath;
    private String mPlatform;

    public String getShareText() {
        return mShareText;
    }

    public void setShareText(String shareText) {
        mShareText = shareText;
    }

    public ArrayList<Image> getShareImgs() {
        return mShareImgs;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setShareImgs(ArrayList<Image> shareImgs) {
        mShareImgs = shareImgs;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns the value set through setTitleUrl.
     */
    public String getmTitleUrl() {
        return mTitleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public String getWechatMomentsTitle() {
        return mWechatMomentsTitle;
    }

    public void setWechatMomentsTitle(String wechatMomentsTitle) {
        mWechatMomentsTitle = wechatMomentsTitle;
    }

    public String getWechatMomentsText() {
        return mWechatMomentsText;
    }

    public void setWechatMomentsText(String wechatMomentsText) {
        mWechatMomentsText = wechatMomentsText;
    }

    /**
     * 朋友圈分享时代替标题
     */
    public String getWechatDistinguish() {
        // Returns null until setWechatDistinguish is called.
        return mWechatDistinguish;
    }

    public void setWechatDistinguish(String wechatDistinguish) {
        mWechatDistinguish = wechatDistinguish;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getPlatform() {
        return mPlatform;
    }

    /**
     * Stored as a plain string; nothing here checks it against a list of platforms.
     */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }
}
