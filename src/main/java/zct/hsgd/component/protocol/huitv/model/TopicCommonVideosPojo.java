/*
 * Reply data of the topic request: the topic's details, background image and one page of videos.
 */
package zct.hsgd.component.protocol.huitv.model;

/**
 * 一个话题及其下的一页视频
 */
public class TopicCommonVideosPojo {
    private String topicId;
    private String topicName;
    private String topicDesc;
    // 参与人数，文本
    private String topicUseCount;
    private String topicBgUrl;
    /**
     * Holds the videos nested one level down, under commonVideos.
     */
    private CommonVideosPojo commonVideos;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getTopicUseCount() {
        return topicUseCount;
    }

    public String getTopicBgUrl() {
        return topicBgUrl;
    }

    public CommonVideosPojo getCommonVideos() {
        return commonVideos;
    }
}
