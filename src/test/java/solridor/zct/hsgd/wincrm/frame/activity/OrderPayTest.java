/*
 * Covers paying an order from the list. The pay button opens a popup with the amount and the pay
 * types. Choosing AliPay goes through the stub server and leaves the order unpaid. A second test
 * checks the order in which the shared AliPayEntrance tells its result listeners when a new
 * payment clears them during a notification.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.pay.callback.AliPayEntrance;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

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
        // newPopup(null) returns the pay-type popup that the pay-now button opened.
        View popup = newPopup(null);
        assertEquals("应付金额：¥63.50", text(popup, R.id.pay_type_amount));
        RadioGroup types = popup.findViewById(R.id.pay_type_group);
        // Four pay types are offered, and the first one is checked by default.
        assertEquals(4, types.getChildCount());
        RadioButton alipay = (RadioButton) types.getChildAt(0);
        assertEquals("支付宝支付", alipay.getText().toString());
        assertEquals(true, alipay.isChecked());
        popup.findViewById(R.id.pay_type_ok).performClick();

        // The payment does not go through in the test, so the failure toast appears. The server
        // order keeps payInfo 14 and onlinePayStatus 0.
        TestServer.waitFor(() -> "支付失败".equals(latestToast()));
        JsonObject order = serverOrder(mServer, "DD2025120601");
        assertEquals("14", order.get("payInfo").getAsString());
        assertEquals(0, order.get("onlinePayStatus").getAsInt());
    }

    @Test
    public void aNewPaymentWaitsUntilTheLastResultIsTold() throws Exception {
        // The entrance is a single shared object that outlives tests, so its listeners are cleared
        // first and again before the assertion.
        AliPayEntrance entrance = AliPayEntrance.getAliPayEntrance();
        entrance.clearListener();
        // The latch tells the main thread that the worker is already inside the first listener.
        CountDownLatch telling = new CountDownLatch(1);
        List<String> told = new CopyOnWriteArrayList<>();
        entrance.addListener(listener(() -> {
            telling.countDown();
            // 300_000_000 ns is 0.3 s, which keeps the first listener running while the main
            // thread clears and adds listeners.
            LockSupport.parkNanos(300_000_000L);
            told.add("first");
        }));
        entrance.addListener(listener(() -> told.add("second")));
        Thread worker = new Thread(() -> entrance.notifyResultListener("支付成功", true));
        worker.start();
        telling.await();
        // 新的支付：清空监听再加入自己的
        entrance.clearListener();
        entrance.addListener(listener(() -> told.add("new")));
        worker.join();
        entrance.clearListener();
        // The notification in progress must finish with the listeners it began with, so the second
        // listener is still told and the new one is not.
        assertEquals(Arrays.asList("first", "second"), told);
    }

    /**
     * Only payResult runs the given action; the other two callbacks do nothing.
     */
    private static IPayResultCallback listener(Runnable onResult) {
        return new IPayResultCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostBackGround() {
            }

            @Override
            public void payResult(String msg, boolean isSuccess, boolean isRequestFail) {
                onResult.run();
            }
        };
    }
}
