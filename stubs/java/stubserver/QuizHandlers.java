package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The quiz page that follows a video: the questions of the video whose id the page is given.
 */
public class QuizHandlers {
    private QuizHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        if (!data.has("videos")) {
            data.add("videos", new JsonArray());
        }
        server.page("quiz", query -> {
            JsonObject video = UserHandlers.find(data.getAsJsonArray("videos"), "id", query.get("videoid"));
            if (video == null) {
                return StubServer.page("答题", "<p>没有找到这个视频的题目</p>");
            }
            StringBuilder body = new StringBuilder("<h2>" + StubServer.escape(UserHandlers.text(video, "title")) + "</h2><ol>");
            for (JsonElement question : video.getAsJsonArray("questions")) {
                body.append("<li>").append(StubServer.escape(question.getAsString())).append("</li>");
            }
            return StubServer.page("答题", body.append("</ol>").toString());
        });
    }
}
