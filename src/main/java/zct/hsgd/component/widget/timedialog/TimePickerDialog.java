/*
 * Builds a dialog with two wheels of half-hour times, one for opening and one for closing, and
 * reports the chosen pair as strings. create makes a 48-entry label array, hands the same labels
 * to both wheels through initPicker, and wires the OK and Cancel views. OK closes the dialog and
 * calls onTimeSelected with {open, close}. Cancel, like any other cancel of the dialog, ends in
 * onCancel.
 */
package zct.hsgd.component.widget.timedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import zct.hsgd.component.R;

/**
 * 营业时间对话框：开门、关门时间各选一个(每半小时一档，"HH:mm")，确定时回调[开门, 关门]，取消时回调onCancel
 */
public class TimePickerDialog extends Dialog {
    private static final String DEFAULT_OPEN = "08:00";
    private static final String DEFAULT_CLOSE = "22:00";

    public interface IOnTimeSelectedListener {
        void onTimeSelected(String[] result);

        void onCancel();
    }

    private TimePickerDialog(Context context) {
        super(context, R.style.win_dialog_style);
    }

    public static class Builder {
        private final Context mContext;
        private IOnTimeSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public void setOnTimeSelectedListener(IOnTimeSelectedListener listener) {
            mListener = listener;
        }

        /**
         * @param openTime  初始的开门时间，为null或不在档位上时从08:00开始
         * @param closeTime 初始的关门时间，为null或不在档位上时从22:00开始
         */
        public TimePickerDialog create(String openTime, String closeTime) {
            final TimePickerDialog dialog = new TimePickerDialog(mContext);
            dialog.setContentView(R.layout.saler_dlg_time_picker);
            // Slot i is hour i / 2 and minute (i % 2) * 30, so slot 17 gives "08:30" and slot 47
            // gives "23:30"; Locale.US keeps the digits ASCII.
            String[] times = new String[48];
            for (int i = 0; i < times.length; i++) {
                times[i] = String.format(Locale.US, "%02d:%02d", i / 2, i % 2 * 30);
            }
            final NumberPicker open = initPicker(dialog, R.id.np_open_time, times, openTime, DEFAULT_OPEN);
            final NumberPicker close = initPicker(dialog, R.id.np_close_time, times, closeTime, DEFAULT_CLOSE);
            dialog.findViewById(R.id.tv_wheel_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mListener != null) {
                        // Both wheels start at 0, so each value is also the index into the labels;
                        // index 44 reads back as "22:00".
                        mListener.onTimeSelected(new String[]{open.getDisplayedValues()[open.getValue()],
                                close.getDisplayedValues()[close.getValue()]});
                    }
                }
            });
            dialog.findViewById(R.id.tv_wheel_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so the cancel listener below runs and the
                    // caller hears onCancel; the OK path uses dismiss and never triggers onCancel.
                    dialog.cancel();
                }
            });
            // Runs for every cancel of the dialog, including the back key, not only for the Cancel
            // view.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            });
            return dialog;
        }

        /**
         * Puts the labels on the wheel with the given id and starts it at time if that is one of
         * the labels, else at def; "08:15" or null fall back, and the default "08:00" sits at
         * index 16.
         */
        private static NumberPicker initPicker(Dialog dialog, int id, String[] times, String time, String def) {
            List<String> list = Arrays.asList(times);
            NumberPicker picker = (NumberPicker) dialog.findViewById(id);
            picker.setDisplayedValues(times);
            picker.setMinValue(0);
            picker.setMaxValue(times.length - 1);
            picker.setValue(list.contains(time) ? list.indexOf(time) : list.indexOf(def));
            return picker;
        }
    }
}
