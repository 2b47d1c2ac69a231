/*
 * Drives the Hui TV presenters directly against TestServer, with one recording view standing in
 * for every view interface they call. Presenter calls complete asynchronously. View.next blocks
 * until the expected number of further events has arrived, then returns them joined with ", ", so
 * each assertion reads exactly the events produced since the previous one. The tests cover
 * first-page replacement versus appending, the no-more signal, hasData and clearData, dropping
 * calls while a request is in flight, follow replies landing on their own rows, and the colour
 * blend.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvAttImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvTabImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineAttentionPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineFansPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TVSearchUserPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvAttPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvFindPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvSearchPresent;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvTabPresenter;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * The rules the Hui TV pages rest on, through their presenters against the server: a first page against
 * more, no more data, hasData, the in-flight guards and the colour blend.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiTvRulesTest {
    @Rule
    public TestServer mServer = new TestServer();

    /**
     * Records what a presenter tells its view
     */
    private static class View implements IHuiTvFindImpl, IHuiTvAttImpl, IHuiTvTabImpl, IHuiTVUser {
        /**
         * Events in arrival order; mRead counts how many of them next has already handed out.
         */
        final List<String> events = new ArrayList<>();

        public void onReqComplete() {
            events.add("complete");
        }

        public void onError(String msg) {
            events.add("error " + msg);
        }

        public void showFindAllList(List<BannerVideoPojo> banners, List<ITvListAdapterIml> list) {
            events.add("first " + banners.size() + "/" + list.size());
        }

        public void showFindVideoList(List<CommonVideoPojo> page, List<ITvListAdapterIml> all) {
            events.add("more " + page.size() + "/" + all.size());
        }

        public void handleNoMoreData() {
            events.add("no more");
        }

        public void showFollowList(HomeFollowPojo pojo, String showType) {
            events.add("follow " + showType + " " + pojo.getFollowVideos().size());
        }

        public void onTabTags(TabTagPojo pojo) {
            events.add("tags " + pojo.getTags().size());
        }

        /**
         * Records the same word as onReqComplete, so an expected "complete" matches either
         * interface's completion callback.
         */
        public void requestComplete() {
            events.add("complete");
        }

        public void showListData(String keyword, List<UserPojo> page, List<UserPojo> all) {
            events.add("users " + keyword + " " + page.size() + "/" + all.size());
        }

        public void ifShowDataNull(boolean empty) {
            events.add("empty " + empty);
        }

        public void showError(String msg) {
            events.add("error " + msg);
        }

        public void followSuccess() {
            events.add("followed");
        }

        private int mRead;

        /**
         * The next count events, once they came
         */
        String next(int count) {
            // Waits through TestServer.waitFor until at least count unread events exist; any extra
            // events stay unread for the next call.
            TestServer.waitFor(() -> events.size() >= mRead + count);
            String next = String.join(", ", events.subList(mRead, mRead + count));
            mRead += count;
            return next;
        }
    }

    @Before
    public void signIn() {
        TestServer.signIn();
    }

    @Test
    public void firstPageReplacesMoreAppendsAndAnEmptyMoreIsTheEnd() {
        JsonArray videos = mServer.server.data.getAsJsonArray("videos");
        for (int i = 0; i < 10; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("id", "x" + i);
            video.addProperty("tagId", "tag1");
            videos.add(video);
        }
        View view = new View();
        TvFindPresenter presenter = new TvFindPresenter(view);
        assertFalse(presenter.hasData());
        // The first page replaces the list: the view expects 1 banner and a 10-item list, built
        // from the 10 tag1 videos added above.
        presenter.getFindAll("tag1", 1, "1");
        assertEquals("complete, first 1/10", view.next(2));
        assertTrue(presenter.hasData());
        presenter.getFindAll("tag1", 2, "3");
        // A later page appends: 2 new items on top of the 10 gives 12 in total.
        assertEquals("complete, more 2/12", view.next(2));
        presenter.getFindAll("tag1", 3, "3");
        // An empty later page keeps the 12 and is followed by "no more".
        assertEquals("complete, more 0/12, no more", view.next(3));
        // 第一页为空时不留上一次的视频
        presenter.getFindAll("tag3", 1, "1");
        assertEquals("complete, first 0/0", view.next(2));
        // hasData follows the current list, so an empty first page turns it back to false.
        assertFalse(presenter.hasData());
        presenter.getFindAll("tag1", 1, "1");
        // Asking for tag1 again yields 1/10 rather than a longer list, so page 1 starts over.
        assertEquals("complete, first 1/10", view.next(2));
    }

    @Test
    public void searchUsersReportNoMoreOnlyAfterTheFirstPage() throws Exception {
        View view = new View();
        TVSearchUserPresenter search = new TVSearchUserPresenter(view);
        search.requestData(1, "店");
        // Page 1 of the keyword returns two users, so empty is false.
        assertEquals("complete, users 店 2/2, empty false", view.next(3));
        // 第二页的回复在新关键字的第一页发出之后才处理，仍是第二页
        search.requestData(2, "店");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Spins until the main looper has something queued (the page 2 reply) or 5 seconds pass,
        // so the new keyword's first request goes out before that reply is handled.
        for (long until = System.currentTimeMillis() + 5000; main.isIdle() && System.currentTimeMillis() < until; ) {
            Thread.sleep(10);
        }
        search.requestData(1, "没有这个人");
        // The late reply still counts as page 2: 0 new users, the total stays 2 and "no more"
        // follows.
        assertEquals("complete, users 店 0/2, no more, empty false", view.next(4));
        // An empty first page reports empty true but no "no more", which is only sent for later
        // pages.
        assertEquals("complete, users 没有这个人 0/0, empty true", view.next(3));
        followTwoRows(view, search::doFollow, "0/1");

        MineFansPresenter fans = new MineFansPresenter(view);
        assertFalse(fans.hasData());
        fans.requestData(1, "");
        // The fans presenter reports its keyword as null although "" was passed.
        assertEquals("complete, users null 1/1, empty false", view.next(3));
        assertTrue(fans.hasData());
        fans.clearData();
        assertFalse(fans.hasData());
        // Expected flags differ per presenter: search and attention end with the first row 0 and
        // the second 1, fans with the reverse.
        followTwoRows(view, fans::doFollow, "1/0");
        followTwoRows(view, new MineAttentionPresenter(view)::doFollow, "0/1");
    }

    /**
     * Two rows tapped one after the other before a reply: each reply lands on its own row; flags: then 王强's/好邻居's
     */
    private static void followTwoRows(View view, java.util.function.Consumer<UserPojo> follow, String flags) {
        // Both rows have mayCancel 1 and are followed back to back before any reply arrives.
        UserPojo wang = new Gson().fromJson("{userCode: S13900000001, mayCancel: 1}", UserPojo.class);
        UserPojo neighbour = new Gson().fromJson("{userCode: S13700000001, mayCancel: 1}", UserPojo.class);
        follow.accept(wang);
        follow.accept(neighbour);
        // One "followed" per row.
        assertEquals("followed, followed", view.next(2));
        // Each row's flag is set by its own reply; the string lists the first row's flag, then the
        // second's.
        assertEquals(flags, wang.getFollowFlag() + "/" + neighbour.getFollowFlag());
    }

    @Test
    public void aRequestInFlightDropsTheNextCall() throws Exception {
        View view = new View();
        TvAttPresenter feed = new TvAttPresenter(view);
        feed.getFollowAll(1, "1");
        // Sent while the first request is still in flight, so it is dropped and only one follow
        // event arrives.
        feed.getFollowAll(2, "3");
        assertEquals("complete, follow 1 2", view.next(2));
        TvTabPresenter tabs = new TvTabPresenter(view);
        // 没有用户时不发请求，也不挡住登录后的请求
        WinUserManagerHelper.getUserManager(null).save(null, "[]");
        tabs.getTvTab();
        TestServer.signIn();
        tabs.getTvTab();
        // Dropped as in flight; only one tags event follows.
        tabs.getTvTab();
        assertEquals("complete, tags 2", view.next(2));
        // Gives any late reply from the dropped calls time to arrive and be dispatched; four
        // events in all (two feed, two tab) means none did.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(4, view.events.size());
        // The first feed request is done, so the guard is clear and this call goes through.
        feed.getFollowAll(2, "3");
        assertEquals("complete, follow 3 0", view.next(2));
    }

    @Test
    public void blendARGBMixesEachChannel() {
        View view = new View();
        TvTabPresenter tabs = new TvTabPresenter(view);
        // Black to white at 0.25: each colour channel is 255 × 0.25 = 63.75, which comes out as
        // 63; alpha stays 255.
        assertEquals(Color.argb(255, 63, 63, 63), tabs.blendARGB(Color.BLACK, Color.WHITE, 0.25f));
        // A ratio of 0 returns the first colour unchanged.
        assertEquals(Color.RED, tabs.blendARGB(Color.RED, Color.BLUE, 0f));
        // Opaque red against transparent blue at 0.5: alpha 127.5 gives 127, red 127, green 0 and
        // blue 127. The search presenter is built with a null view, and blending still works.
        assertEquals(Color.argb(127, 127, 0, 127), new TvSearchPresent(null).blendARGB(Color.RED, 0x000000ff, 0.5f));
    }
}
