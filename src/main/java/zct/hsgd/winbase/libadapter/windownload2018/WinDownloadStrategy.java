package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载策略
 */
public class WinDownloadStrategy {
    private int mError;

    /**
     * 下载失败后重试的次数
     */
    public WinDownloadStrategy setError(int error) {
        mError = error;
        return this;
    }

    public int getError() {
        return mError;
    }
}
