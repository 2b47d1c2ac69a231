package zct.hsgd.winbase.libadapter.windownload2018;

import java.util.Map;

/**
 * 文件下载
 */
public interface IWinDownload {
    /**
     * 下载url到dirPath下的fileName，完成后文件才以该名字出现；回调在主线程
     *
     * @param headers 额外的请求头，可为null
     */
    void start(String url, String fileName, String dirPath, WinDownloadStrategy strategy,
               WinDownloadListener listener, Map<String, String> headers);
}
