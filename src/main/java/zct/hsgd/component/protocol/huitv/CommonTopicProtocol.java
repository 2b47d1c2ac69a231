package zct.hsgd.component.protocol.huitv;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 话题及其下的视频
 */
public class CommonTopicProtocol extends NewProtocolBase<TopicCommonVideosPojo> {
    private final RequestPara mPara;

    public CommonTopicProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getApiName() {
        return "tvTopicVideos";
    }

    @Override
    protected Object getRequest() {
        return mPara;
    }

    @Override
    protected Type getDataType() {
        return TopicCommonVideosPojo.class;
    }

    public static class RequestPara {
        public String userCode;
        public String topicId;
        public String pageNo;
        public String pageSize;
    }
}
