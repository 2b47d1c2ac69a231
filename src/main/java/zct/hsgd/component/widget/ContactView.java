/*
 * Builds a contact row in code. A weighted column holds name and phone on one line with the
 * address below, followed by a call action and a next arrow, both visible until hidden.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 收货人信息：姓名、电话、地址；右侧可显示"下一步"箭头和联系按钮(拨打该电话)
 */
public class ContactView extends LinearLayout {
    public TextView mNameTextView;
    public TextView mPhoneNumberTextView;
    public TextView mAddrTextView;
    private TextView mNextView;
    private TextView mContactOptView;

    public ContactView(Context context) {
        this(context, null);
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = UtilsScreen.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        mNameTextView = createText(16);
        mPhoneNumberTextView = createText(16);
        mPhoneNumberTextView.setPadding(padding, 0, 0, 0);
        top.addView(mNameTextView);
        top.addView(mPhoneNumberTextView);
        info.addView(top);
        mAddrTextView = createText(14);
        mAddrTextView.setTextColor(getResources().getColor(R.color.C10));
        info.addView(mAddrTextView);
        // Width 0 with weight 1 lets the text column take the space left after the two right-hand
        // views.
        addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mContactOptView = createText(14);
        mContactOptView.setText(R.string.contact_call);
        mContactOptView.setPadding(padding, 0, 0, 0);
        mContactOptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the phone text at click time, so it dials whatever is
                // shown then. ACTION_DIAL only opens the dialer with the number filled in and
                // needs no call permission.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mPhoneNumberTextView.getText())));
            }
        });
        addView(mContactOptView);

        mNextView = createText(18);
        mNextView.setText(R.string.contact_next);
        mNextView.setPadding(padding, 0, 0, 0);
        addView(mNextView);
    }

    /**
     * Shared text style: size in sp and the C12 colour; the address overrides the colour
     * afterwards.
     */
    private TextView createText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(getResources().getColor(R.color.C12));
        return tv;
    }

    /**
     * 是否显示右侧"下一步"箭头
     */
    public void showNextView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden view gives its width back to the text column.
        mNextView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 是否显示联系按钮
     */
    public void showContactOptView(boolean show) {
        mContactOptView.setVisibility(show ? VISIBLE : GONE);
    }
}
