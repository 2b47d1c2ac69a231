/*
 * Calls the tvHomeFollow API with the Request object as the JSON body and parses the reply's data
 * into HomeFollowPojo.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 关注的人发布的视频
 */
public class HomeFollowProtocol extends NewProtocolBase<HomeFollowPojo> {
    public HomeFollowProtocol(Request para) {
        super("tvHomeFollow", para, HomeFollowPojo.class);
    }

    public static class Request {
        // "1" 第一页，"3" 更多
        public String showType;
        public String userCode;
        public String pageSize;
        /**
         * An int, so it is sent as a JSON number.
         */
        public int pageNo;
    }
}
