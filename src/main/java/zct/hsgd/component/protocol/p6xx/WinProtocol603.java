/*
 * Builds the body for protocol 603 from a customer, a dealer and a list of products, reducing each
 * product to its number and quantity.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 把商品加入购物车(按商品编号累加数量)；应答购物车中的商品种数 {"count":n}
 */
public class WinProtocol603 extends WinProtocolBase {
    public WinProtocol603(Context context, String customerId, String dealerId, List<Product731> products) {
        super(context, 603, json("customerId", customerId, "dealerId", dealerId, "items", items(products)));
    }

    /**
     * Each product becomes {"sysno":...,"count":...}; two products give a two-element array, and
     * an empty list sends an empty array.
     */
    private static JsonArray items(List<Product731> products) {
        JsonArray items = new JsonArray();
        for (Product731 product : products) {
            items.add(json("sysno", product.sysno, "count", product.count));
        }
        return items;
    }
}
