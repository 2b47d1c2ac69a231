/*
 * Draws one dot per page of a ViewPager and highlights the current one; it can also add a
 * translucent backdrop and a "current/total" label. It registers itself as the pager's page-change
 * listener and records the selected position. It then maps that position to a dot, skipping the
 * two duplicate pages in loop mode, refreshes its accessibility description and redraws, and
 * finally forwards each event to an optional listener. setViewPager must come before
 * setCurrentItem.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import zct.hsgd.component.R;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 圆点页码指示器：跟随ViewPager，当前页的圆点为选中色；
 * 循环模式下首尾两页是复制页，不计入圆点
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBottomPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 4dp and the gap is 8dp, converted to pixels once in the constructor.
     */
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Raw ViewPager position, not the dot index; getDotIndex converts it.
     */
    private int mCurrentPage;
    private boolean mLoop;
    private boolean mShowPageNum;
    private boolean mBottomViewVisiable;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = UtilsScreen.dip2px(context, 4);
        mGap = UtilsScreen.dip2px(context, 8);
        mFillPaint.setColor(Color.LTGRAY);
        mSelectedPaint.setColor(Color.WHITE);
        mBottomPaint.setColor(0x33000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(UtilsScreen.dip2px(context, 12));
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedPaint.setColor(color);
        invalidate();
    }

    /**
     * 圆点下方的半透明底条
     */
    public void setBottomViewVisiable(boolean visiable) {
        mBottomViewVisiable = visiable;
        invalidate();
    }

    /**
     * 在圆点右侧显示"当前/总数"
     */
    public void setShowPageNum(boolean show) {
        mShowPageNum = show;
        invalidate();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        update();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the old pager stops it from updating this indicator after a switch;
            // viewPager must be non-null.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        update();
    }

    /**
     * 翻到第item页(ViewPager的位置)
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        update();
    }

    /**
     * 翻页事件在指示器处理之后转给listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getDotCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Loop mode drops the two duplicate pages only when there are more than two; for example,
        // 5 adapter pages give 3 dots, while 2 pages give 2.
        return mLoop && count > 2 ? count - 2 : count;
    }

    /**
     * 页位置对应的圆点：循环模式下位置0是最后一张的复制，最后一个位置是第一张的复制
     */
    private int getDotIndex() {
        int count = getDotCount();
        if (!mLoop || count == 0) {
            return mCurrentPage;
        }
        // With 3 dots (5 positions), position 0 shows dot 2, position 4 shows dot 0, and positions
        // 1 to 3 show dots 0 to 2.
        if (mCurrentPage == 0) {
            return count - 1;
        }
        if (mCurrentPage == count + 1) {
            return 0;
        }
        return mCurrentPage - 1;
    }

    private void update() {
        int count = getDotCount();
        if (count > 0) {
            // The description uses a 1-based dot number; with no dots it is left unchanged.
            setContentDescription(getContext().getString(R.string.page_indicator_desc, getDotIndex() + 1, count));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Width is the sum of dot diameters and gaps plus padding, so 3 dots need 24 + 16 = 40dp.
        // Height is one diameter plus two gaps, 24dp, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 * mGap);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (mBottomViewVisiable) {
            // The backdrop fills the whole view and is drawn even when there are no dots.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBottomPaint);
        }
        if (count == 0) {
            return;
        }
        float dotsWidth = count * 2 * mRadius + (count - 1) * mGap;
        // Starts at the first dot's centre so the row is centred horizontally; each step moves one
        // diameter plus one gap.
        float x = (getWidth() - dotsWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        int selected = getDotIndex();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == selected ? mSelectedPaint : mFillPaint);
            x += 2 * mRadius + mGap;
        }
        if (mShowPageNum) {
            String num = (selected + 1) + "/" + count;
            // The label is right-aligned against the right padding; subtracting half of ascent
            // plus descent centres the text vertically on the dots' line.
            canvas.drawText(num, getWidth() - getPaddingRight() - mTextPaint.measureText(num),
                    y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored and described before forwarding, so the listener already sees the
        // updated indicator.
        mCurrentPage = position;
        update();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
