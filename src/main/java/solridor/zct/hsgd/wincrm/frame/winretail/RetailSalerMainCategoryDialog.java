/*
 * Inflates the category layout into a full-width popup and adds one checkbox per WeelIml, in list
 * order, recording each box in mChecks. OK dismisses the popup and writes each box state into the
 * item at the same index. It then passes the whole list, selected and unselected, to onOk. Cancel
 * dismisses and calls onCancel, leaving the items unchanged. The listener is called without a null
 * check, so a non-null one must be passed in.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.widget.WeelIml;

/**
 * 门店主营品类的多选窗口：已选的项(isIsSelected)打勾显示，确定时把勾选状态写回各项并回调整个列表
 */
public class RetailSalerMainCategoryDialog extends PopupWindow {
    private final List<WeelIml> mDatas;
    /**
     * Parallel to mDatas: index i holds the box for item i, which the OK loop relies on.
     */
    private final List<CheckBox> mChecks = new ArrayList<>();
    private final IOnCategoryClick mListener;

    public interface IOnCategoryClick {
        void onOk(List<WeelIml> all);

        void onCancel();
    }

    public RetailSalerMainCategoryDialog(Activity activity, List<WeelIml> datas, IOnCategoryClick listener) {
        super(View.inflate(activity, R.layout.saler_pop_main_category, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDatas = datas;
        mListener = listener;
        View view = getContentView();
        LinearLayout items = (LinearLayout) view.findViewById(R.id.ll_category_items);
        for (WeelIml iml : datas) {
            CheckBox check = new CheckBox(activity);
            check.setText(iml.getName());
            check.setChecked(iml.isIsSelected());
            items.addView(check);
            mChecks.add(check);
        }
        view.findViewById(R.id.tv_category_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                for (int i = 0; i < mDatas.size(); i++) {
                    // Items are updated in place, so the caller's own list objects change too.
                    mDatas.get(i).setIsSelected(mChecks.get(i).isChecked());
                }
                mListener.onOk(mDatas);
            }
        });
        view.findViewById(R.id.tv_category_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onCancel();
            }
        });
    }
}
