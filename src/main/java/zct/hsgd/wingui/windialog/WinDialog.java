/*
 * A plain Dialog that hands the given context and theme resource straight to the platform
 * constructor, adding nothing else.
 */
package zct.hsgd.wingui.windialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用的对话框
 */
public class WinDialog extends Dialog {

    public WinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
