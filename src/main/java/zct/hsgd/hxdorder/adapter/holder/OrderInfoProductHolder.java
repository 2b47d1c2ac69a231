/*
 * Binds one ordered product (Product731) into a list row whose layout comes from a subclass
 * through getLayoutId. onCreateView inflates that layout and caches each child view in the fields,
 * and setView then fills those cached views for every bound item, so onCreateView must run before
 * setView. The order source passed to setOrderSource is shared state that setView reads to blank
 * out prices for "HDHTHD" orders. The first entry of data.unities fills the first price row, and
 * any later entry goes to the second row.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;

public abstract class OrderInfoProductHolder extends BaseViewHolder<Product731> {
    ImageView mImage;
    ImageView mRightArrowIV;
    TextView mNameTextView;
    LinearLayout mPriceOneLL;
    LinearLayout mPriceTwoLL;
    TextView mPriceStandTV;   // 首单价
    TextView mTvMoneySymbol;
    TextView mPriceOneTextView;
    TextView mPriceTwoTextView;
    TextView mNumberOneTextView;
    TextView mNumberTwoTextView;
    TextView mUnitOneTextView;
    TextView mUnitTwoTextView;
    LinearLayout mDeleteLinearLayout;
    ImageView mLimitTipIV;

    View mPromotionLayout;
    TextView mPromotionView;

    /**
     * Compared against "HDHTHD" in setView. It stays null until setOrderSource is called, and
     * TextUtils.equals then yields false, so prices are shown.
     */
    private String mOrderSource;

    public void setOrderSource(final String orderSource) {
        this.mOrderSource = orderSource;
    }

    @Override
    public View onCreateView(final ViewGroup parent,
                             final LayoutInflater inflater) {
        // With null as the root, the inflated root gets no LayoutParams from a parent, and the
        // parent argument goes unused.
        View view = inflater.inflate(getLayoutId(), null);
        mImage = (ImageView) view.findViewById(R.id.ware_imageview);
        // 箭头图标
        mRightArrowIV = (ImageView) view.findViewById(R.id.rightArrowIV);
        mNameTextView = (TextView) view.findViewById(R.id.name_textview);
        mPriceOneLL = (LinearLayout) view.findViewById(R.id.price_one_ll);
        mPriceTwoLL = (LinearLayout) view.findViewById(R.id.price_two_ll);
        mTvMoneySymbol = (TextView) view.findViewById(R.id.tv_money_symbol);
        mPriceOneTextView = (TextView) view
                .findViewById(R.id.price_one_textview);
        mPriceTwoTextView = (TextView) view
                .findViewById(R.id.price_two_textview);
        mNumberOneTextView = (TextView) view
                .findViewById(R.id.number_one_textview);
        mNumberTwoTextView = (TextView) view
                .findViewById(R.id.number_two_textview);
        mUnitOneTextView = (TextView) view.findViewById(R.id.unit_one_textview);
        mUnitTwoTextView = (TextView) view.findViewById(R.id.unit_two_textview);
        mDeleteLinearLayout = (LinearLayout) view.findViewById(R.id.delete);
        mLimitTipIV = (ImageView) view
                .findViewById(R.id.sale_in_limit_time_iv);

        mPromotionLayout = view.findViewById(R.id.retail_order_info_promotion_layout);
        mPromotionView = (TextView)view.findViewById(R.id.retail_order_info_promotion_title);
        
        // 首单价
        mPriceStandTV = (TextView) view.findViewById(R.id.price_standTV);
        return view;
    }

    /**
     * The returned layout must contain every id looked up in onCreateView, because findViewById
     * returns null for a missing id and setView then calls methods on that field.
     */
    public abstract int getLayoutId();

    @Override
    public void setView(Product731 data, int position) {

        ImageManager.getInstance().displayImage(data.imageUrl, mImage);
        mNameTextView.setText(data.name);
        ProductUnity productUnity = null;

        // A reused row may still show the second price row of the product bound before.
        mPriceTwoLL.setVisibility(View.GONE);
        // Every index above 0 writes into the same second row, so with three units the third
        // overwrites the second. Both rows show data.count rather than a per-unit count. An empty
        // unities list leaves productUnity null.
        for (int i = 0; i < data.unities.size(); i++) {
            productUnity = data.unities.get(i);
            if (i == 0) {
                // 等待价格
                if(TextUtils.equals("HDHTHD", mOrderSource)){
                    mTvMoneySymbol.setVisibility(View.INVISIBLE);
                    mPriceOneTextView.setText("");
                }else{
                    // unitDiscountPrice is held as text and is parsed with Double.valueOf before
                    // UtilsNumber.formatMoneyTwo formats it.
                    mPriceOneTextView.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(productUnity.unitDiscountPrice)));
                }
                mNumberOneTextView.setText(String.valueOf(data.count));
                // A null, empty or blank unit name falls back to the default unit label. The
                // second row has no such fallback.
                if (productUnity.unitName == null || productUnity.unitName.trim().equals("")) {
                    mUnitOneTextView.setText(R.string.default_unit_name);
                } else {
                    mUnitOneTextView.setText(productUnity.unitName);
                }
            } else {
                mPriceTwoLL.setVisibility(View.VISIBLE);
                mPriceTwoTextView.setText(TextUtils.equals("HDHTHD", mOrderSource) ? ""
                        : UtilsNumber.formatMoneyTwo(Double.valueOf(productUnity.unitDiscountPrice)));
                mNumberTwoTextView.setText(String.valueOf(data.count));
                mUnitTwoTextView.setText(productUnity.unitName);
            }
        }
        // 订单中商品的促销字段
        if (!TextUtils.isEmpty(data.promotion)) {
            mPromotionLayout.setVisibility(View.VISIBLE);
            mPromotionView.setText(data.promotion);
        } else {
            mPromotionLayout.setVisibility(View.GONE);
        }

        // 首单价
        if (productUnity != null) {
            // Reads the first unit, not the last one the loop left in productUnity; productUnity
            // being non-null only shows that the list was non-empty. Example: a first price of 8.5
            // against a discount price of "10" shows the first-price text, while a first price of
            // 10 against "10", or a first price of 0, clears it.
            ProductUnity pu = data.unities.get(0);
            
            if (pu.getProdFirstPrice() > 0 && pu.getProdFirstPrice() != Double.valueOf(pu.unitDiscountPrice)) {
                mPriceStandTV.setText(WinBase.getApplicationContext().getResources().getString(R.string.dealer_product_first_price, Double.valueOf(pu.getProdFirstPrice())));
            } else {
                mPriceStandTV.setText("");
            }
        } else {
            mPriceStandTV.setText("");
        }
        
        // 箭头图标
        if (!TextUtils.isEmpty(data.sonProd)&&data.sonProd.equals("1")) {
            mRightArrowIV.setVisibility(View.VISIBLE);
        } else {
            mRightArrowIV.setVisibility(View.GONE);
        }
        // The limit-time badge shows whenever the product carries a promotion activity product id.
        mLimitTipIV.setVisibility(TextUtils.isEmpty(data.getPromotionActivityProdId()) ? View.GONE :View.VISIBLE);
    }

}
