package zct.hsgd.component.protocol.huitv;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 关注的人发布的视频
 */
public class HomeFollowProtocol extends NewProtocolBase<HomeFollowPojo> {
    private final Request mPara;

    public HomeFollowProtocol(Request para) {
        mPara = para;
    }

    @Override
    protected String getApiName() {
        return "tvHomeFollow";
    }

    @Override
    protected Object getRequest() {
        return mPara;
    }

    @Override
    protected Type getDataType() {
        return HomeFollowPojo.class;
    }

    public static class Request {
        // "1" 第一页，"3" 更多
        public String showType;
        public String userCode;
        public String pageSize;
        public int pageNo;
    }
}
