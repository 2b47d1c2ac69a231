/*
 * Requests protocol 899 with a small Request object that holds the user id and image types. Each
 * item of the reply is read as an M898Response.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 用户的图片(按类型，每类一项及其审核状态)，应答内容为M898Response的列表
 */
public class WinProtocol899 extends WinProtocolBase {
    /**
     * @param types 图片类型，逗号分隔；为null时查门店照片
     */
    public WinProtocol899(Context context, String userId, String types) {
        super(context, 899, new Request(userId, types));
    }

    /**
     * 为null的项不发送
     */
    private static class Request {
        /**
         * Both fields are final and set only in the constructor, so a request keeps the pair it
         * was built with.
         */
        private final String userId;
        private final String types;

        Request(String userId, String types) {
            this.userId = userId;
            this.types = types;
        }
    }
}
