/*
 * Drives the order detail page against the stub server that the TestServer rule starts before each
 * test. Each test signs in, opens the all-orders list from its tree node, taps a row and opens the
 * page that the tap started, then reads the detail views. Server orders are edited through
 * serverOrder before the list loads, so the page shows cases the seed data lacks. After an action,
 * the same objects are read back to check that the server changed them.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.widget.ContactView;

/**
 * ListView.getChildAt only returns rows that are laid out, so the very tall screen qualifier keeps
 * every product row present as a child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderInfoTest {
    /**
     * The rule starts a new StubServer from the same data file before each test, so edits made
     * through serverOrder do not carry into the next test.
     */
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void detailShowsTheOrderAndItsConfirmedReceiptReloadsTheList() {
        signInAndLocate();
        // The list is kept as a controller because its activity must later receive the detail
        // page's result.
        ActivityController<WinFragmentHostActivity> list = openTree("dingd_all");
        row(list.get(), "DD2025120502").performClick();
        // Robolectric only records started activities, so the detail page's intent is built into
        // its own activity here.
        WinFragmentHostActivity detail = open(nextStarted(list.get())).get();
        View page = detail.getWindow().getDecorView();
        assertEquals("订单详情", title(detail));
        ContactView contact = page.findViewById(R.id.contact);
        assertEquals("张三", contact.mNameTextView.getText().toString());
        assertEquals("北京市北京市东城区东华门大街1号", contact.mAddrTextView.getText().toString());
        assertEquals("鲜达日化批发", text(page, R.id.retail_order_info_shop_name));
        assertEquals("洗衣粉 2kg", text(page, R.id.name_textview));
        assertEquals("19.90", text(page, R.id.price_one_textview));
        assertEquals("59.70", text(page, R.id.total_textview));
        assertEquals("应收款", text(page, R.id.fact_payment_title));
        assertEquals("￥56.70", text(page, R.id.real_collection_textview));
        assertEquals("李师傅", text(page, R.id.tv_shy_name));
        assertEquals("接单时间", text(page, R.id.timename_textview));

        // 商品详情
        ListView products = page.findViewById(R.id.listview);
        // Position 1 is the second product row, and the page it starts carries that product's
        // sysno P003 and the signed-in user in its address.
        products.performItemClick(products.getChildAt(1), 1, 0);
        assertTrue(nextStarted(detail).getStringExtra("contentdir").contains("web/product?sysno=P003&userId=13800000000"));

        // 确认收货：结果0x2017回到列表，列表重新加载
        page.findViewById(R.id.ok_button).performClick();
        confirmDialog();
        assertTrue(nextStarted(detail).getStringExtra("contentdir").contains("web/orderEvaluate"));
        // Confirming receipt both starts the evaluation page and finishes the detail page, and the
        // server order then holds status 7, which the list shows as 已收货.
        assertTrue(detail.isFinishing());
        assertEquals(0x2017, shadowOf(detail).getResultCode());
        assertEquals(7, serverOrder(mServer, "DD2025120502").get("status").getAsInt());
        // 详情页由列表以请求码8215打开
        shadowOf(list.get()).callOnActivityResult(8215, shadowOf(detail).getResultCode(), null);
        // The list reload runs as a background request, so the test polls the row text instead of
        // checking it once.
        TestServer.waitFor(() -> "已收货".equals(text(row(list.get(), "DD2025120502"), R.id.orderTypeTV)));
    }

    @Test
    public void anOrderWithoutPayInfoShowsOfflinePay() {
        signInAndLocate();
        // An onlinePayStatus of 2 with no payInfo is the case this test expects the page to label
        // 线下支付.
        serverOrder(mServer, "DD2025120403").addProperty("onlinePayStatus", 2);
        serverOrder(mServer, "DD2025120403").remove("payInfo");
        WinFragmentHostActivity list = openTree("dingd_all").get();
        row(list, "DD2025120403").performClick();
        WinFragmentHostActivity detail = open(nextStarted(list)).get();
        assertEquals("线下支付", text(detail.getWindow().getDecorView(), R.id.tv_pay_type));
    }

    @Test
    public void aReturnOrderShowsNoUnitPricesAndARecycledRowOnlyItsOwnUnits() {
        signInAndLocate();
        WinFragmentHostActivity list = openTree("dingd_all").get();
        row(list, "DD2025120908").performClick();
        ListView products = open(nextStarted(list)).get().findViewById(R.id.listview);
        // Child 2 is the third product row, the one sold in two units.
        View twoUnits = products.getChildAt(2);
        assertEquals("方便面 五连包", text(twoUnits, R.id.name_textview));
        assertEquals(View.VISIBLE, twoUnits.findViewById(R.id.price_two_ll).getVisibility());
        // Joining both price texts and expecting an empty string checks that neither unit price is
        // shown for a return order.
        assertEquals("", text(twoUnits, R.id.price_one_textview) + text(twoUnits, R.id.price_two_textview));
        // 复用显示过两种单位的行
        View reused = products.getAdapter().getView(3, twoUnits, products);
        assertEquals("洗衣粉 2kg", text(reused, R.id.name_textview));
        assertEquals(View.GONE, reused.findViewById(R.id.price_two_ll).getVisibility());
    }
}
