/*
 * Holds the retry count for a download; it starts at 0, which the helper runs as a single attempt.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载策略
 */
public class WinDownloadStrategy {
    private int mRetryCount;

    /**
     * 下载失败后重试的次数
     */
    public WinDownloadStrategy setError(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public int getError() {
        return mRetryCount;
    }
}
