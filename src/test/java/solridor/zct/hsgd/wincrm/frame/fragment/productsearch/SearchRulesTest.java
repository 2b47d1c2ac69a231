/*
 * Drives the product search screens through Robolectric against the test server's JSON data to pin
 * down three sets of rules: category filtering through the filter popup, pages of twenty results,
 * and how the all-brands page caches brand replies or throws them away. Each test seeds or edits
 * the server data, clicks through the screens, and polls view state with TestServer.waitFor before
 * asserting. The screen helpers come from SearchScreens.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.fragment.productsearch.SearchScreens.*;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.winbase.utils.UtilsScreen;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    /**
     * JUnit makes a new test instance for each test, so data added by addGoods or by the brand
     * edits never carries over to another test.
     */
    @Rule
    public TestServer mServer = new TestServer();

    /**
     * Opens the filter popup from the label, sets the first checks.length boxes in order, then
     * confirms. Boxes past the end of the array keep whatever state they had.
     */
    private static void filter(WinMainTabActivity activity, boolean... checks) {
        activity.findViewById(R.id.tv_filter).performClick();
        // Passing null accepts any popup that is showing; a popup dismissed earlier fails the
        // isShowing check, so it is never picked up again.
        View popup = latestPopup(null);
        ViewGroup items = (ViewGroup) popup.findViewById(R.id.ll_filter_items);
        for (int i = 0; i < checks.length; i++) {
            ((CheckBox) items.getChildAt(i)).setChecked(checks[i]);
        }
        popup.findViewById(R.id.btn_filter_confirm).performClick();
    }

    /**
     * The tall screen lets the grid lay out every result, so names() finds a view holder for each
     * row instead of filling in "?".
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void checkedCategoriesAreJoinedAndNoneMeansAll() {
        WinMainTabActivity activity = openSearchTab();
        search(activity, "");
        // An empty keyword returns all six seeded products.
        TestServer.waitFor(() -> count(activity) == 6);
        TextView label = (TextView) activity.findViewById(R.id.tv_filter);
        // Only the third category is checked, which leaves one product.
        filter(activity, false, false, true);
        TestServer.waitFor(() -> count(activity) == 1);
        // 弹窗从筛选行下方到屏幕底部为止
        View row = activity.findViewById(R.id.ll_filter);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The popup reaches from the bottom of the filter row to the bottom of the screen, so the
        // row's top on screen, plus the row's height, plus the popup's height must equal the
        // screen height exactly.
        assertEquals(UtilsScreen.getScreenHeight(activity), at[1] + row.getHeight()
                + shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight());
        assertEquals(Arrays.asList("洗衣粉 2kg"), names(activity));
        // The label turns C0 while any category is checked; the last step of the test clears every
        // box and expects C12 again.
        assertEquals(ContextCompat.getColor(activity, R.color.C0), label.getCurrentTextColor());
        // 按分类筛选的结果不带分类，弹窗保留原有选项和勾选
        filter(activity, true, false, true, true);
        // With the first, third and fourth boxes checked, products from three categories come
        // back: four rows.
        TestServer.waitFor(() -> count(activity) == 4);
        assertEquals(Arrays.asList("矿泉水 550ml×24瓶", "洗衣粉 2kg", "纯净水 350ml×24瓶", "花生油 5L"), names(activity));
        // Leaving every box unchecked searches all categories rather than none, so all six
        // products return.
        filter(activity, false, false, false, false);
        TestServer.waitFor(() -> count(activity) == 6);
        assertEquals(ContextCompat.getColor(activity, R.color.C12), label.getCurrentTextColor());
    }

    @Test
    public void pagesOfTwentyAppendAndLoadMoreFollowsOnlyAFullPage() {
        // Twenty-four extra goods share one name prefix. The first page stops at twenty, and
        // scrolling to position 19 fetches the remaining four.
        addGoods(1, 24);
        WinMainTabActivity activity = openSearchTab();
        search(activity, "测试商品");
        TestServer.waitFor(() -> count(activity) == 20);
        grid(activity).scrollToPosition(19);
        TestServer.waitFor(() -> count(activity) == 24);

        // 第2页不满20个：不再加载更多，即使服务器上又有了更多商品
        addGoods(25, 60);
        // Scrolling to the last row, 23, must not start another request. The half second that
        // passes gives any stray request time to land before the count is checked.
        grid(activity).scrollToPosition(23);
        long until = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(24, count(activity));

        // 新的关键字：第1页替换原来的结果
        search(activity, "测试商品 4");
        // Eleven fits names that contain the new keyword among items 1 to 60: item 4 and items 40
        // to 49. They replace the twenty-four rows instead of being appended to them.
        TestServer.waitFor(() -> count(activity) == 11);
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void brandsAreCachedPerCatalogOnlyWhenThereAreSome() {
        // The third catalog has no brands, so the empty view shows.
        WinFragmentHostActivity activity = openAllBrands().get();
        list(activity, R.id.recyclerview_left).getChildAt(2).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // These brands are added on the server after the first and third catalogs have each been
        // loaded once.
        JsonArray brands = mServer.server.data.getAsJsonArray("brands");
        brands.add(brand("B05", "新禾", "BC01"));
        brands.add(brand("B06", "宝宝乐", "BC03"));
        list(activity, R.id.recyclerview_left).getChildAt(0).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.GONE);
        // The first catalog still shows its three earlier brands, without the one just added,
        // because its earlier non-empty answer is reused. The third catalog's earlier answer was
        // empty, so it asks again and now shows its new brand.
        assertEquals(Arrays.asList("清泉", "好面", "金禾"), texts(activity, R.id.recyclerview_right, R.id.tv_brand_name));
        list(activity, R.id.recyclerview_left).getChildAt(2).performClick();
        TestServer.waitFor(() -> texts(activity, R.id.recyclerview_right, R.id.tv_brand_name).equals(Arrays.asList("宝宝乐")));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void aBrandReplyForAnotherCatalogIsNeitherShownNorCachedAndTurningKeepsTheCatalogs() {
        ActivityController<WinFragmentHostActivity> controller = openAllBrands();
        // 日化用品的回复到达之前已选了母婴用品(无品牌)
        RecyclerView catalogs = list(controller.get(), R.id.recyclerview_left);
        // Catalog 1 is tapped and catalog 2 right after, so catalog 1's reply arrives while
        // catalog 2 is selected. That reply must leave the empty view up and the brand list
        // hidden.
        tap(catalogs, 1);
        tap(catalogs, 2);
        TestServer.waitFor(() -> controller.get().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // If the late reply had been stored under the third catalog, coming back to it would show
        // brands instead of the empty view.
        tap(catalogs, 0);
        tap(catalogs, 2);
        TestServer.waitFor(() -> controller.get().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.recyclerview_right).getVisibility());

        // Recreating the activity, as happens when the screen turns, must bring back all three
        // catalogs.
        controller.recreate();
        TestServer.waitFor(() -> texts(controller.get(), R.id.recyclerview_left, R.id.tv_brand_catalog).size() == 3);
    }

    /**
     * All brands, opened from the search tab, once the first catalog's brands are shown
     */
    private static ActivityController<WinFragmentHostActivity> openAllBrands() {
        // The search fragment is found by its tag. Its title bar's right button starts the
        // all-brands page, and that intent is then replayed into a new host activity.
        WinMainTabActivity tabs = openSearchTab();
        tabs.getSupportFragmentManager().findFragmentByTag("sousuo").getView()
                .findViewById(zct.hsgd.component.R.id.title_bar_right).performClick();
        ActivityController<WinFragmentHostActivity> controller =
                Robolectric.buildActivity(WinFragmentHostActivity.class, nextStarted(tabs)).setup();
        // Three brand names on screen means the first catalog's answer has arrived and been laid
        // out.
        TestServer.waitFor(() -> texts(controller.get(), R.id.recyclerview_right, R.id.tv_brand_name).size() == 3);
        return controller;
    }

    /**
     * Taps a catalog and lays the list out again at once, before any reply is shown
     */
    private static void tap(RecyclerView catalogs, int position) {
        catalogs.getChildAt(position).performClick();
        // Exact measure specs at the current width and height lay the list out again at the same
        // size. The rows rebuild without moving, so the next tap finds its row at the same child
        // index.
        catalogs.measure(View.MeasureSpec.makeMeasureSpec(catalogs.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(catalogs.getHeight(), View.MeasureSpec.EXACTLY));
        catalogs.layout(catalogs.getLeft(), catalogs.getTop(), catalogs.getRight(), catalogs.getBottom());
    }

    /**
     * The range is inclusive: addGoods(1, 24) adds 24 items. Each is a deep copy of the first
     * seeded product, so every other field carries over and later edits to one copy leave the rest
     * alone. Only the two ids and a numbered name change.
     */
    private void addGoods(int from, int to) {
        JsonArray products = mServer.server.data.getAsJsonArray("products");
        for (int i = from; i <= to; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("sysno", "T" + i);
            copy.addProperty("prodId", "TG" + i);
            copy.addProperty("name", "测试商品 " + i);
            products.add(copy);
        }
    }

    /**
     * Builds one brand entry in the shape the server's "brands" array holds, tied to a catalog
     * code.
     */
    private static JsonObject brand(String code, String name, String catalog) {
        JsonObject brand = new JsonObject();
        brand.addProperty("brandCode", code);
        brand.addProperty("brandName", name);
        brand.addProperty("brandCatalog", catalog);
        return brand;
    }
}
