/*
 * Generic result contract for mall and payment requests.
 */
package zct.hsgd.winbase.winif;

/**
 * 商城与支付请求的结果：onSucc带解析后的数据，onFail带错误码和服务器提示
 */
public interface IMallCallback<T> {
    void onSucc(T data, String extra);

    void onFail(int code, String msg, String extra);
}
