/*
 * Posts to tvFollowOperate with RequestPara as the JSON body and reads the reply's data directly
 * as a String.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 关注或取消关注一个用户，应答为新的关注标志("1" 已关注，"0" 未关注)
 */
public class FollowOperateProtocol extends NewProtocolBase<String> {
    public FollowOperateProtocol(RequestPara para) {
        super("tvFollowOperate", para, String.class);
    }

    public static class RequestPara {
        // 被关注的用户
        public String followUserCode;
        /**
         * Identifies the acting store, as opposed to followUserCode.
         */
        public String userCode;
        public String customerId;
        public String recommendFollow;
        // "1" 已关注时可以取消
        public String mayCancel;
        public String srcType;
        public String flag;
    }
}
