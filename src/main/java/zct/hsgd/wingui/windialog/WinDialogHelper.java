/*
 * Builds a whole dialog in code from a WinDialogParam: a vertical layout holding an optional
 * title, the message, and a row of equal-width buttons. create reads the param's fields while
 * building, and each button keeps the action it was given at that moment. Every button dismisses
 * the dialog before running its action. Only the OK button carries the param's Runnable; the
 * cancel button, added just for TYPE_TWO_BUTTONS, only closes.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 由WinDialogParam生成对话框：标题(可无)、消息、确定按钮，type 21 另有取消按钮
 */
public class WinDialogHelper {

    private WinDialogHelper() {
    }

    public static WinDialog create(Context context, final WinDialogParam param) {
        final WinDialog dialog = new WinDialog(context, R.style.win_dialog_style);
        int padding = UtilsScreen.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        // The minimum width is three quarters of the screen width, multiplied before dividing; a
        // 1080 px screen gives 810 px.
        root.setMinimumWidth(UtilsScreen.getScreenWidth(context) * 3 / 4);
        // The title view is added only for non-empty text, so with a null or "" title the message
        // is the first row.
        if (!TextUtils.isEmpty(param.mTitleTxt)) {
            TextView title = new TextView(context);
            title.setId(R.id.win_dialog_title);
            title.setText(param.mTitleTxt);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        TextView msg = new TextView(context);
        msg.setId(R.id.win_dialog_msg);
        msg.setText(param.mMsgTxt);
        msg.setTextSize(16);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(0, padding, 0, padding);
        root.addView(msg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        // Cancel is added before OK, so it sits on the left. Color 0 picks the default color and a
        // null action makes the button only close the dialog.
        if (param.mType == WinDialogParam.TYPE_TWO_BUTTONS) {
            addButton(buttons, R.id.win_dialog_cancel, param.mCancelBtnTxt, R.string.win_dialog_cancel, 0,
                    dialog, null);
        }
        addButton(buttons, R.id.win_dialog_ok, param.mOkBtnTxt, R.string.win_dialog_ok, param.mOkBtnTextColor,
                dialog, param.mOnOK);
        dialog.setContentView(root);
        return dialog;
    }

    private static void addButton(LinearLayout parent, int id, String text, int defText, int color,
                                  final WinDialog dialog, final Runnable action) {
        Context context = parent.getContext();
        TextView button = new TextView(context);
        button.setId(id);
        // A null or empty text falls back to the given string resource.
        button.setText(TextUtils.isEmpty(text) ? context.getString(defText) : text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int padding = UtilsScreen.dip2px(context, 12);
        button.setPadding(0, padding, 0, padding);
        // 0 counts as unset and falls back to C12, so a fully transparent color cannot be asked
        // for.
        button.setTextColor(color != 0 ? color : context.getResources().getColor(R.color.C12));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closing when the action runs;
                // with a null action the click only closes it.
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly: two buttons each take half of it, and one
        // button takes all of it.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
