/*
 * TextView used as the value of an info row. It never edits its own text; clicks only go to the
 * listener given to setOnEditTextClickListener.
 */
package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 信息行的内容：点击时交给设置的监听(去修改页修改)，没有监听时只读
 */
public class WinEditText extends TextView {
    public WinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param id 监听收到的控件id(本控件的id)
     */
    public void setOnEditTextClickListener(View.OnClickListener listener, int id) {
        // The view's id is replaced by the given one, so a listener shared by several rows can
        // tell them apart by v.getId().
        setId(id);
        setOnClickListener(listener);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
