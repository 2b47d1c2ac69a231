/*
 * Read-only model of one video, with every value kept as text and only getters. It implements the
 * list-item interface so it can be used as an item of the video grid. The same type is reused in
 * the find, follow, music and topic replies.
 */
package zct.hsgd.component.protocol.huitv.model;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;

/**
 * 一条视频：封面、标题、发布者，以及所用的音乐和所属话题
 */
public class CommonVideoPojo implements ITvListAdapterIml {
    /**
     * Every field stays null when its key is absent from the reply.
     */
    private String videoId;
    private String title;
    private String coverUrl;
    private String userCode;
    private String nickName;
    private String musicId;
    private String musicName;
    private String topicId;
    private String topicName;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
