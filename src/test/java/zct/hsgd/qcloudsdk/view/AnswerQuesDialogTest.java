/*
 * Tests the dialog offered after a video: the later button closes the dialog and finishes the host
 * activity without starting anything, and the try button closes it, finishes the host and opens a
 * web page with the quiz for that video. The quiz address is then fetched from the test server to
 * confirm that it serves the expected question page. Signing in comes first so that the address
 * carries the user id.
 */
package zct.hsgd.qcloudsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.qcloudsdk.R;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuesDialogTest {
    @Rule
    public TestServer mServer = new TestServer();

    @Test
    public void laterClosesAndTryOpensTheQuizOfTheVideo() throws Exception {
        TestServer.signIn();

        // Each button gets a fresh activity, because the first click finishes it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerQuesDialog dialog = new AnswerQuesDialog(activity, "video_answer", "v1001");
        dialog.show();
        dialog.findViewById(R.id.no_instering_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new AnswerQuesDialog(activity, "video_answer", "v1001");
        dialog.show();
        dialog.findViewById(R.id.try_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The page address travels in the WinCordovaHelper content-dir extra and must include both
        // the user id and the video id.
        String url = page.getStringExtra(WinCordovaHelper.EXTRA_CONTENT_DIR);
        assertEquals(mServer.server.getAddress() + "web/quiz?userId=13800000000&videoid=v1001", url);
        // Fetches the page over HTTP to confirm that the server returns the quiz with its title
        // and question.
        String html = TestServer.get(url);
        assertTrue(html, html.contains("新品陈列技巧") && html.contains("新品应该陈列在货架的哪一层？"));
    }
}
