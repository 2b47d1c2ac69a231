/*
 * Exercises the order list's row buttons, and the reuse of its rows, against the stub server.
 * Tests sign in and open a list from a tree node or from the profile entry. They tap a row's
 * buttons, confirm dialogs, and then check both the page the row started and the order as the
 * server now stores it. Reloads are observed by polling until a row's status text changes, because
 * requests finish on the background pool and main looper. The last two tests bind one view holder
 * to several orders in turn, so any button state or text left over from an earlier order would
 * show.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.hxdorder.utils.OrderConstant;
import zct.hsgd.winbase.TempData;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The tall screen lets the RecyclerView lay out all eight rows at once, so each row can be found
 * as a child view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderListTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void rowActionsChangeTheOrdersOnTheServer() {
        signInAndLocate();
        ActivityController<WinFragmentHostActivity> controller = openTree("dingd_all");
        WinFragmentHostActivity activity = controller.get();
        row(activity, "DD2025120601");
        // The seed data holds eight orders, and the title carries the same count in brackets.
        assertEquals(8, rowCount(activity));
        assertEquals("全部订单(8)", title(activity));

        // 取消订单：762 operType 1，然后打开已取消订单页面，回到列表时重新加载
        row(activity, "DD2025120601").findViewById(R.id.ok_button).performClick();
        confirmDialog();
        assertTrue(nextStarted(activity).getStringExtra("contentdir").contains("web/orderCanceled?userId=13800000000"));
        // Status 2 is the cancelled state, which the reloaded row shows as 已取消.
        assertEquals(2, serverOrder(mServer, "DD2025120601").get("status").getAsInt());
        // Pausing and resuming stands for coming back from the canceled-orders page, which is what
        // makes the list reload.
        controller.pause().resume();
        TestServer.waitFor(() -> "已取消".equals(text(row(activity, "DD2025120601"), R.id.orderTypeTV)));

        // 确认收货(货到付款)：762 operType 4，然后打开评价页面
        View toGet = row(activity, "DD2025120502");
        assertEquals("确认收货", text(toGet, R.id.ok_button));
        toGet.findViewById(R.id.ok_button).performClick();
        confirmDialog();
        assertTrue(nextStarted(activity).getStringExtra("contentdir").contains("web/orderEvaluate"));
        // Confirming receipt moves the server order to status 7.
        assertEquals(7, serverOrder(mServer, "DD2025120502").get("status").getAsInt());

        // 再来一单：订单商品加入购物车，打开购物车页面
        row(activity, "DD2025120304").findViewById(R.id.orderAgainBtn).performClick();
        assertTrue(nextStarted(activity).getStringExtra("contentdir").contains("web/cart?userId=13800000000"));
        // Carts are keyed by user and then by product number, and P002 holds the quantity 2 taken
        // from the reordered order.
        assertEquals(2, mServer.server.data.getAsJsonObject("carts").getAsJsonObject("13800000000").get("P002").getAsInt());
    }

    @Test
    public void rowActionsOpenTheirPages() throws Exception {
        signInAndLocate();
        WinFragmentHostActivity activity = openTree("dingd_all").get();

        row(activity, "DD2025120601").findViewById(R.id.btn_call).performClick();
        Intent call = nextStarted(activity);
        // The phone button starts a dial intent for the dealer's number, not a direct call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // 联系经销商：聊天页面带着订单卡片
        row(activity, "DD2025120205").findViewById(R.id.conect_online_dealer).performClick();
        Intent chat = nextStarted(activity);
        assertEquals("zct.hsgd.winim.WinChatActivity", chat.getComponent().getClassName());
        assertEquals("hx_d001", chat.getStringExtra("userHxId"));
        // The entity extra is the order card as JSON, so the test looks for the order id inside
        // it.
        assertTrue(chat.getStringExtra("entity").contains("\"orderId\":\"DD2025120205\""));
        row(activity, "DD2025120502").findViewById(R.id.conect_online_dealer).performClick();
        // This order's dealer has no chat account, so only a toast appears and no page is started.
        TestServer.waitFor(() -> "该经销商未开通聊天功能".equals(latestToast()));

        row(activity, "DD2025120601").performClick();
        // Tapping the row body opens the retail detail fragment through the fragment host.
        assertEquals("solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderInfoFragment",
                nextStarted(activity).getStringExtra("navi_fragment_class"));

        row(activity, "DD2025120304").findViewById(R.id.ok_button).performClick();
        // For this already-received order, the ok button is the review action.
        assertTrue(nextStarted(activity).getStringExtra("contentdir").contains("web/orderEvaluate"));

        row(activity, "DD2025120403").findViewById(R.id.logistics).performClick();
        assertTrue(nextStarted(activity).getStringExtra("contentdir").endsWith("web/hph_hui_fang/index.html#/checkExpress"));
        // TempData holds the order number for the web page, which reads it through the bridge.
        assertEquals("DD2025120403", TempData.get("orderNo"));
        // 网页经桥取得订单号后，服务器按订单生成页面
        String page = TestServer.get(mServer.server.getAddress() + "web/hph_hui_fang/index.html?orderNo=DD2025120403");
        // The page id must match the route after the # in the address that the app opened.
        assertTrue(page.contains("id=\"/checkExpress\"") && page.contains("发货方：惠通食品经销部"));

        // 异常处理页面要求刷新时，返回后重新加载
        row(activity, "DD2025120403").findViewById(R.id.abnormal).performClick();
        Intent abnormal = nextStarted(activity);
        assertTrue(abnormal.getStringExtra("contentdir").endsWith("#/abnormalAppeal"));
        // The order is changed on the server before the result arrives, so the reload can show a
        // new status.
        serverOrder(mServer, "DD2025120403").addProperty("status", 7);
        // Without the refresh flag, RESULT_OK alone would not make the list reload.
        TempData.put("refresh", true);
        shadowOf(activity).receiveResult(abnormal, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "已收货".equals(text(row(activity, "DD2025120403"), R.id.orderTypeTV)));

        // 复用的行(先显示过支付宝已付款、异常处理的订单)只显示本订单的按钮和支付文字
        RecyclerView list = list(activity.getWindow().getDecorView());
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(activity, "DD2025120304"));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, 7);
        assertEquals("已关闭", text(reused.itemView, R.id.orderTypeTV));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.abnormal).getVisibility());
        assertEquals("", text(reused.itemView, R.id.tv_paymode));
    }

    @Test
    public void aCancelInTheUncheckedListsStaysOrOpensTheCanceledOrders() {
        signInAndLocate();
        // 我的资料入口(树中没有订单节点时，如FcMyUserInfoFragment.jumpToOrder)：按筛选加载，取消后留在列表
        WinFragmentHostActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), RetailSalerOrderCheckFragment.class)
                .putExtra("orderStatus", "order_check").putExtra("byMyInfo", true)).get();
        View unchecked = row(mine, "DD2025120601");
        // One unchecked order exists, so the title shows (1).
        assertEquals("待审核(1)", title(mine));
        unchecked.findViewById(R.id.ok_button).performClick();
        confirmDialog();
        // After the cancel, the only unchecked order is gone, so the empty view appears and the
        // title drops its count.
        TestServer.waitFor(() -> mine.findViewById(R.id.ll_no_oder).getVisibility() == View.VISIBLE);
        assertEquals(2, serverOrder(mServer, "DD2025120601").get("status").getAsInt());
        assertEquals("待审核", title(mine));
        // On this entry the cancel starts no page.
        assertNull(shadowOf(mine).getNextStartedActivity());

        // 待审核节点：取消后打开已取消的订单
        serverOrder(mServer, "DD2025120601").addProperty("status", 1);
        WinFragmentHostActivity tree = openTree("dingd_check").get();
        row(tree, "DD2025120601").findViewById(R.id.ok_button).performClick();
        confirmDialog();
        assertTrue(nextStarted(tree).getStringExtra("contentdir").contains("web/orderCanceled"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrder() {
        signInAndLocate();
        // 经销商渠道的待审核订单(取消不可用)，线下支付；三个订单没有支付信息
        JsonObject unpaid = serverOrder(mServer, "DD2025120601");
        // Orders from this channel cannot be cancelled, so the row shows no cancel action.
        unpaid.addProperty("orderSource", "hdh001");
        unpaid.addProperty("onlinePayStatus", 2);
        unpaid.remove("payInfo");
        serverOrder(mServer, "DD2025120403").addProperty("onlinePayStatus", 2);
        serverOrder(mServer, "DD2025120403").remove("payInfo");
        serverOrder(mServer, "DD2025120908").remove("payInfo");
        WinFragmentHostActivity activity = openTree("dingd_all").get();
        assertEquals("线下支付(待付款)", text(row(activity, "DD2025120601"), R.id.tv_paymode));
        assertEquals("线下支付(待付款)", text(row(activity, "DD2025120403"), R.id.tv_paymode));

        RecyclerView list = list(activity.getWindow().getDecorView());
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(activity, "DD2025120601"));
        // The list order matches the adapter positions, so indexOf gives the position to bind; for
        // example, DD2025120304 gives 4.
        List<String> orders = Arrays.asList("DD2025120908", "DD2025120601", "DD2025120502", "DD2025120403",
                "DD2025120304", "DD2025120205", "DD2025120106", "DD2025113007");
        Consumer<String> bind = no -> ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, orders.indexOf(no));
        View view = holder.itemView;
        // 已关闭、待审核之后的已收货订单：评价与再来一单可用，再来一单为可用的样式
        bind.accept("DD2025113007");
        bind.accept("DD2025120601");
        bind.accept("DD2025120304");
        assertEquals("评价", text(view, R.id.ok_button));
        assertTrue(view.findViewById(R.id.ok_button).isEnabled());
        Button again = view.findViewById(R.id.orderAgainBtn);
        assertTrue(again.isEnabled());
        // C10 is the enabled colour of the reorder button; a leftover disabled colour would fail
        // here.
        assertEquals(activity.getResources().getColor(R.color.C10), again.getCurrentTextColor());
        // 已付款订单之后的在线待付款订单可立即支付；其后的待收货订单可确认收货
        bind.accept("DD2025120601");
        assertEquals(View.VISIBLE, view.findViewById(R.id.payNow).getVisibility());
        bind.accept("DD2025120502");
        assertEquals("确认收货", text(view, R.id.ok_button));
        assertTrue(view.findViewById(R.id.ok_button).isEnabled());
        // 无支付信息、需拍照的已送达订单：付款先去拍照收货
        bind.accept("DD2025120908");
        view.findViewById(R.id.ok_button).performClick();
        assertEquals(OrderConstant.REQUEST_PHOTO_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
