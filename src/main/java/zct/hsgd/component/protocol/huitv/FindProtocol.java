/*
 * Calls the tvFind API with RequestPara as the JSON body and parses the reply's data into
 * FindPojo.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 标签下的视频：轮播和分页的视频
 */
public class FindProtocol extends NewProtocolBase<FindPojo> {
    public FindProtocol(RequestPara para) {
        super("tvFind", para, FindPojo.class);
    }

    public static class RequestPara {
        // "1" 第一页(含轮播)，"3" 更多
        public String showType;
        public String userCode;
        public String pageSize;
        /**
         * Unlike pageSize, pageNo is an int, so it is serialized as a JSON number and defaults to
         * 0.
         */
        public int pageNo;
        public String tagId;
    }
}
