package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * 分享结果的回调
 */
public interface WinShareResultListener {
    /**
     * @param platformName 分享到的平台名称，分享面板被取消时为null
     * @param type         分享结果
     */
    void onResults(String platformName, ShareResultListenerType type);
}
