/*
 * Supplies the bridge object that the in-app web page registers under BRIDGE_NAME, and reuses
 * WinCordovaHelper's page as the bridge page. Each createBridge call returns a new, stateless
 * TempDataBridge that reads the shared TempData store.
 */
package zct.hsgd.component.libadapter.winjsbridge;

import android.webkit.JavascriptInterface;

import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.winbase.TempData;

/**
 * 带JS桥的网页页面：应用内网页页面，网页经桥(window.WinBridge)读取应用交给它的TempData
 */
public class WinJSBridgeHelper {
    // 网页中桥对象的名字
    public static final String BRIDGE_NAME = "WinBridge";

    private WinJSBridgeHelper() {
    }

    public static Class<?> getBridgeContentFragment() {
        return WinCordovaHelper.getWebContentFragment();
    }

    /**
     * 交给网页的桥对象
     */
    public static Object createBridge() {
        return new TempDataBridge();
    }

    /**
     * 网页读取TempData：window.WinBridge.getTempData(key)，没有时为""
     */
    public static class TempDataBridge {
        /**
         * Only annotated methods are callable from page scripts; they run on a WebView background
         * thread, not the main thread.
         */
        @JavascriptInterface
        public String getTempData(String key) {
            Object value = TempData.get(key);
            // Values that are not strings go through String.valueOf, so an Integer 5 becomes "5".
            return value == null ? "" : String.valueOf(value);
        }
    }
}
