package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.UserHandlers.find;
import static stubserver.UserHandlers.number;
import static stubserver.UserHandlers.text;

/**
 * Hui TV: the channel tags of a store, videos by tag (with banners), music and topic pages, the feed of
 * followed users, topics, users by nickname, follows and fans, follow/unfollow (stored in "tvFollows").
 * Lists are paged by pageNo/pageSize; on the tag page showType "1" is the first page (with banners), "3" more.
 * Music files are made here (a short tone as WAV) and served at tv/music/&lt;id&gt;.wav.
 * Data: "videos" (shared with the quiz page), "tvTags", "tvMusics", "tvTopics", "tvUsers" (besides the
 * stores in "users", known by storeid), "tvFollows".
 */
public class HuiTvHandlers {
    private static final String MUSIC_PATH = "/tv/music/";

    private HuiTvHandlers() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        for (String key : new String[]{"videos", "tvTags", "tvMusics", "tvTopics", "tvUsers", "tvFollows"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        // the tags of the channel that the store belongs to
        server.api("tvTabTag", body -> {
            JsonObject store = find(data.getAsJsonArray("users"), "storeid", text(body, "userCode"));
            if (store == null) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_NOT_FOUND), "门店不存在");
            }
            JsonArray tags = new JsonArray();
            for (JsonObject tag : rows(data, "tvTags")) {
                if (text(tag, "channel").equals(text(store, "channel"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("tagId", text(tag, "tagId"));
                    out.add("tagLists", tag.get("names"));
                    tags.add(out);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("channel", text(store, "channel"));
            out.add("tags", tags);
            return out;
        });
        // a page of the tag's videos, newest first; the first page ("1") also brings the tag's banners
        server.api("tvFind", body -> {
            List<JsonObject> videos = videos(data, "tagId", text(body, "tagId"));
            JsonObject out = new JsonObject();
            if ("1".equals(text(body, "showType"))) {
                JsonArray banners = new JsonArray();
                for (JsonObject video : videos) {
                    if (video.has("banner") && video.get("banner").getAsBoolean()) {
                        JsonObject banner = new JsonObject();
                        banner.addProperty("videoId", text(video, "id"));
                        banner.addProperty("title", text(video, "title"));
                        banner.addProperty("imgUrl", text(video, "cover"));
                        banners.add(banner);
                    }
                }
                out.add("bannerVideos", banners);
            }
            out.add("commonVideos", videoPage(data, videos, body));
            return out;
        });
        // a music, its file's address, how many videos use it and a page of them
        server.api("tvMusicVideos", body -> {
            JsonObject music = find(data.getAsJsonArray("tvMusics"), "id", text(body, "musicId"));
            if (music == null) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_NOT_FOUND), "音乐不存在");
            }
            List<JsonObject> videos = videos(data, "musicId", text(music, "id"));
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "musicName", "musicDesc", "musicImg"}) {
                out.addProperty(key, text(music, key));
            }
            out.addProperty("musicUrl", server.getAddress() + MUSIC_PATH.substring(1) + text(music, "id") + ".wav");
            out.addProperty("useMusicCount", String.valueOf(videos.size()));
            out.add("musicCommonVideos", videoPage(data, videos, body).get("commonVideos"));
            return out;
        });
        // a topic, how many videos are in it and a page of them
        server.api("tvTopicVideos", body -> {
            JsonObject topic = find(data.getAsJsonArray("tvTopics"), "topicId", text(body, "topicId"));
            if (topic == null) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_NOT_FOUND), "话题不存在");
            }
            JsonObject out = topicOut(data, topic);
            out.addProperty("topicDesc", text(topic, "topicDesc"));
            out.addProperty("topicBgUrl", text(topic, "topicBgUrl"));
            out.add("commonVideos", videoPage(data, videos(data, "topicId", text(topic, "topicId")), body));
            return out;
        });
        // a page of the videos of the users that the store follows, newest first
        server.api("tvHomeFollow", body -> {
            Set<String> followed = new LinkedHashSet<>();
            for (JsonObject follow : rows(data, "tvFollows")) {
                if (text(follow, "userCode").equals(text(body, "userCode"))) {
                    followed.add(text(follow, "followUserCode"));
                }
            }
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject video : videos(data, null, null)) {
                if (followed.contains(text(video, "userCode"))) {
                    videos.add(video);
                }
            }
            JsonObject out = new JsonObject();
            out.add("followVideos", videoPage(data, videos, body).get("commonVideos"));
            return out;
        });
        // topics whose name holds the key word; type "1": hot topics only; most used first
        server.api("tvTopics", body -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject topic : rows(data, "tvTopics")) {
                if (text(topic, "topicName").contains(text(body, "keyWord"))
                        && (!"1".equals(text(body, "type")) || topic.has("hot") && topic.get("hot").getAsBoolean())) {
                    topics.add(topicOut(data, topic));
                }
            }
            topics.sort(Comparator.comparingInt((JsonObject t) -> Integer.parseInt(text(t, "topicUseCount"))).reversed());
            return topics;
        });
        // users whose nickname holds the text, with whether the store follows each
        server.api("tvSearchUser", body -> {
            String key = text(body, "userNickName").trim();
            if (key.isEmpty()) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "请输入昵称");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : users(data)) {
                if (text(user, "nickName").contains(key)) {
                    found.add(user);
                }
            }
            return userPage(data, found, body);
        });
        // type "1": the users that reqUserCode follows; "2": the users following reqUserCode
        server.api("tvFollowList", body -> {
            boolean fans = "2".equals(text(body, "type"));
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> follows = rows(data, "tvFollows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject follow = follows.get(i);
                if (text(follow, fans ? "followUserCode" : "userCode").equals(text(body, "reqUserCode"))) {
                    JsonObject user = user(data, text(follow, fans ? "userCode" : "followUserCode"));
                    if (user != null) {
                        found.add(user);
                    }
                }
            }
            return userPage(data, found, body);
        });
        // follow a user, or unfollow one already followed (unless mayCancel is "0"); answers the new flag
        server.api("tvFollowOperate", body -> {
            String userCode = text(body, "userCode");
            String followUserCode = text(body, "followUserCode");
            if (user(data, followUserCode) == null || user(data, userCode) == null) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_NOT_FOUND), "用户不存在");
            }
            if (userCode.equals(followUserCode)) {
                throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "不能关注自己");
            }
            JsonObject follow = follow(data, userCode, followUserCode);
            if (follow != null) {
                if ("0".equals(text(body, "mayCancel"))) {
                    throw new StubServer.ApiException(String.valueOf(StubServer.ERR_PARAM), "不能取消关注该用户");
                }
                data.getAsJsonArray("tvFollows").remove(follow);
                return "0";
            }
            follow = new JsonObject();
            follow.addProperty("userCode", userCode);
            follow.addProperty("followUserCode", followUserCode);
            follow.addProperty("srcType", text(body, "srcType"));
            follow.addProperty("time", System.currentTimeMillis());
            data.getAsJsonArray("tvFollows").add(follow);
            return "1";
        });
        // the music's file: one second of a tone, 8 kHz 8-bit mono WAV
        server.context(MUSIC_PATH, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(MUSIC_PATH.length());
            boolean known = name.endsWith(".wav")
                    && find(data.getAsJsonArray("tvMusics"), "id", name.substring(0, name.length() - 4)) != null;
            byte[] bytes = known ? tone() : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
    }

    private static byte[] tone() {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(), 0, 4);
        int32(out, 36 + rate);
        out.write("WAVEfmt ".getBytes(), 0, 8);
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, rate);
        int32(out, rate);
        int16(out, 1);
        int16(out, 8);
        out.write("data".getBytes(), 0, 4);
        int32(out, rate);
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value & 0xffff);
        int16(out, value >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private static List<JsonObject> rows(JsonObject data, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(key)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    /**
     * The videos whose key is value (all when key is null), newest first
     */
    private static List<JsonObject> videos(JsonObject data, String key, String value) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : rows(data, "videos")) {
            if (key == null || text(video, key).equals(value)) {
                videos.add(video);
            }
        }
        videos.sort(Comparator.comparingLong((JsonObject v) -> v.has("time") ? v.get("time").getAsLong() : 0).reversed());
        return videos;
    }

    private static <T> List<T> page(List<T> rows, JsonObject body) {
        int size = Math.max(1, number(body, "pageSize", 10));
        int from = (Math.max(1, number(body, "pageNo", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /**
     * {"commonVideos": [a page of the videos]}
     */
    private static JsonObject videoPage(JsonObject data, List<JsonObject> videos, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject video : page(videos, body)) {
            JsonObject out = new JsonObject();
            out.addProperty("videoId", text(video, "id"));
            out.addProperty("title", text(video, "title"));
            out.addProperty("coverUrl", text(video, "cover"));
            out.addProperty("userCode", text(video, "userCode"));
            JsonObject user = user(data, text(video, "userCode"));
            out.addProperty("nickName", user == null ? "" : text(user, "nickName"));
            JsonObject music = find(data.getAsJsonArray("tvMusics"), "id", text(video, "musicId"));
            if (music != null) {
                out.addProperty("musicId", text(music, "id"));
                out.addProperty("musicName", text(music, "musicName"));
            }
            JsonObject topic = find(data.getAsJsonArray("tvTopics"), "topicId", text(video, "topicId"));
            if (topic != null) {
                out.addProperty("topicId", text(topic, "topicId"));
                out.addProperty("topicName", text(topic, "topicName"));
            }
            list.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("commonVideos", list);
        return out;
    }

    private static JsonObject topicOut(JsonObject data, JsonObject topic) {
        JsonObject out = new JsonObject();
        out.addProperty("topicId", text(topic, "topicId"));
        out.addProperty("topicName", text(topic, "topicName"));
        out.addProperty("topicUseCount", String.valueOf(videos(data, "topicId", text(topic, "topicId")).size()));
        return out;
    }

    /**
     * Every Hui TV user as {userCode, nickName}: the stores, then the other users
     */
    private static List<JsonObject> users(JsonObject data) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject store : rows(data, "users")) {
            JsonObject user = new JsonObject();
            user.addProperty("userCode", text(store, "storeid"));
            user.addProperty("nickName", text(store, "nickName"));
            users.add(user);
        }
        users.addAll(rows(data, "tvUsers"));
        return users;
    }

    private static JsonObject user(JsonObject data, String userCode) {
        for (JsonObject user : users(data)) {
            if (text(user, "userCode").equals(userCode)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject follow(JsonObject data, String userCode, String followUserCode) {
        for (JsonObject follow : rows(data, "tvFollows")) {
            if (text(follow, "userCode").equals(userCode) && text(follow, "followUserCode").equals(followUserCode)) {
                return follow;
            }
        }
        return null;
    }

    /**
     * {users: [a page, each with followFlag for the asking store and mayCancel], pageNo, totalPages}
     */
    private static JsonObject userPage(JsonObject data, List<JsonObject> users, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject user : page(users, body)) {
            JsonObject out = new JsonObject();
            out.addProperty("userCode", text(user, "userCode"));
            out.addProperty("nickName", text(user, "nickName"));
            out.addProperty("followFlag", follow(data, text(body, "userCode"), text(user, "userCode")) == null ? "0" : "1");
            out.addProperty("mayCancel", "1");
            list.add(out);
        }
        int size = Math.max(1, number(body, "pageSize", 10));
        JsonObject out = new JsonObject();
        out.add("users", list);
        out.addProperty("pageNo", String.valueOf(Math.max(1, number(body, "pageNo", 1))));
        out.addProperty("totalPages", String.valueOf((users.size() + size - 1) / size));
        return out;
    }
}
