/*
 * Walks the product search screens end to end against the seeded server data. It covers keyword
 * search and the empty view, the category filter, sorting by sales, adding to the cart from the
 * cheapest dealer or another one, the product detail page, and the all-brands page with its brand
 * goods page. Each step changes the screen by clicking, then waits on what the grid, the popups or
 * the server data show. The tall screen set on the class lets every list lay out all its rows for
 * the readers in SearchScreens.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solridor.zct.hsgd.wincrm.frame.fragment.productsearch.SearchScreens.*;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.fragment.AllBrandFragmet;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.resmgr.WinMainTabActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SearchTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void searchFilterSortCartDealersAndDetail() {
        WinMainTabActivity activity = openSearchTab();
        search(activity, "清泉");
        TestServer.waitFor(() -> names(activity).equals(Arrays.asList("矿泉水 550ml×24瓶", "纯净水 350ml×24瓶")));
        search(activity, "牛奶");
        // A keyword that matches nothing shows the empty text.
        TestServer.waitFor(() -> activity.findViewById(R.id.tv_emptyinfo).getVisibility() == View.VISIBLE);

        // 筛选：勾选饮料和方便食品，确定后按两个分类重新搜索
        search(activity, "");
        // An empty keyword brings back all six seeded products.
        TestServer.waitFor(() -> names(activity).size() == 6);
        activity.findViewById(R.id.tv_filter).performClick();
        View filter = latestPopup(null);
        ViewGroup items = (ViewGroup) filter.findViewById(R.id.ll_filter_items);
        assertEquals("饮料", ((CheckBox) items.getChildAt(0)).getText().toString());
        // The popup offers four categories, and the first is checked here.
        assertEquals(4, items.getChildCount());
        ((CheckBox) items.getChildAt(0)).setChecked(true);
        ((CheckBox) items.getChildAt(1)).setChecked(true);
        filter.findViewById(R.id.btn_filter_confirm).performClick();
        TestServer.waitFor(() -> names(activity).equals(Arrays.asList("矿泉水 550ml×24瓶", "方便面 五连包",
                "纯净水 350ml×24瓶", "方便面 桶装")));
        // Label color C0 marks an active filter.
        assertEquals(ContextCompat.getColor(activity, R.color.C0),
                ((TextView) activity.findViewById(R.id.tv_filter)).getCurrentTextColor());

        // 销量排序
        activity.findViewById(R.id.rl_sort_sales).performClick();
        // Sorting by sales reorders the same four filtered products, so the filter stays in force.
        TestServer.waitFor(() -> names(activity).equals(Arrays.asList("方便面 桶装", "方便面 五连包",
                "矿泉水 550ml×24瓶", "纯净水 350ml×24瓶")));

        // 加入购物车：最便宜的经销商的报价
        View water = row(activity, "矿泉水 550ml×24瓶");
        assertEquals("鲜达日化批发", text(water, R.id.tv_prod_dealer));
        water.findViewById(R.id.btn_add_cart).performClick();
        TestServer.waitFor(() -> "已加入购物车".equals(latestToast()));
        // The server keeps a cart per user, mapping each offer's sysno to its quantity.
        JsonObject cart = mServer.server.data.getAsJsonObject("carts").getAsJsonObject("13800000000");
        assertEquals(1, cart.get("P004").getAsInt());

        // 更多经销商：从另一家加入购物车，该商品改为显示这家的报价
        water.findViewById(R.id.btn_more_dealer).performClick();
        ViewGroup dealers = (ViewGroup) latestPopup(null).findViewById(R.id.ll_dealers);
        // Two dealers offer this product, and the first row carries the lower price.
        assertEquals(2, dealers.getChildCount());
        assertEquals("¥27.50", text(dealers.getChildAt(0), R.id.tv_dealer_price));
        assertEquals("惠通食品经销部", text(dealers.getChildAt(1), R.id.tv_dealer_name));
        dealers.getChildAt(1).findViewById(R.id.btn_dealer_add_cart).performClick();
        // After adding from the second dealer, the cell switches to that dealer. Its offer, P001,
        // now counts one in the cart next to P004 from before, and the shown price follows the new
        // dealer.
        TestServer.waitFor(() -> "惠通食品经销部".equals(text(row(activity, "矿泉水 550ml×24瓶"), R.id.tv_prod_dealer)));
        assertEquals(1, cart.get("P001").getAsInt());
        assertEquals("¥28.00", text(row(activity, "矿泉水 550ml×24瓶"), R.id.tv_prod_price));

        // 商品详情：服务器上的商品页面
        row(activity, "矿泉水 550ml×24瓶").performClick();
        Intent detail = nextStarted(activity);
        // The detail page opens the server's product page for the offer now shown, P001, not for
        // the cheapest one.
        assertTrue(detail.getStringExtra("contentdir").contains("web/product?sysno=P001&userId=13800000000"));
    }

    @Test
    public void allBrandsShowTheBrandsOfEachCatalogAndOpenTheirGoods() throws Exception {
        WinMainTabActivity tabs = openSearchTab();
        tabs.getSupportFragmentManager().findFragmentByTag("sousuo").getView()
                .findViewById(zct.hsgd.component.R.id.title_bar_right).performClick();
        Intent intent = nextStarted(tabs);
        // The intent names the fragment class that the host activity is to show.
        assertEquals(AllBrandFragmet.class.getName(), intent.getStringExtra("navi_fragment_class"));
        WinFragmentHostActivity activity = Robolectric.buildActivity(WinFragmentHostActivity.class, intent).setup().get();
        TestServer.waitFor(() -> texts(activity, R.id.recyclerview_right, R.id.tv_brand_name)
                .equals(Arrays.asList("清泉", "好面", "金禾")));
        // The first catalog is selected when the page opens, so its three brands show first.
        assertEquals(Arrays.asList("食品饮料", "日化用品", "母婴用品"),
                texts(activity, R.id.recyclerview_left, R.id.tv_brand_catalog));

        // The third catalog has no brands, and the second has one.
        list(activity, R.id.recyclerview_left).getChildAt(2).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        list(activity, R.id.recyclerview_left).getChildAt(1).performClick();
        TestServer.waitFor(() -> texts(activity, R.id.recyclerview_right, R.id.tv_brand_name).equals(Arrays.asList("洁净")));

        // 品牌商品：树编码 yhxdgggn 的页面，按品牌列出各经销商的商品
        list(activity, R.id.recyclerview_right).getChildAt(0).performClick();
        String url = nextStarted(activity).getStringExtra("contentdir");
        // No "null" anywhere in the URL means every parameter the page uses was filled in.
        assertTrue(url, url.contains("web/brandGoods?userId=13800000000") && url.contains("brandCode=B03") && !url.contains("null"));
        // The URL is fetched from the test server to check that the page lists the brand's goods
        // with dealer and price.
        String page = TestServer.get(url);
        assertTrue(page, page.contains("<h1>洁净</h1>") && page.contains("洗衣粉 2kg 鲜达日化批发 ¥19.90"));
    }
}
