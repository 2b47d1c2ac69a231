/*
 * Lists an order's product rows in a BaseAdapter, reusing RetailOrderInfoProductHolder objects
 * through view tags. Rows and the owning order are set separately, and each setter refreshes the
 * list. Every getView passes the order's source to the holder before binding the row, so setting
 * the order after the items still restyles the rows on screen.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import solridor.zct.hsgd.wincrm.frame.adapter.holder.RetailOrderInfoProductHolder;
import zct.hsgd.component.protocol.p7xx.model.M731Response;

/**
 * 订单详情的商品列表
 */
public class RetailDealerOrderInfoAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<RetailDealerOrderInfoItem> mItems = new ArrayList<>();
    /**
     * Null until setM731Response is called; rows bound before then get a null order source.
     */
    private M731Response mOrder;

    public RetailDealerOrderInfoAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    public void setArrayList(ArrayList<RetailDealerOrderInfoItem> items) {
        // A null argument becomes an empty list, so getCount and getItem never see null.
        mItems = items == null ? new ArrayList<RetailDealerOrderInfoItem>() : items;
        notifyDataSetChanged();
    }

    /**
     * 商品所属的订单，其来源决定是否显示价格
     */
    public void setM731Response(M731Response order) {
        mOrder = order;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public RetailDealerOrderInfoItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RetailOrderInfoProductHolder holder;
        // A new view stores its holder as its tag; a recycled view gets the same holder back from
        // the tag.
        if (convertView == null) {
            holder = new RetailOrderInfoProductHolder();
            convertView = holder.onCreateView(parent, mInflater);
            convertView.setTag(holder);
        } else {
            holder = (RetailOrderInfoProductHolder) convertView.getTag();
        }
        holder.setOrderSource(mOrder == null ? null : mOrder.orderSource);
        // toProduct builds a new copy of the product on every bind.
        holder.setView(getItem(position).toProduct(), position);
        return convertView;
    }
}
