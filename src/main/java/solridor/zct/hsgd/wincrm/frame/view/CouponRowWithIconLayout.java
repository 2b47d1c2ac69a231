/*
 * Builds a full-width horizontal row with a fixed coupon icon followed by a text label, both
 * centred vertically on a background colour from resources. The five-argument constructor stores
 * the context and calls initView, which adds the ImageView first and the TextView second, so the
 * icon always precedes the label. hasMargin only decides whether the icon is inset from the row's
 * left edge.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.utils.UtilsScreen;

public class CouponRowWithIconLayout extends LinearLayout {
    private Context mContext;

    /**
     * Builds no children and leaves mContext unset; only the five-argument constructor produces a
     * filled row.
     */
    public CouponRowWithIconLayout(Context context) {
        super(context);
    }

    public CouponRowWithIconLayout(Context context, String imageData, String leftText, int textSize, boolean hasMargin) {
        super(context);
        // Must be set before initView, since the dp conversions and both view factories read
        // mContext.
        mContext = context;
        initView(context, imageData, leftText, textSize, hasMargin);
    }

    /**
     * init view
     */
    private void initView(Context context, String imageData, String leftText, int textSize, boolean hasMargin) {
        int minHeight = UtilsScreen.dip2px(mContext, 40);
        int margin = UtilsScreen.dip2px(mContext, 8);
        int iconMargin = UtilsScreen.dip2px(mContext, 15);

        int titleColor = getResources().getColor(R.color.C12);

        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(getResources().getColor(R.color.C16));
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The icon is a fixed drawable applied as the view's background, so with wrap_content the
        // view takes the drawable's intrinsic size.
        final ImageView imageView = createImageView(imageData, R.drawable.saler_icon_prod_order_info_coupons);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With hasMargin the icon is inset from the row's left edge by iconMargin; otherwise it
        // sits flush.
        if (hasMargin) {
            layoutParams.setMargins(iconMargin, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        this.addView(imageView, getChildCount());
		/* title */
        TextView titleView = createTextView(leftText, titleColor, textSize, Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleParams);
        // The minimum height of 40dp is the floor for the whole row, because the row wraps its
        // content and a shorter icon or single text line would otherwise make it thinner.
        titleView.setMinimumHeight(minHeight);
        // The 8dp left padding is the gap between icon and label. It lies inside the text view, so
        // it widens the label rather than adding a margin.
        titleView.setPadding(margin, 0, 0, 0);

        this.addView(titleView, getChildCount());
    }

    private TextView createTextView(String text, int color, float textSize,
            int gravity) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        // Sizes are raw pixels, not sp, so callers must pass already-scaled values.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setGravity(gravity);
        return tv;
    }

    private ImageView createImageView(String url, int backgroundResource){
        ImageView imageView = new ImageView(mContext);
        // Set as background rather than image source, so the drawable fills the view bounds and no
        // scale type applies.
        imageView.setBackgroundResource(backgroundResource);
        return imageView;

    }
}
