/*
 * Wraps one reply as a status code, a message and a payload of type T, all read through getters.
 */
package zct.hsgd.winbase.libadapter.newframe;

/**
 * 新协议的应答 {"code":"0","subMessage":"…","data":…}
 */
public class ResponseData<T> {
    public static final String CODE_SUCCESS = "0";
    private String code;
    private String subMessage;
    private T data;

    public ResponseData() {
    }

    public ResponseData(String code, String subMessage, T data) {
        this.code = code;
        this.subMessage = subMessage;
        this.data = data;
    }

    public boolean isSuccess() {
        // The constant is compared first, so a missing (null) code counts as failure instead of
        // throwing.
        return CODE_SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public T getData() {
        return data;
    }
}
