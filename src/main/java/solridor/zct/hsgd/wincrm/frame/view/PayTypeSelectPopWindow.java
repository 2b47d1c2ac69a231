/*
 * Builds a popup and shows it at the bottom of the anchor's window from inside the constructor.
 * The popup shows the order's real total price formatted to two places and one radio button per
 * pay type. Each button carries its PayTypesInfo as its tag. OK dismisses the popup and passes the
 * checked entry's pay type, discount and param to the callback; cancel only dismisses. Because the
 * popup is already showing once construction ends, setPayMethodCallBack must be called before the
 * user presses OK, or the choice is dropped.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.utils.UtilsNumber;

/**
 * 选择订单支付方式的弹窗，创建即从底部弹出；确认后把所选的支付方式、优惠和参数交给回调
 */
public class PayTypeSelectPopWindow extends PopupWindow {
    private IPayInfoCallback mCallback;

    /**
     * 所选支付方式
     */
    public interface IPayInfoCallback {
        void transforMethod(String payMethod, String payDiscount, String payParam);
    }

    public PayTypeSelectPopWindow(Activity activity, View anchor, M731Response order, final List<PayTypesInfo> payTypes) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.saler_pop_pay_type_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.C16)));

        ((TextView) view.findViewById(R.id.pay_type_amount)).setText(activity.getString(
                R.string.pay_type_amount, UtilsNumber.formatMoneyTwo(order.getRealTotalPrice())));
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.pay_type_group);
        for (int i = 0; i < payTypes.size(); i++) {
            PayTypesInfo info = payTypes.get(i);
            RadioButton button = new RadioButton(activity);
            // Generated ids keep the buttons distinct inside the RadioGroup, which tracks the
            // checked button by id.
            button.setId(View.generateViewId());
            button.setTag(info);
            String text = info.getPayName();
            // TextUtils.isEmpty covers null too, so only a non-empty discount is shown through the
            // pay_type_with_discount format; otherwise the name appears alone.
            if (!TextUtils.isEmpty(info.getDiscount())) {
                text = activity.getString(R.string.pay_type_with_discount, text, info.getDiscount());
            }
            button.setText(text);
            group.addView(button);
            // Preselecting the first entry gives OK a selection whenever the list is non-empty.
            // With an empty list, nothing is checked.
            if (i == 0) {
                group.check(button.getId());
            }
        }
        view.findViewById(R.id.pay_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) view.findViewById(R.id.pay_type_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, findViewById returns null, and the callback
                // is skipped.
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                dismiss();
                if (checked != null && mCallback != null) {
                    PayTypesInfo info = (PayTypesInfo) checked.getTag();
                    mCallback.transforMethod(info.getPayType(), info.getDiscount(), info.getPayParam());
                }
            }
        });
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setPayMethodCallBack(IPayInfoCallback callback) {
        mCallback = callback;
    }
}
