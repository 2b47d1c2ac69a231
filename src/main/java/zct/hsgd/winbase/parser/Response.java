/*
 * Plain holder filled by the protocol layer; mContent stays null when the reply has no content or
 * could not be parsed.
 */
package zct.hsgd.winbase.parser;

/**
 * 编号协议的应答：mError为0表示成功，mContent为服务器返回的内容文本(多为JSON)
 */
public class Response {
    public int mError;
    public String mContent;

    public Response() {
    }

    public Response(int error, String content) {
        mError = error;
        mContent = content;
    }
}
