/*
 * Shows a dropdown of checkboxes built from an ICheck list. The content view is inflated on the
 * first showAsDropDown, and every show rebuilds the boxes from the items' stored checked flags.
 * Confirm copies each box's state into the matching ICheck, reports the keyword and checked items,
 * then dismisses. Dismissing always reports through dismissWithCheck, so confirm produces two
 * callbacks, with dismissWithCheck after brandInfoCheck. Closing without confirm discards box
 * changes and reports the flags already stored.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.winbase.impl.ICheck;

/**
 * 筛选下拉框：多选分类，确定后按所选分类重新搜索；选项的勾选只在确定时生效，关闭时告知已生效的勾选
 */
public class PopupBrandFilter extends PopupWindow {
    private IBrandFilterPopCheck mFilterPopCheck;
    private String mKeyword;
    private List<ICheck> mCheckList = new ArrayList<>();
    private LinearLayout mItemsLayout;
    private View mEmptyView;

    /**
     * 确定筛选、关闭弹窗
     */
    public interface IBrandFilterPopCheck {
        void brandInfoCheck(String keyword, List<ICheck> checkList);

        void dismissWithCheck(List<ICheck> checkList);
    }

    public PopupBrandFilter() {
        super();
        // Only the width is fixed here; the height is left to setPopupWindowHeigh.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mFilterPopCheck != null) {
                    mFilterPopCheck.dismissWithCheck(getCheckedList());
                }
            }
        });
    }

    public void setFilterPopCheck(IBrandFilterPopCheck filterPopCheck) {
        mFilterPopCheck = filterPopCheck;
    }

    public void setPopupWindowHeigh(int height) {
        setHeight(height);
    }

    /**
     * 关键字下可选的分类
     */
    public void setData(String keyword, List<ICheck> checkList) {
        mKeyword = keyword;
        // Kept by reference: confirm writes checked state into these same ICheck objects, so the
        // caller's items change as well.
        mCheckList = checkList;
        // Before the first show the layout does not exist yet; the boxes are built on
        // showAsDropDown instead.
        if (mItemsLayout != null) {
            showItems();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // A null content view marks the first show, so the layout, background and confirm listener
        // are created only once.
        if (getContentView() == null) {
            Context context = anchor.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.saler_pop_brand_filter, null);
            setContentView(view);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.C16)));
            mItemsLayout = (LinearLayout) view.findViewById(R.id.ll_filter_items);
            mEmptyView = view.findViewById(R.id.tv_filter_empty);
            view.findViewById(R.id.btn_filter_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                        // Pairs box i with item i. This holds because showItems adds exactly one
                        // box per item, in list order.
                        mCheckList.get(i).setChecked(((CheckBox) mItemsLayout.getChildAt(i)).isChecked());
                    }
                    if (mFilterPopCheck != null) {
                        mFilterPopCheck.brandInfoCheck(mKeyword, getCheckedList());
                    }
                    dismiss();
                }
            });
        }
        showItems();
        super.showAsDropDown(anchor);
    }

    private void showItems() {
        mItemsLayout.removeAllViews();
        for (ICheck check : mCheckList) {
            CheckBox box = new CheckBox(mItemsLayout.getContext());
            box.setText(check.getName());
            box.setChecked(check.isChecked());
            mItemsLayout.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The empty-state view is visible only when the list has no items.
        mEmptyView.setVisibility(mCheckList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the stored flags, not the on-screen boxes. For example, items A checked, B unchecked
     * and C checked give [A, C].
     */
    private List<ICheck> getCheckedList() {
        List<ICheck> checked = new ArrayList<>();
        for (ICheck check : mCheckList) {
            if (check.isChecked()) {
                checked.add(check);
            }
        }
        return checked;
    }
}
