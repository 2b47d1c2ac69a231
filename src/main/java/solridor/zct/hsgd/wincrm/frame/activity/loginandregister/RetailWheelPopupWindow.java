/*
 * Popup with a single NumberPicker wheel built from the names of the given items. The OK and
 * cancel buttons each dismiss the popup first and then notify the listener set through setOnData,
 * if there is one.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.widget.WeelIml;

/**
 * 滚轮选择窗口：从选项中选一项，确定时回调所选项(没有选项时为null)，取消时回调onCannel
 */
public class RetailWheelPopupWindow extends PopupWindow {
    private final List<WeelIml> mDatas;
    private final NumberPicker mWheel;
    /**
     * Stays null until setOnData is called; until then both buttons dismiss without a callback.
     */
    private IOnGetData mOnData;

    public interface IOnGetData {
        void onDataCallBack(WeelIml weelIml);

        void onCannel();
    }

    /**
     * @param position 初始选中的位置
     */
    public RetailWheelPopupWindow(int position, Activity activity, List<WeelIml> datas) {
        super(View.inflate(activity, R.layout.saler_pop_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDatas = datas;
        View view = getContentView();
        mWheel = (NumberPicker) view.findViewById(R.id.np_wheel);
        // With an empty list the wheel gets no values, and OK later reports null instead of
        // indexing the list.
        if (!datas.isEmpty()) {
            String[] names = new String[datas.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = datas.get(i).getName();
            }
            mWheel.setDisplayedValues(names);
            mWheel.setMinValue(0);
            // The range is 0 to size-1, so the wheel value is directly a list index; for three
            // items it runs 0..2.
            mWheel.setMaxValue(names.length - 1);
            mWheel.setValue(position);
        }
        // Scrolling stops at the first and last item instead of wrapping around.
        mWheel.setWrapSelectorWheel(false);
        view.findViewById(R.id.tv_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnData != null) {
                    mOnData.onDataCallBack(mDatas.isEmpty() ? null : mDatas.get(mWheel.getValue()));
                }
            }
        });
        view.findViewById(R.id.tv_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnData != null) {
                    mOnData.onCannel();
                }
            }
        });
    }

    public void setOnData(IOnGetData onData) {
        mOnData = onData;
    }
}
