/*
 * Robolectric tests of the order list, order detail and pay flow, run against the in-memory server
 * of the TestServer rule. Each test signs in first with signInAndLocate, then opens pages by tree
 * code and finds rows through the OrderScreens helpers. Tests edit the server's live JSON (orders,
 * the first dealer's payTypes) before or between screen openings, so each screen sees the change
 * on its next fetch. Assertions read title text, row buttons, detail amounts and the intents a
 * click starts.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void filtersPageTwentyAtATimeUntilNoMore() {
        // The sign-in and the location fix must come before any order page is opened.
        signInAndLocate();
        JsonArray orders = mServer.server.data.getAsJsonArray("orders");
        // Each copy of DD2025120403 gets its own orderNo and a createTime 1 s, 2 s … 37 s earlier
        // than the source, so the 37 copies are distinct orders. Together with the seed orders of
        // that state, the title must then count 40.
        for (int i = 0; i < 37; i++) {
            JsonObject copy = serverOrder(mServer, "DD2025120403").deepCopy();
            copy.addProperty("orderNo", "DDX" + i);
            copy.addProperty("createTime", copy.get("createTime").getAsLong() - 1000L * (i + 1));
            orders.add(copy);
        }
        WinFragmentHostActivity toGet = openTree("dingd_checked").get();
        // row() waits until the first page has arrived and shows this order, so the title and row
        // count below are read after the reply.
        row(toGet, "DD2025120502");
        assertEquals("待收货(40)", title(toGet));
        // The first page holds 20 of the 40 orders.
        assertEquals(20, rowCount(toGet));
        RecyclerView list = list(toGet.getWindow().getDecorView());
        // Scrolling to the last loaded row (index 19) makes the list ask for page two; waitFor
        // polls until 20 more rows are in.
        list.scrollToPosition(19);
        TestServer.waitFor(() -> rowCount(toGet) == 40);
        // 第3页：服务器答70103(没有更多)，不提示，加载更多关闭
        list.scrollToPosition(39);
        // The third child of the view with this id is the one watched as the load-more indicator.
        View loadingMore = ((android.view.ViewGroup) toGet.findViewById(R.id.retail_orders_recycleview)).getChildAt(2);
        // The 500 ms floor keeps the wait from passing at once, while the indicator is still gone
        // from before the third request.
        long until = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > until && loadingMore.getVisibility() == View.GONE);
        // A "no more" reply must raise no toast and add no rows.
        assertEquals(null, latestToast());
        assertEquals(40, rowCount(toGet));

        WinFragmentHostActivity finished = openTree("dingd_finish").get();
        row(finished, "DD2025120304");
        assertEquals("已完成(2)", title(finished));
        // After the server-side status of DD2025120601 becomes 2, the unchecked page finds no
        // order: it shows ll_no_oder and its title carries no count.
        serverOrder(mServer, "DD2025120601").addProperty("status", 2);
        WinFragmentHostActivity unchecked = openTree("dingd_check").get();
        TestServer.waitFor(() -> unchecked.findViewById(R.id.ll_no_oder).getVisibility() == View.VISIBLE);
        assertEquals("待审核", title(unchecked));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void buttonsFollowTheOrderStatus() {
        signInAndLocate();
        WinFragmentHostActivity activity = openTree("dingd_all").get();
        // 订单号, 状态文字, 显示的按钮(依次：联系商家 再来一单 物流 异常 付款 确定按钮)
        String[][] expected = {
                {"DD2025120601", "待审核", "call", "pay", "ok:取消订单"},
                {"DD2025120502", "待收货", "again", "ok:确认收货"},
                {"DD2025120403", "待收货", "again", "logistics", "abnormal"},
                {"DD2025120304", "已收货", "again", "logistics", "abnormal", "ok:评价"},
                {"DD2025120205", "已取消", "again"},
                {"DD2025120106", "已收货"},
                {"DD2025113007", "已关闭", "again"},
        };
        // ids and names are parallel arrays in the same order. For DD2025120502, only again and ok
        // are visible, so the built string is "again,ok:确认收货", matching columns 2 onward of its
        // expected row.
        int[] ids = {R.id.btn_call, R.id.orderAgainBtn, R.id.logistics, R.id.abnormal, R.id.payNow, R.id.ok_button};
        String[] names = {"call", "again", "logistics", "abnormal", "pay", "ok"};
        for (String[] order : expected) {
            View row = row(activity, order[0]);
            assertEquals(order[0], order[1], text(row, R.id.orderTypeTV));
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                View button = row.findViewById(ids[i]);
                if (button.getVisibility() == View.VISIBLE) {
                    shown.append(shown.length() == 0 ? "" : ",").append(names[i])
                            .append(names[i].equals("ok") ? ":" + text(row, ids[i]) : "");
                }
            }
            // The order number is the assertion message, so a failure names the order.
            assertEquals(order[0], String.join(",", java.util.Arrays.copyOfRange(order, 2, order.length)), shown.toString());
        }
        // 非标准渠道的已关闭订单不可再来一单
        assertFalse(row(activity, "DD2025113007").findViewById(R.id.orderAgainBtn).isEnabled());
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void detailCapsCouponsAtTheGoodsTotal() {
        signInAndLocate();
        WinFragmentHostActivity list = openTree("dingd_all").get();
        row(list, "DD2025120304").performClick();
        // The click on the row starts a detail intent; nextStarted takes it and open() builds that
        // detail page.
        View page = open(nextStarted(list)).get().getWindow().getDecorView();
        assertEquals("25.00", text(page, R.id.total_textview));
        android.widget.LinearLayout prices = page.findViewById(R.id.retail_orderinfo_coupon_prices_tl);
        assertEquals(View.VISIBLE, prices.getVisibility());
        // With a goods total of 25.00, the two price lines are +¥6.00 and a coupon of -¥25.00, so
        // the coupon is capped at the goods total. The amount collected is then 25.00 + 6.00 −
        // 25.00 = ¥6.00.
        assertTrue(prices.getChildCount() == 2);
        assertEquals("+¥6.00", ((android.widget.TextView) ((android.view.ViewGroup) prices.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("-¥25.00", ((android.widget.TextView) ((android.view.ViewGroup) prices.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("实收款", text(page, R.id.fact_payment_title));
        assertEquals("￥6.00", text(page, R.id.real_collection_textview));

        // The list activity stays usable: the second click starts another intent, which
        // nextStarted takes in turn.
        row(list, "DD2025120601").performClick();
        page = open(nextStarted(list)).get().getWindow().getDecorView();
        assertEquals("68.50", text(page, R.id.total_textview));
        assertEquals("¥63.50", text(page, R.id.real_collection_textview));
        assertEquals("请下午送货", text(page, R.id.tv_orderinfo_remark));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void payTypesLeadToTheirOwnWays() {
        signInAndLocate();
        JsonObject dealer = mServer.server.data.getAsJsonArray("dealers").get(0).getAsJsonObject();
        // The full list is kept so it can be put back before the popup cases.
        JsonArray all = dealer.getAsJsonArray("payTypes");
        // With a single pay type of "10", no choice popup is shown.
        dealer.add("payTypes", JsonParser.parseString("[{\"payType\":\"10\",\"payName\":\"快捷支付\"}]"));
        WinFragmentHostActivity activity = openTree("dingd_all").get();

        // 只有快捷支付(10)时不弹出选择，直接去慧支付
        row(activity, "DD2025120601").findViewById(R.id.payNow).performClick();
        assertTrue(nextStarted(activity).getStringExtra("contentdir").contains("web/huipay"));
        // The paid order number is left in shared preferences under "orderNo".
        assertEquals("DD2025120601", UtilsSharedPreferencesCommonSetting.getStringValue("orderNo"));

        // 钱包：打开钱包支付页面
        dealer.add("payTypes", all);
        row(activity, "DD2025120601").findViewById(R.id.payNow).performClick();
        // Passing null accepts any popup that is showing.
        View popup = newPopup(null);
        RadioGroup types = popup.findViewById(R.id.pay_type_group);
        // The radio button at index 2 is the one this test expects to lead to the wallet page.
        types.check(types.getChildAt(2).getId());
        popup.findViewById(R.id.pay_type_ok).performClick();
        android.content.Intent wallet = nextStarted(activity);
        assertTrue(wallet.getStringExtra("contentdir").endsWith("web/huiqianbao?orderNo=DD2025120601"));
        assertEquals("钱包", wallet.getStringExtra("contenttitle"));

        // 货到付款：订单改为线下支付，列表重新加载
        row(activity, "DD2025120601").findViewById(R.id.payNow).performClick();
        // The wallet popup is passed as the previous one, so the wait returns only a fresh popup
        // and not the earlier one.
        RadioGroup again = newPopup(latestPopupWindow()).findViewById(R.id.pay_type_group);
        // Option 1 carries a discount in its label.
        assertEquals("快捷支付（优惠¥2.00）", ((android.widget.RadioButton) again.getChildAt(1)).getText().toString());
        // Index 3 is the option that, per the comment above, switches the order to offline
        // payment.
        again.check(again.getChildAt(3).getId());
        ((View) again.getParent()).findViewById(R.id.pay_type_ok).performClick();
        // The row changes only after the list reloads from the server, so the test polls for the
        // new pay-mode text.
        TestServer.waitFor(() -> "线下支付(待付款)".equals(text(row(activity, "DD2025120601"), R.id.tv_paymode)));
        // The server order's onlinePayStatus must now read 2.
        assertEquals(2, serverOrder(mServer, "DD2025120601").get("onlinePayStatus").getAsInt());
    }

    /**
     * Robolectric's shadow of the application records the latest popup window shown.
     */
    private static android.widget.PopupWindow latestPopupWindow() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
