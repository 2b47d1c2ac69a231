/*
 * Shows a web page in a WebView with JavaScript enabled and the TempData bridge attached.
 * onInitTitleBar and initFragment both depend on mWebView being set by onCreateView. The title and
 * address come from the arguments when these contain an address, and otherwise from the host
 * Intent. initFragment then turns the address into a full URL.
 */
package zct.hsgd.component.libadapter.wincordova;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * 网页页面：参数(或页面Intent)给出标题和地址
 */
public class WinWebContentFragment extends WinResBaseFragment {
    private static final String ASSET_DIR = "file:///android_asset/";
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.win_web_content);
        mWebView = (WebView) findViewById(R.id.web_content);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before any URL is loaded, so the first page already sees the bridge object.
        mWebView.addJavascriptInterface(WinJSBridgeHelper.createBridge(), WinJSBridgeHelper.BRIDGE_NAME);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private Bundle getExtras() {
        // Arguments are used only when they contain contentdir; otherwise the host Intent's extras
        // are used, or an empty Bundle, so the reads below get null or false instead of failing.
        if (getArguments() != null && getArguments().containsKey(WinCordovaHelper.EXTRA_CONTENT_DIR)) {
            return getArguments();
        }
        return getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getExtras().getString(WinCordovaHelper.EXTRA_CONTENT_TITLE));
        if (mActivity instanceof WinMainTabActivity) {
            // 作为主界面的标签时没有返回
            mTitleBarView.setBackBtnVisiable(View.GONE);
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the page history and leaves the screen only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
    }

    @Override
    protected void initFragment() {
        Bundle extras = getExtras();
        String dir = extras.getString(WinCordovaHelper.EXTRA_CONTENT_DIR);
        if (extras.getBoolean(WinCordovaHelper.EXTRA_IS_LOCAL)) {
            dir = ASSET_DIR + dir;
        } else if (dir != null && !dir.startsWith("http")) {
            // 相对地址为服务器上的页面
            dir = NaviHelper.getNavieAddress() + dir;
        }
        mWebView.loadUrl(dir);
    }
}
