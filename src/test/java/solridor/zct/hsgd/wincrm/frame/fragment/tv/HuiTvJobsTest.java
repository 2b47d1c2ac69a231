/*
 * Tests the video section's home screen and the pages it opens, each against the test server's
 * JSON data. It covers one pager page per tag, paged video lists with a banner header, music and
 * topic pages that pass settings on to the recording or editing screen, the followed feed, user
 * search with its history, and the follow lists. Each test seeds or edits the server data, opens
 * screens through helpers such as openHome, tagPage and open, then drives views by clicks and
 * scrolls. It waits on list counts, toasts or started intents. Recording settings are read back
 * from TempData after the record button is tapped.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvScreens.*;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.TestServer;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

@RunWith(RobolectricTestRunner.class)
public class HuiTvJobsTest {
    /**
     * JUnit makes a new test instance for each test, so videos, users or tags added in one test
     * never reach another.
     */
    @Rule
    public TestServer mServer = new TestServer();

    /**
     * Adds count videos under one tag, with ids tagId_0 upward. Each time is one less than the
     * previous, so the first video added is the newest of the batch.
     */
    private void addVideos(String tagId, int count, long time) {
        JsonArray videos = mServer.server.data.getAsJsonArray("videos");
        for (int i = 0; i < count; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("id", tagId + "_" + i);
            video.addProperty("title", "视频" + i);
            video.addProperty("tagId", tagId);
            video.addProperty("time", time - i);
            videos.add(video);
        }
    }

    /**
     * Finds the laid-out row whose tag is the video with that id.
     */
    private static View videoRow(RecyclerView list, String videoId) {
        return row(list, tag -> tag instanceof CommonVideoPojo && videoId.equals(((CommonVideoPojo) tag).getVideoId()));
    }

    /**
     * Makes the page's view again, as on coming back to it: the loaded page asks nothing, so no progress dialog shows
     */
    private static void remakeViewShowsNoDialog(WinFragmentHostActivity host) {
        // Detaching and then attaching with commitNow rebuilds the fragment's view at once without
        // making a new fragment, so its loaded data is kept. Idling the looper lets any request
        // the new view posts get started before the dialog is checked.
        FragmentManager fragments = host.getSupportFragmentManager();
        android.support.v4.app.Fragment page = fragments.findFragmentById(zct.hsgd.component.R.id.win_fragment_container);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeHasOnePagePerTagOfTheStoresChannel() {
        ViewPager pager = (ViewPager) openHome().findViewById(R.id.vp_huitv_tags);
        // There are two pages for the two seeded tags. Each page fragment gets its tag's names and
        // id as arguments.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("陈列技巧", pager.getAdapter().getPageTitle(0));
        HuiTvTabFragment first = (HuiTvTabFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(Arrays.asList("陈列技巧", "陈列"), first.getArguments().getSerializable("tag_lists"));
        assertEquals("tag1", first.getArguments().getString("tags_id"));
        assertEquals("门店营销", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void tagPageShowsBannersAndVideosAndPages() {
        // Ten more videos for tag1, with recent times.
        addVideos("tag1", 10, 1765000000000L);
        // A tag with no videos, appended so that it becomes the third pager page.
        JsonObject emptyTag = new JsonObject();
        emptyTag.addProperty("tagId", "tag9");
        emptyTag.addProperty("channel", "便利店");
        emptyTag.add("names", new com.google.gson.Gson().toJsonTree(Arrays.asList("空标签")));
        mServer.server.data.getAsJsonArray("tvTags").add(emptyTag);
        HuiTvHomeFragment home = openHome();
        HuiTvTabFragment tag1 = tagPage(home, "tag1");
        RecyclerView list = list(tag1.getView());
        // Eleven rows: the banner header at position 0 plus the first page of ten videos.
        TestServer.waitFor(() -> count(list) == 11);
        NewTvListAdapter adapter = (NewTvListAdapter) list.getAdapter();
        assertTrue(adapter.isHeader(0));
        assertEquals("新品陈列技巧", text(videoRow(list, "v1001"), R.id.tv_tv_video_title));

        // 滑到底部加载更多，直到没有更多
        list.scrollToPosition(10);
        // Scrolling to the last row loads the next page, two more rows, and brings out the
        // back-to-top button.
        TestServer.waitFor(() -> count(list) == 13);
        View backTop = tag1.getView().findViewById(R.id.btn_back_to_top);
        TestServer.waitFor(() -> backTop.getVisibility() == View.VISIBLE);
        list.scrollToPosition(12);
        // Scrolling to the end again finds no further page and shows the no-more toast.
        TestServer.waitFor(() -> "没有更多视频了".equals(latestToast()));
        backTop.performClick();
        // Back to top scrolls the list up and hides the button as INVISIBLE, not GONE.
        TestServer.waitFor(() -> backTop.getVisibility() == View.INVISIBLE);

        // 刷新：轮播没有了，头部去掉，回到第一页
        mServer.server.data.getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("banner", false);
        // With the first video's banner flag cleared, the refresh gets no banner. The header goes,
        // leaving ten rows, all of them videos, back on page one.
        tag1.onRefresh();
        TestServer.waitFor(() -> count(list) == 10 && !adapter.isHeader(0));

        ((ViewPager) home.findViewById(R.id.vp_huitv_tags)).setCurrentItem(2);
        // The third page is the added tag, and since it has no videos its empty text shows.
        HuiTvTabFragment empty = tagPage(home, "tag9");
        TestServer.waitFor(() -> empty.getView().findViewById(R.id.mempty_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void musicPagePlaysAndRecordsWithTheMusic() {
        HuiTvHomeFragment home = openHome();
        // The music link on a video row opens the music page for that video's music id.
        videoRow(list(tagPage(home, "tag1").getView()), "v1002").findViewById(R.id.tv_tv_video_music).performClick();
        Intent intent = nextStarted(home.getActivity());
        assertEquals("mu1", intent.getStringExtra(WinCRMConstant.MUSIC_ID));
        WinFragmentHostActivity music = open(intent);
        TestServer.waitFor(() -> "清晨小店".equals(text(music.getWindow().getDecorView(), R.id.name)));
        assertEquals("2人使用", text(music.getWindow().getDecorView(), R.id.total));
        TestServer.waitFor(() -> count(list(music.getWindow().getDecorView())) == 2);
        // The list has already loaded, so rebuilding the view asks for nothing and no progress
        // dialog shows.
        remakeViewShowsNoDialog(music);

        String url = mServer.server.getAddress() + "tv/music/mu1.wav";
        // The shadow media player can only play a source it has been given info for, here the
        // music URL with a 5000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ImageView play = music.findViewById(R.id.iv_play);
        // After the first click the test waits for the icon to change. The second click changes it
        // back at once, with no wait.
        play.performClick();
        TestServer.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.saler_ic_music_play);
        play.performClick();
        assertEquals(R.drawable.saler_ic_music_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // 拍摄：音乐先下载到音频目录，录制页面打开时就有它的路径
        music.findViewById(R.id.mtv_record_video).performClick();
        // By the time the recorder starts, the music has been saved to the audio directory as 8044
        // bytes. Its path is in the record info, and no dialog is left open.
        Intent record = nextStarted(music);
        assertEquals("zct.hsgd.qcloudsdk.videorecord.TCVideoRecordActivity", record.getComponent().getClassName());
        File file = new File(UtilsDir.getAudioPath() + "mu1.wav");
        WinRecordInfo info = (WinRecordInfo) TempData.get(WinQCloudHelper.RECORD_INFO);
        assertEquals(file.getAbsolutePath(), info.getMusicPath());
        assertEquals(8044, file.length());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With this setting on, the same button opens the editor instead. The record info still
        // points to the saved file, is marked local with "1", and is not recording.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("music_editer", true);
        music.findViewById(R.id.mtv_record_video).performClick();
        assertEquals("zct.hsgd.qcloudsdk.videoeditor.TCVideoEditerActivity", nextStarted(music).getComponent().getClassName());
        WinRecordInfo edit = (WinRecordInfo) TempData.get(WinQCloudHelper.RECORD_INFO);
        assertEquals(file.getAbsolutePath(), edit.getMusicPath());
        assertEquals("1", edit.getIsLocal());
        assertFalse(edit.isRecording());
    }

    @Test
    public void topicPageShowsItsVideosAndRecordsWithTheTopic() {
        // The topic link opens the topic page. That page has no play button, and recording from it
        // carries the topic's id and name in the record info.
        HuiTvHomeFragment home = openHome();
        videoRow(list(tagPage(home, "tag1").getView()), "v1001").findViewById(R.id.tv_tv_video_topic).performClick();
        WinFragmentHostActivity topic = open(nextStarted(home.getActivity()));
        View root = topic.getWindow().getDecorView();
        TestServer.waitFor(() -> "新品上架".equals(text(root, R.id.name)));
        assertEquals("2人使用", text(root, R.id.total));
        assertEquals(View.GONE, root.findViewById(R.id.iv_play).getVisibility());
        TestServer.waitFor(() -> count(list(root)) == 2);
        remakeViewShowsNoDialog(topic);
        topic.findViewById(R.id.mtv_record_video).performClick();
        assertEquals("zct.hsgd.qcloudsdk.videorecord.TCVideoRecordActivity", nextStarted(topic).getComponent().getClassName());
        WinRecordInfo info = (WinRecordInfo) TempData.get(WinQCloudHelper.RECORD_INFO);
        assertEquals("tp1", info.getTopicId());
        assertEquals("新品上架", info.getTopicName());
    }

    @Test
    public void followedFeedShowsTheVideosOfFollowedUsers() {
        // The feed of followed users shows two videos, each with its author's shop name, and hides
        // the empty text.
        WinFragmentHostActivity feed = openFromHome(openHome(), R.id.tv_huitv_follow_feed);
        RecyclerView list = list(feed.getWindow().getDecorView());
        TestServer.waitFor(() -> count(list) == 2);
        assertEquals("王强的小店", text(videoRow(list, "v1003"), R.id.tv_tv_video_author));
        assertEquals(View.GONE, feed.findViewById(R.id.tv_huitv_list_empty).getVisibility());
    }

    @Test
    public void searchKeepsHistoryFindsUsersAndFollows() {
        JsonArray users = mServer.server.data.getAsJsonArray("tvUsers");
        // Twenty-five users whose names share one prefix, more than one page of twenty.
        for (int i = 0; i < 25; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userCode", "U" + i);
            user.addProperty("nickName", "店员" + i);
            users.add(user);
        }
        WinFragmentHostActivity search = openFromHome(openHome(), R.id.tv_huitv_search);
        LinearLayout topics = search.findViewById(R.id.ll_huitv_hot_topics);
        // The two hot topics are listed, each shown with a leading #.
        TestServer.waitFor(() -> topics.getChildCount() == 2);
        assertEquals("#新品上架", ((android.widget.TextView) topics.getChildAt(0)).getText().toString());

        EditText key = search.findViewById(R.id.et_huitv_search);
        key.setText("店员");
        search.findViewById(R.id.btn_huitv_search).performClick();
        RecyclerView list = list(search.findViewById(R.id.rv_huitv_users));
        // The first page holds twenty users. Scrolling to row 19 loads the last five, and
        // scrolling to row 24 finds no more.
        TestServer.waitFor(() -> count(list) == 20);
        list.scrollToPosition(19);
        TestServer.waitFor(() -> count(list) == 25);
        list.scrollToPosition(24);
        TestServer.waitFor(() -> "没有更多用户了".equals(latestToast()));

        // 历史记满十条，结果照样显示
        for (int i = 0; i < 9; i++) {
            // Nine keywords that match nobody. Each search waits for the progress dialog to close
            // before the next one starts.
            key.setText("无此人" + i);
            search.findViewById(R.id.btn_huitv_search).performClick();
            TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // This is the eleventh search in all, counting the first and the nine before it.
        key.setText("王强");
        search.findViewById(R.id.btn_huitv_search).performClick();
        TestServer.waitFor(() -> count(list) == 1);
        java.util.function.Predicate<Object> wangRow = tag -> tag instanceof UserPojo
                && "王强的小店".equals(((UserPojo) tag).getNickName());
        View wang = row(list, wangRow);
        // The list has a height, so its row is really laid out.
        assertTrue(list.getHeight() > 0);
        // The user found is already followed. Tapping unfollows, the button flips, and one follow
        // record is left on the server.
        assertEquals("已关注", text(wang, R.id.btn_huitv_user_follow));
        wang.findViewById(R.id.btn_huitv_user_follow).performClick();
        TestServer.waitFor(() -> "关注".equals(text(row(list, wangRow), R.id.btn_huitv_user_follow)));
        assertEquals(1, mServer.server.data.getAsJsonArray("tvFollows").size());

        LinearLayout history = search.findViewById(R.id.ll_huitv_history);
        // Eleven searches keep only ten entries, newest first, so the first keyword has dropped
        // off the list.
        assertEquals(10, history.getChildCount());
        assertEquals("王强", ((android.widget.TextView) history.getChildAt(0)).getText().toString());
        search.findViewById(R.id.tv_huitv_clear_history).performClick();
        // Clearing empties the history at once; no wait is needed before checking.
        assertEquals(0, history.getChildCount());

        // Tapping a hot topic opens its topic page and passes the topic id.
        topics.getChildAt(0).performClick();
        assertEquals("tp1", nextStarted(search).getStringExtra(WinCRMConstant.TOPIC_ID));
    }

    @Test
    public void myFollowsAndFansFollowAndUnfollow() {
        HuiTvHomeFragment home = openHome();
        // The follows list shows the followed user. Tapping unfollows, and the button turns back
        // to follow.
        WinFragmentHostActivity follows = openFromHome(home, R.id.tv_huitv_mine_attention);
        RecyclerView list = list(follows.getWindow().getDecorView());
        View wang = row(list, tag -> tag instanceof UserPojo && "王强的小店".equals(((UserPojo) tag).getNickName()));
        assertEquals("已关注", text(wang, R.id.btn_huitv_user_follow));
        wang.findViewById(R.id.btn_huitv_user_follow).performClick();
        TestServer.waitFor(() -> "关注".equals(text(row(list, tag -> tag instanceof UserPojo), R.id.btn_huitv_user_follow)));

        // In the fans list, the fan is not followed back yet, so tapping follows them.
        WinFragmentHostActivity fans = openFromHome(home, R.id.tv_huitv_mine_fans);
        RecyclerView fanList = list(fans.getWindow().getDecorView());
        View neighbour = row(fanList, tag -> tag instanceof UserPojo);
        assertEquals("好邻居便利店", text(neighbour, R.id.tv_huitv_user_name));
        assertEquals("关注", text(neighbour, R.id.btn_huitv_user_follow));
        neighbour.findViewById(R.id.btn_huitv_user_follow).performClick();
        TestServer.waitFor(() -> "已关注".equals(text(row(fanList, tag -> tag instanceof UserPojo), R.id.btn_huitv_user_follow)));
        // The new follow is the server's second record: the signed-in user now follows the fan.
        JsonObject follow = mServer.server.data.getAsJsonArray("tvFollows").get(1).getAsJsonObject();
        assertEquals("S13800000000", follow.get("userCode").getAsString());
        assertEquals("S13700000001", follow.get("followUserCode").getAsString());
    }
}
