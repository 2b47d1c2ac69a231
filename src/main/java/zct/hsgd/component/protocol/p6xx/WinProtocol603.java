package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 把商品加入购物车(按商品编号累加数量)；应答购物车中的商品种数 {"count":n}
 */
public class WinProtocol603 extends WinProtocolBase {
    private final JsonObject mBody = new JsonObject();

    public WinProtocol603(Context context, String customerId, String dealerId, List<Product731> products) {
        super(context);
        mBody.addProperty("customerId", customerId);
        mBody.addProperty("dealerId", dealerId);
        JsonArray items = new JsonArray();
        for (Product731 product : products) {
            JsonObject item = new JsonObject();
            item.addProperty("sysno", product.sysno);
            item.addProperty("count", product.count);
            items.add(item);
        }
        mBody.add("items", items);
    }

    @Override
    public int getProtocolType() {
        return 603;
    }

    @Override
    protected String getRequestInfo() {
        return mBody.toString();
    }
}
