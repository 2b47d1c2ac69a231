/*
 * Badge TextView that hides itself for a count of zero or less and otherwise shows the number,
 * capped as "99+".
 */
package zct.hsgd.wingui.windot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字角标：数量大于0时显示，超过99显示"99+"
 */
public class WinDot extends TextView {
    private static final int MAX = 99;

    public WinDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWinCount(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
        // 100 shows "99+" and 99 shows "99". The text is set even when the badge is hidden.
        setText(count > MAX ? MAX + "+" : String.valueOf(count));
    }
}
