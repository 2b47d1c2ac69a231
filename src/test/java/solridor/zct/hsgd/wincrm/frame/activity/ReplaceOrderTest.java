/*
 * Robolectric tests of the store's pre-order list, fed from the "preOrders" array of the
 * TestServer data. The screen is reached from the "我的" tab of the main screen, or opened directly
 * by fragment class. The first test checks row text, the view link with its served page, and a
 * confirmed cancel that sets the server status to "2" and reloads the list. The second test checks
 * that a pre-order of another store is left out, that declining the dialog cancels nothing, that
 * cancelling an already cancelled entry only toasts, and that the empty view shows. preOrder
 * returns the live JSON object, so edits reach the server.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solridor.zct.hsgd.wincrm.frame.activity.OrderScreens.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ReplaceOrderTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void preOrdersOfTheStoreAreLookedUpAndCancelled() throws Exception {
        signInAndLocate();
        // 入口在"我的"页面
        zct.hsgd.component.resmgr.WinMainTabActivity main = org.robolectric.Robolectric
                .buildActivity(zct.hsgd.component.resmgr.WinMainTabActivity.class).setup().get();
        TestServer.clickTab(main, "我的");
        main.findViewById(R.id.rl_replace_order).performClick();
        WinFragmentHostActivity activity = open(nextStarted(main)).get();
        assertEquals("替下单", title(activity));
        RecyclerView list = activity.findViewById(R.id.replace_orders_recycleview);
        // Two child rows means both open pre-orders of this store were loaded.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("王强 13900000001", text(first, R.id.brand_textview));
        assertEquals("订单金额：¥75.90", text(first, R.id.payreceive_money));
        assertEquals("共2种 3件", text(first, R.id.retail_order_count_v));

        // 查看：替下单详情页面
        first.findViewById(R.id.ok_button).performClick();
        String url = nextStarted(activity).getStringExtra("contentdir");
        assertTrue(url.endsWith("web/preOrder?preOrderNo=TX2025120801&userId=13800000000"));
        // The page behind the link is fetched from the test server to check that it shows the
        // salesperson and the goods line.
        String page = TestServer.get(url);
        assertTrue(page.contains("业务员：王强") && page.contains("矿泉水 550ml×24瓶 ×2"));

        // 取消：确认后服务器上取消，列表重新取得
        list.getChildAt(1).findViewById(R.id.cancelbtn).performClick();
        confirmDialog();
        // The cancel reloads the list, so the item count drops from 2 to 1.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2", preOrder("TX2025120702").get("status").getAsString());
    }

    @Test
    public void onlyOpenPreOrdersOfTheOwnStoreCanBeCancelled() {
        signInAndLocate();
        // 别家门店的替下单不在列表中
        JsonObject other = preOrder("TX2025120801").deepCopy();
        other.addProperty("preOrderNo", "TX9");
        other.addProperty("storeId", "S13700000003");
        mServer.server.data.getAsJsonArray("preOrders").add(other);
        WinFragmentHostActivity activity = open(new Intent(RuntimeEnvironment.getApplication(),
                RetailSalerReplaceOrderFragment.class)).get();
        RecyclerView list = activity.findViewById(R.id.replace_orders_recycleview);
        TestServer.waitFor(() -> list.getChildCount() == 2);
        // 选"否"不取消
        list.getChildAt(0).findViewById(R.id.cancelbtn).performClick();
        // The dialog's cancel button is pressed, so no request is sent and the status stays "0".
        ShadowDialog.getLatestDialog().findViewById(zct.hsgd.component.R.id.win_dialog_cancel).performClick();
        assertEquals("0", preOrder("TX2025120801").get("status").getAsString());
        // 已被取消的：提示，列表不变
        preOrder("TX2025120801").addProperty("status", "2");
        list.getChildAt(0).findViewById(R.id.cancelbtn).performClick();
        confirmDialog();
        TestServer.waitFor(() -> "该替下单不存在或已取消".equals(latestToast()));
        // After the refusal the list keeps both items.
        assertEquals(2, list.getAdapter().getItemCount());

        // 没有待确认的替下单
        preOrder("TX2025120702").addProperty("status", "2");
        WinFragmentHostActivity empty = open(new Intent(RuntimeEnvironment.getApplication(),
                RetailSalerReplaceOrderFragment.class)).get();
        TestServer.waitFor(() -> empty.findViewById(R.id.tv_replace_order_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the live element from the server data, or null when the number is unknown.
     */
    private JsonObject preOrder(String no) {
        for (JsonElement element : mServer.server.data.getAsJsonArray("preOrders")) {
            if (no.equals(element.getAsJsonObject().get("preOrderNo").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
