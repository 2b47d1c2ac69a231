/*
 * Plain TextView subclass that adds only the two-argument constructor used when inflating from
 * XML.
 */
package zct.hsgd.wingui.wintextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字控件
 */
public class WinTextView extends TextView {
    public WinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
