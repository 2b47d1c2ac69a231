package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderPayTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void alipayGoesToTheCashierWhichLeavesTheOrderUnpaid() {
        signInAndLocate();
        WinFragmentHostActivity activity = openTree("dingd_all").get();
        row(activity, "DD2025120601").findViewById(R.id.payNow).performClick();
        View popup = newPopup(null);
        assertEquals("应付金额：¥63.50", text(popup, R.id.pay_type_amount));
        RadioGroup types = popup.findViewById(R.id.pay_type_group);
        assertEquals(4, types.getChildCount());
        RadioButton alipay = (RadioButton) types.getChildAt(0);
        assertEquals("支付宝支付", alipay.getText().toString());
        assertEquals(true, alipay.isChecked());
        popup.findViewById(R.id.pay_type_ok).performClick();

        TestServer.waitFor(() -> "支付失败".equals(latestToast()));
        JsonObject order = serverOrder(mServer, "DD2025120601");
        assertEquals("14", order.get("payInfo").getAsString());
        assertEquals(0, order.get("onlinePayStatus").getAsInt());
    }
}
