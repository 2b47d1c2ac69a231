/*
 * Embeds the QR scanning page inside a caller's view. It loads the scanner activity class by name,
 * puts tip, title and layout name into intent extras, and starts it in the given
 * LocalActivityManager. It returns that window's decor view for the caller to place.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 嵌入式扫码：在调用方的LocalActivityManager中启动扫码模块的二维码页面，返回其窗口的视图；
 * 扫到内容后扫码页面发送本地广播"zct.hsgd.scan.result"(extra "content")
 */
public class UtilsScan {
    // 扫码模块按类名加载，缺少时不显示扫码界面
    private static final String SCANNER_QR_CODE = "zct.hsgd.winscanner.WinScannerForQrCode";
    /**
     * Every call uses this one id within the given manager.
     */
    private static final String SCAN_ACTIVITY_ID = "scan_qr_code";

    private UtilsScan() {
    }

    /**
     * @param tips       扫码框下的提示
     * @param title      扫码页面的标题
     * @param layoutName 扫码模块使用的布局名
     * @return 扫码页面的窗口视图，扫码模块不可用时为null
     */
    public static View getScanViewQr(Activity activity, LocalActivityManager actMng, String tips, String title,
                                     String layoutName) {
        try {
            // Class.forName throws ClassNotFoundException when the scanner class is absent; that
            // exception is logged and the method returns null.
            Intent intent = new Intent(activity, Class.forName(SCANNER_QR_CODE));
            intent.putExtra("scan.qrcode", true);
            intent.putExtra("scan.tip", tips);
            intent.putExtra("scanner_titlebar_text", title);
            intent.putExtra("scan.layout.name", layoutName);
            Window window = actMng.startActivity(SCAN_ACTIVITY_ID, intent);
            // A null window from the manager also yields null instead of a view.
            return window == null ? null : window.getDecorView();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
}
