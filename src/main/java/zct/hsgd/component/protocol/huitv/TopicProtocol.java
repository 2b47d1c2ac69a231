package zct.hsgd.component.protocol.huitv;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 话题列表
 */
public class TopicProtocol extends NewProtocolBase<List<TopicPojo>> {
    private final Request mRequest = new Request();

    /**
     * @param keyWord 话题名包含的文字，空为全部
     * @param type    "1" 热门话题
     */
    public TopicProtocol(String keyWord, String type) {
        mRequest.keyWord = keyWord;
        mRequest.type = type;
    }

    @Override
    protected String getApiName() {
        return "tvTopics";
    }

    @Override
    protected Object getRequest() {
        return mRequest;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<TopicPojo>>() {
        }.getType();
    }

    private static class Request {
        String keyWord;
        String type;
    }
}
