/*
 * Calls the tvTopics API with a private keyword/type Request as the body and parses the reply's
 * data into a list of TopicPojo.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 话题列表
 */
public class TopicProtocol extends NewProtocolBase<List<TopicPojo>> {
    /**
     * @param keyWord 话题名包含的文字，空为全部
     * @param type    "1" 热门话题
     */
    public TopicProtocol(String keyWord, String type) {
        // The anonymous TypeToken subclass keeps the List<TopicPojo> element type at runtime, so
        // Gson builds TopicPojo items rather than generic maps.
        super("tvTopics", new Request(keyWord, type), new TypeToken<List<TopicPojo>>() {
        }.getType());
    }

    private static class Request {
        final String keyWord;
        final String type;

        Request(String keyWord, String type) {
            this.keyWord = keyWord;
            this.type = type;
        }
    }
}
