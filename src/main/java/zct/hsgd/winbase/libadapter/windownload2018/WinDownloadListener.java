/*
 * Callbacks that the download code posts in order: onStart, updateProgress per chunk, then onNext
 * and onComplete on success.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载进度，均在主线程回调
 */
public interface WinDownloadListener {
    /**
     * 下载完成的文件路径
     */
    void onNext(Object filePath);

    void onStart();

    void onComplete();

    void updateProgress(long readLength, long countLength);
}
