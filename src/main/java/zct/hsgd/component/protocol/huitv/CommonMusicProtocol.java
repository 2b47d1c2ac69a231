package zct.hsgd.component.protocol.huitv;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 音乐及使用它的视频
 */
public class CommonMusicProtocol extends NewProtocolBase<MusicCommonDataPojo> {
    private final RequestPara mPara;

    public CommonMusicProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getApiName() {
        return "tvMusicVideos";
    }

    @Override
    protected Object getRequest() {
        return mPara;
    }

    @Override
    protected Type getDataType() {
        return MusicCommonDataPojo.class;
    }

    public static class RequestPara {
        public String userCode;
        public String musicId;
        public String pageNo;
        public String pageSize;
    }
}
