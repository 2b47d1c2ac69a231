/*
 * Opens a product's detail web page inside the app. showProDetail takes the product's own detail
 * address or falls back to PRODUCT_PAGE plus the product id. It passes that through
 * NaviTreecodeJump.getPageUrl and opens WinCordovaHelper's page with the product detail title.
 */
package zct.hsgd.component.manager.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;

/**
 * 订单中的商品
 */
public class OrderDetailManager {
    // 没有详情地址时的商品页面
    private static final String PRODUCT_PAGE = "web/product?prodId=";

    private OrderDetailManager() {
    }

    /**
     * 打开商品详情页面(服务器上的网页)
     */
    public static void showProDetail(Activity activity, ProductItem product) {
        String url = product.getDetailurl();
        if (TextUtils.isEmpty(url)) {
            // With an empty detail address and prodId "42" this gives "web/product?prodId=42"; a
            // null id gives "web/product?prodId=null".
            url = PRODUCT_PAGE + product.getProdId();
        }
        Intent intent = new Intent(activity, WinCordovaHelper.getWebContentFragment());
        intent.putExtra(WinCordovaHelper.EXTRA_CONTENT_DIR, NaviTreecodeJump.getPageUrl(url));
        intent.putExtra(WinCordovaHelper.EXTRA_CONTENT_TITLE, activity.getString(R.string.product_detail));
        NaviEngine.doJumpForward(activity, intent);
    }
}
