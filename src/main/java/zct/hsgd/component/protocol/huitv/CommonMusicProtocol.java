/*
 * Calls the tvMusicVideos API with RequestPara serialized to JSON as the body and parses the
 * reply's data into MusicCommonDataPojo.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 音乐及使用它的视频
 */
public class CommonMusicProtocol extends NewProtocolBase<MusicCommonDataPojo> {
    public CommonMusicProtocol(RequestPara para) {
        super("tvMusicVideos", para, MusicCommonDataPojo.class);
    }

    /**
     * Field names become the JSON keys; paging values are sent as strings.
     */
    public static class RequestPara {
        public String userCode;
        public String musicId;
        public String pageNo;
        public String pageSize;
    }
}
