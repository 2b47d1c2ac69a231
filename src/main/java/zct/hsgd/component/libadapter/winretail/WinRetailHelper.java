/*
 * Sends the caller's own Intent to retail pages through NaviEngine, changing its target class in
 * place. The order page is named by a string and opened for a result. The bridge page is the
 * shared web page Fragment, which NaviEngine hosts in an Activity.
 */
package zct.hsgd.component.libadapter.winretail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;

/**
 * 零售业务页面的入口
 */
public class WinRetailHelper {
    // 订单详情页面
    private static final String ORDER_INFO_PAGE = "solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderInfoFragment";

    private WinRetailHelper() {
    }

    /**
     * 打开订单详情页面，extras中"extra_order_info"为订单；结果回到requestCode
     */
    public static void toDealerOrderInfoForResult(Activity activity, Intent intent, int requestCode) {
        // Changes the caller's Intent; extras such as the order stay as the caller set them.
        intent.setClassName(activity, ORDER_INFO_PAGE);
        NaviEngine.doJumpForwardWithResult(activity, intent, requestCode);
    }

    /**
     * 用带JS桥的网页页面打开intent中"contentdir"的地址，标题为"contenttitle"
     *
     * @param bundle 非空时作为"bundledata"交给页面
     */
    public static void getBridgewebViewFragment(Activity activity, Intent intent, Bundle bundle) {
        // This points the Intent at a Fragment class; NaviEngine.toActivityIntent then swaps in
        // the host Activity.
        intent.setClass(activity, WinJSBridgeHelper.getBridgeContentFragment());
        if (bundle != null) {
            // A null bundle adds no extra at all.
            intent.putExtra(NaviTreecodeJump.EXTRA_BUNDLE, bundle);
        }
        NaviEngine.doJumpForward(activity, intent);
    }
}
