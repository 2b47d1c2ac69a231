package zct.hsgd.component.protocol.huitv;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 按昵称搜索用户
 */
public class SearchUserProtocol extends NewProtocolBase<UserListPojo> {
    private final RequestPara mPara;

    public SearchUserProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getApiName() {
        return "tvSearchUser";
    }

    @Override
    protected Object getRequest() {
        return mPara;
    }

    @Override
    protected Type getDataType() {
        return UserListPojo.class;
    }

    public static class RequestPara {
        public String userNickName;
        public String pageNo;
        public String pageSize;
        public String userCode;
    }
}
