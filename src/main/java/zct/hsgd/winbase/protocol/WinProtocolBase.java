package zct.hsgd.winbase.protocol;

import android.content.Context;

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
    private static final int TIMEOUT = 15000;
    protected Context mContext;
    private volatile IOnResultCallback mCallback;

    public WinProtocolBase(Context context) {
        mContext = context;
    }

    /**
     * 协议号
     */
    public abstract int getProtocolType();

    /**
     * 请求体(JSON文本)
     */
    protected abstract String getRequestInfo();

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
            while (in != null && (len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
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
