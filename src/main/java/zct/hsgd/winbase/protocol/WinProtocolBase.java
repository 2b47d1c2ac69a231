/*
 * sendRequest runs post on a BackTask thread. post gets the raw reply from postText and turns it
 * into a Response, mapping network failure and unparsable text to negative error codes. The
 * Response is then posted to the main thread, where whatever callback is set at that moment
 * receives it, together with a tip from ErrorInfoConstants. The body comes from getRequestInfo,
 * which subclasses either override or feed through the constructor's request object.
 */
package zct.hsgd.winbase.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 编号协议：POST 服务器地址/protocol/协议号，请求体为getRequestInfo()给出的JSON，
 * 应答 {"error":int,"content":"文本"} 转为Response，在主线程交给回调
 */
public abstract class WinProtocolBase {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a stalled server ends in
     * ERR_NETWORK.
     */
    private static final int TIMEOUT = 15000;
    protected Context mContext;
    /**
     * Volatile because it is set on the caller's thread and read on the main thread when the
     * result arrives; removing it before then means the result reaches no one.
     */
    private volatile IOnResultCallback mCallback;
    private final int mProtocolType;
    private final Object mRequest;

    /**
     * 子类给出getProtocolType()和getRequestInfo()
     */
    public WinProtocolBase(Context context) {
        this(context, 0, null);
    }

    /**
     * @param request 请求：已成文的JSON(String)、Gson的JsonElement(照原样成文)或由Gson转成JSON的对象
     */
    protected WinProtocolBase(Context context, int protocolType, Object request) {
        mContext = context;
        mProtocolType = protocolType;
        mRequest = request;
    }

    /**
     * 协议号
     */
    public int getProtocolType() {
        return mProtocolType;
    }

    /**
     * 请求体(JSON文本)
     */
    protected String getRequestInfo() {
        if (mRequest instanceof String) {
            return (String) mRequest;
        }
        return mRequest instanceof JsonElement ? mRequest.toString() : new Gson().toJson(mRequest);
    }

    /**
     * 由键、值依次排列组成请求，如 json("customerId", id, "pageNo", 1)；值为文本、数字或JsonElement，为null时照发JSON null
     */
    protected static JsonObject json(Object... keyValues) {
        JsonObject body = new JsonObject();
        // Reads arguments as key, value pairs, so keyValues needs an even length: an odd count
        // throws ArrayIndexOutOfBoundsException on the last key, and a key that is not a String
        // throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                body.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                body.addProperty(key, (Number) value);
            } else {
                body.addProperty(key, (String) value);
            }
        }
        return body;
    }

    public void setCallback(IOnResultCallback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    /**
     * 在后台线程发送请求，结果回到主线程
     *
     * @param bIgnored 保留给调用方的参数，每个请求都在后台线程发送
     */
    public void sendRequest(boolean bIgnored) {
        new BackTask() {
            @Override
            public void onBack() {
                final Response response = post("protocol/" + getProtocolType(), getRequestInfo());
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read only now, on the main thread, so one set or removed
                        // after sendRequest still decides who is told.
                        IOnResultCallback callback = mCallback;
                        if (callback != null) {
                            callback.onProtocolResult(response.mError, response,
                                    response.mError == 0 ? null : ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Always returns a Response: a null reply text gives ERR_NETWORK, and text without an integer
     * "error" field, including an empty body, gives ERR_PARSE with mContent left null.
     */
    private static Response post(String path, String body) {
        Response response = new Response();
        String text = postText(path, body);
        if (text == null) {
            response.mError = ErrorInfoConstants.ERR_NETWORK;
            return response;
        }
        try {
            JSONObject json = new JSONObject(text);
            response.mError = json.getInt("error");
            // A nested object or array under "content" comes back as its JSON text.
            response.mContent = json.optString("content", null);
        } catch (Exception e) {
            WinLog.e(e);
            response.mError = ErrorInfoConstants.ERR_PARSE;
        }
        return response;
    }

    /**
     * POST 服务器地址/path，返回应答文本，网络失败时为null
     */
    public static String postText(String path, String body) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(UtilsConfigProperties.getServerAddress() + path).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            out = conn.getOutputStream();
            out.write((body == null ? "{}" : body).getBytes("UTF-8"));
            out.flush();
            in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // For status 400 and above, in is the error stream, so a server error body still
            // reaches the parser; if that stream is null the loop is skipped, "" is returned, and
            // post then reports ERR_PARSE.
            while (in != null && (len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            // Timeouts, unreachable hosts and write failures all end here as null, which post maps
            // to ERR_NETWORK.
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(out);
            UtilsClose.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
