/*
 * Base for JSON API requests: subclasses supply an API name, a request object and the data type.
 * sendRequest posts the serialized request from a background task, turns the reply into
 * ResponseData with parse, then switches to the main thread to call the callback. A network
 * failure (null text) and any parse error become ResponseData objects with error codes instead of
 * exceptions. The callback is read only at delivery time, so removeCallback before the reply
 * arrives drops the result.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 新协议：POST 服务器地址/api/接口名，请求体为getRequest()的JSON，
 * 应答 {"code":"0","subMessage":"…","data":…} 转为ResponseData，在主线程交给回调
 */
public abstract class NewProtocolBase<T> {
    /**
     * A single shared Gson instance; Gson is thread-safe, so concurrent background tasks can use
     * it.
     */
    private static final Gson GSON = new Gson();
    /**
     * volatile because it is set on the caller's thread and read on the main thread after the
     * background work.
     */
    private volatile IProtocolCallback<T> mCallback;
    private final String mApiName;
    private final Object mRequest;
    private final Type mDataType;

    /**
     * @param request  请求参数对象，发送时按字段转为JSON
     * @param dataType 应答中data的类型
     */
    protected NewProtocolBase(String apiName, Object request, Type dataType) {
        mApiName = apiName;
        mRequest = request;
        mDataType = dataType;
    }

    /**
     * 接口名
     */
    protected String getApiName() {
        return mApiName;
    }

    /**
     * 请求参数对象，按字段转为JSON
     */
    protected Object getRequest() {
        return mRequest;
    }

    /**
     * 应答中data的类型
     */
    protected Type getDataType() {
        return mDataType;
    }

    public void setCallback(IProtocolCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * Call when the caller goes away; a reply that arrives afterwards is discarded.
     */
    public void removeCallback() {
        mCallback = null;
    }

    public void sendRequest() {
        new BackTask() {
            @Override
            public void onBack() {
                // Runs on the background thread; the path is "api/" plus the name, e.g.
                // api/tvFind.
                final ResponseData<T> data = parse(WinProtocolBase.postText("api/" + getApiName(), GSON.toJson(getRequest())));
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copied to a local so a concurrent removeCallback cannot null it between
                        // the check and the calls.
                        IProtocolCallback<T> callback = mCallback;
                        if (callback == null) {
                            return;
                        }
                        if (data.isSuccess()) {
                            callback.onSuccessful(data);
                        } else {
                            callback.onFailure(data);
                        }
                        // Runs after either branch.
                        callback.onDone();
                    }
                });
            }
        }.start();
    }

    private ResponseData<T> parse(String text) {
        // A null body is reported as a network error.
        if (text == null) {
            return new ResponseData<>(String.valueOf(ErrorInfoConstants.ERR_NETWORK),
                    ErrorInfoConstants.getErrMsg(ErrorInfoConstants.ERR_NETWORK), null);
        }
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            JsonElement data = json.get("data");
            // Missing or JSON-null data gives a null value rather than a parse error; otherwise
            // Gson converts it to the subclass's data type.
            T value = data == null || data.isJsonNull() ? null : GSON.<T>fromJson(data, getDataType());
            // A missing code makes json.get return null and getAsString throw, which lands in the
            // parse-error branch; an absent or null subMessage gives a null message.
            return new ResponseData<>(json.get("code").getAsString(),
                    json.has("subMessage") && !json.get("subMessage").isJsonNull() ? json.get("subMessage").getAsString() : null,
                    value);
        } catch (Exception e) {
            // Covers malformed JSON, a non-object top level and type mismatches, all reported as
            // ERR_PARSE.
            WinLog.e(e);
            return new ResponseData<>(String.valueOf(ErrorInfoConstants.ERR_PARSE),
                    ErrorInfoConstants.getErrMsg(ErrorInfoConstants.ERR_PARSE), null);
        }
    }
}
