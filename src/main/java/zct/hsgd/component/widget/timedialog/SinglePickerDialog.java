/*
 * Shows a wheel of whole numbers from min to max and reports the chosen one as a string when the
 * OK view is tapped. The private constructor leaves the nested Builder as the way to get a dialog:
 * the caller sets a listener, calls create(min, max) and then shows the returned dialog.
 */
package zct.hsgd.component.widget.timedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import zct.hsgd.component.R;

/**
 * 从一段整数中选一个的对话框，确定时以文字回调所选的数
 */
public class SinglePickerDialog extends Dialog {

    public interface IOnSingleSelectedListener {
        void onSingleSelected(String result);
    }

    private SinglePickerDialog(Context context) {
        super(context, R.style.win_dialog_style);
    }

    /**
     * The listener field is read when OK is tapped, not when create runs, so a listener set after
     * create still takes effect.
     */
    public static class Builder {
        private final Context mContext;
        private IOnSingleSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public void setOnSingleSelectedListener(IOnSingleSelectedListener listener) {
            mListener = listener;
        }

        /**
         * 可选min到max(含)，初始为min
         */
        public SinglePickerDialog create(int min, int max) {
            final SinglePickerDialog dialog = new SinglePickerDialog(mContext);
            dialog.setContentView(R.layout.saler_pop_wheel);
            final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.np_wheel);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(min);
            // Turns off wrapping, so scrolling stops at min and max instead of rolling from max
            // back round to min.
            picker.setWrapSelectorWheel(false);
            dialog.findViewById(R.id.tv_wheel_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mListener != null) {
                        // The dialog closes first, then the value is sent as a decimal string, so
                        // picking 7 yields "7".
                        mListener.onSingleSelected(String.valueOf(picker.getValue()));
                    }
                }
            });
            dialog.findViewById(R.id.tv_wheel_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; no callback is made.
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
