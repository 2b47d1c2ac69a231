/*
 * Calls the tvSearchUser API with RequestPara as the JSON body and parses the reply into a page of
 * users (UserListPojo).
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 按昵称搜索用户
 */
public class SearchUserProtocol extends NewProtocolBase<UserListPojo> {
    public SearchUserProtocol(RequestPara para) {
        super("tvSearchUser", para, UserListPojo.class);
    }

    public static class RequestPara {
        /**
         * The nickname text to search for.
         */
        public String userNickName;
        public String pageNo;
        public String pageSize;
        public String userCode;
    }
}
