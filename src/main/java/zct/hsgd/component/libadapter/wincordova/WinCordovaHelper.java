/*
 * Holds the extra keys for the in-app web page and opens that page through NaviEngine. Because the
 * page class is a Fragment, NaviEngine hosts it inside WinFragmentHostActivity.
 */
package zct.hsgd.component.libadapter.wincordova;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 应用内网页页面
 */
public class WinCordovaHelper {
    public static final String EXTRA_IS_LOCAL = "islocal";
    public static final String EXTRA_CONTENT_TITLE = "contenttitle";
    public static final String EXTRA_CONTENT_DIR = "contentdir";

    private WinCordovaHelper() {
    }

    /**
     * 网页页面，extras: "islocal" 是否assets内的页面，"contenttitle" 标题，"contentdir" 地址
     */
    public static Class getWebContentFragment() {
        return WinWebContentFragment.class;
    }

    /**
     * 打开网页页面
     */
    public static void startWebContentActivity(Activity activity, String url, String title) {
        // islocal is left unset, so it reads as false and url is treated as absolute or
        // server-relative.
        NaviEngine.doJumpForward(activity, new Intent(activity, getWebContentFragment())
                .putExtra(EXTRA_CONTENT_DIR, url).putExtra(EXTRA_CONTENT_TITLE, title));
    }
}
