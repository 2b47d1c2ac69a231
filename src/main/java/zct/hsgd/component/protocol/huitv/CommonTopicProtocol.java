/*
 * Calls the tvTopicVideos API with RequestPara as the JSON body and parses the reply's data into
 * TopicCommonVideosPojo.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 话题及其下的视频
 */
public class CommonTopicProtocol extends NewProtocolBase<TopicCommonVideosPojo> {
    public CommonTopicProtocol(RequestPara para) {
        super("tvTopicVideos", para, TopicCommonVideosPojo.class);
    }

    /**
     * topicId picks the topic and pageNo/pageSize the page, all sent as strings.
     */
    public static class RequestPara {
        public String userCode;
        public String topicId;
        public String pageNo;
        public String pageSize;
    }
}
