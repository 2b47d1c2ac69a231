/*
 * Lists the dealers offering a product inside a popup. setDataSource replaces all rows with one
 * row per ProductItem, showing its POI name and member price. Tapping a row's add-to-cart button
 * dismisses the popup. If the activity is a WinStatBaseActivity, it also shows that activity's
 * progress dialog. It then hands the item to the presenter. This class never shows the popup
 * itself.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 销售同一商品的各经销商及其价格，每家可直接加入购物车
 */
public class PopupDealerList extends PopupWindow {
    private final Activity mActivity;
    private final ProdFilterPresent mPresent;
    private final LinearLayout mDealersLayout;

    public PopupDealerList(Activity activity, ProdFilterPresent present) {
        super(activity);
        mActivity = activity;
        mPresent = present;
        View view = LayoutInflater.from(activity).inflate(R.layout.saler_pop_dealer_list, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.C16)));
        mDealersLayout = (LinearLayout) view.findViewById(R.id.ll_dealers);
    }

    public void setDataSource(List<ProductItem> dealerList) {
        // Clearing first makes repeated calls replace rows rather than append them.
        mDealersLayout.removeAllViews();
        // Declared final so each row's click listener captures its own item.
        for (final ProductItem item : dealerList) {
            View row = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_dealer, mDealersLayout, false);
            ((TextView) row.findViewById(R.id.tv_dealer_name)).setText(item.getPoiName());
            ((TextView) row.findViewById(R.id.tv_dealer_price)).setText(mActivity.getString(R.string.prod_search_price,
                    item.getMemberPrice()));
            row.findViewById(R.id.btn_dealer_add_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Other activity types get no progress dialog, but the cart request is still
                    // sent.
                    if (mActivity instanceof WinStatBaseActivity) {
                        ((WinStatBaseActivity) mActivity).showProgressDialog();
                    }
                    mPresent.addProdToShoppingCart(item);
                }
            });
            mDealersLayout.addView(row);
        }
    }
}
