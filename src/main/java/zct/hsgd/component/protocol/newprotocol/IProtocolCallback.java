/*
 * Implemented by callers of NewProtocolBase; success and failure are exclusive and onDone follows
 * either one.
 */
package zct.hsgd.component.protocol.newprotocol;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 新协议的结果回调，在主线程执行；成功或失败之后都会调用onDone
 */
public interface IProtocolCallback<T> {
    void onSuccessful(ResponseData<T> data);

    void onFailure(ResponseData data);

    void onDone();
}
