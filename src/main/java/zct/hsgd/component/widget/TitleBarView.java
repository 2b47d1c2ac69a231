/*
 * Builds a title bar in code with a back button on the left, a centred title, and a right button
 * hidden until shown. By default the back button calls onBackPressed on its host activity, and
 * setBackListener replaces that behaviour. The right button shows text or, after
 * setRightBackground, an image background. Height stays fixed at the 48dp minimum unless the
 * parent gives an exact height.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 标题栏：左侧返回按钮，居中标题，右侧文字或图标按钮(默认隐藏)
 */
public class TitleBarView extends RelativeLayout {
    private TextView mBackBtn;
    private TextView mTitleTv;
    private TextView mRightBtn;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        setMinimumHeight(UtilsScreen.dip2px(context, 48));
        int padding = UtilsScreen.dip2px(context, 12);

        // Each child gets a resource id so it can be looked up with findViewById.
        mBackBtn = createText(R.id.title_bar_back, getResources().getString(R.string.title_bar_back), padding);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackBtn, backParams);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the view's context is not itself an Activity, for example a
                // wrapped context.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        mTitleTv = createText(R.id.title_bar_title, null, padding);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar rather than between the buttons, so the title stays in the
        // middle whatever the side buttons' widths.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleParams);

        mRightBtn = createText(R.id.title_bar_right, null, padding);
        // Hidden by default; setting a title or listener does not show it, so setRightBtnVisiable
        // must be called.
        mRightBtn.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightBtn, rightParams);
    }

    /**
     * Without an exact height the bar keeps its minimum height; its full-height buttons would otherwise
     * stretch a wrap_content bar over the whole page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView createText(int id, String text, int padding) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.title_bar_text));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public String getCenterTitle() {
        // Returns an empty string, not null, when no title was set.
        return mTitleTv.getText().toString();
    }

    public void setBackBtnVisiable(int visibility) {
        mBackBtn.setVisibility(visibility);
    }

    public void setBackListener(OnClickListener listener) {
        // Replaces the default back handler entirely.
        mBackBtn.setOnClickListener(listener);
    }

    public void setRightBtnVisiable(int visibility) {
        mRightBtn.setVisibility(visibility);
    }

    public void setRightBtnTitle(String title) {
        mRightBtn.setText(title);
    }

    public void setRightBtnListener(OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
    }

    /**
     * 右侧按钮显示为图标
     */
    public void setRightBackground(int drawableRes) {
        // Text is cleared so it is not drawn over the image, and the drawable is sized to the
        // button's bounds.
        mRightBtn.setText(null);
        mRightBtn.setBackgroundResource(drawableRes);
    }
}
