/*
 * Calls the tvFollowList API with RequestPara as the JSON body and parses the reply's data into
 * UserListPojo, a page of users.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 某个用户的关注或粉丝列表
 */
public class FollowListProtocol extends NewProtocolBase<UserListPojo> {
    public FollowListProtocol(RequestPara para) {
        super("tvFollowList", para, UserListPojo.class);
    }

    public static class RequestPara {
        /**
         * Paging values go out as strings.
         */
        public String pageNo;
        public String pageSize;
        // 当前门店
        public String userCode;
        // 查看谁的关注/粉丝
        public String reqUserCode;
        // "1" 关注，"2" 粉丝
        public String type;
    }
}
