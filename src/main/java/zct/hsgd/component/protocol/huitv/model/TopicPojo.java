/*
 * Read-only model of one topic in the topic list, with its use count as text.
 */
package zct.hsgd.component.protocol.huitv.model;

/**
 * 话题
 */
public class TopicPojo {
    private String topicId;
    private String topicName;
    private String topicUseCount;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicUseCount() {
        return topicUseCount;
    }
}
