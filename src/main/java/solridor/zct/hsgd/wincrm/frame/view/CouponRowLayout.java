/*
 * Builds a full-width horizontal row with a title on the left and a value on the right, both made
 * as TextViews when the five-argument constructor runs initView. The value view has weight 1, so
 * it takes the width the title leaves. Its right gravity then pushes its text to the row's right
 * edge.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.utils.UtilsScreen;

public class CouponRowLayout extends LinearLayout {

    private String mTitle;
    private String mValue;
    private int mValueSize;
    private int mTitleSize;
    private Context mContext;

    /**
     * Builds no children and leaves every field unset; only the five-argument constructor produces
     * a filled row.
     */
    public CouponRowLayout(Context context) {
        super(context);
    }

    public CouponRowLayout(Context context,String title,String value,int titleSize,int valueSize) {
        super(context);
        mTitle = title;
        mValue = value;
        mValueSize = valueSize;
        mTitleSize = titleSize;
        mContext = context;
        // Runs after all fields are assigned, because initView and createTextView read mContext,
        // mTitle, mValue and both sizes.
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        int color;
        int paddingTopAndButtom;
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        color = getResources().getColor(R.color.C10);
        paddingTopAndButtom = UtilsScreen.dip2px(mContext, 10);
        int valueColor = getResources().getColor(R.color.C12);
        TextView textView = createTextView(mTitle, color, mTitleSize, Gravity.CENTER_VERTICAL|Gravity.LEFT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        // The same dp-derived padding on both views keeps title and value text on one baseline
        // band and sets the row height above the text.
        textView.setPadding(0, paddingTopAndButtom, 0, paddingTopAndButtom);
        this.addView(textView, getChildCount());

        TextView valueView = createTextView(mValue, valueColor, mValueSize, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        // Weight 1 with wrap_content width lets the value view absorb the remaining width. Without
        // it, RIGHT gravity would have no spare space and the value would sit right after the
        // title.
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.f);
        valueParams.gravity = Gravity.CENTER_VERTICAL;
        valueView.setLayoutParams(valueParams);
        valueView.setPadding(0, paddingTopAndButtom, 0, paddingTopAndButtom);
        this.addView(valueView, getChildCount());

    }
    private TextView createTextView(String text, int color, float textSize,
            int gravity) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        // Sizes are taken as raw pixels, not sp, so callers must pass already-scaled values; the
        // int sizes widen to float here.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setGravity(gravity);
        return tv;
    }
}
