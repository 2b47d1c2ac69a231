/*
 * Reuses the base order product row's binding and returns the retail row layout from getLayoutId.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.holder;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.hxdorder.adapter.holder.OrderInfoProductHolder;

/**
 * 零售商订单详情中的一行商品
 */
public class RetailOrderInfoProductHolder extends OrderInfoProductHolder {

    @Override
    public int getLayoutId() {
        return R.layout.saler_item_orderinfo_product;
    }
}
