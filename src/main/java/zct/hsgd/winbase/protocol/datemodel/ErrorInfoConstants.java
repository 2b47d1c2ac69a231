/*
 * Maps error codes to user-facing messages through a SparseArray filled once in the static block.
 * WinProtocolBase calls getErrMsg for the tip of each non-zero result.
 */
package zct.hsgd.winbase.protocol.datemodel;

import android.util.SparseArray;

/**
 * 错误码与提示文字的对照表：负数为客户端自身的错误，正数为服务器返回的错误
 */
public class ErrorInfoConstants {
    /**
     * sendRequest passes a null tip for this code, so its message is not shown as a failure tip.
     */
    public static final int ERR_SUCCESS = 0;
    // 网络不通或服务器无应答
    public static final int ERR_NETWORK = -1;
    // 应答无法解析
    public static final int ERR_PARSE = -2;
    public static final int ERR_PARAM = 1001;
    public static final int ERR_NOT_FOUND = 1004;
    public static final int ERR_LOGIN = 10201;
    public static final int ERR_MOBILE_USED = 10301;
    public static final int ERR_VERIFY_CODE = 10302;
    public static final int ERR_NO_USER = 10401;
    public static final int ERR_MOBILE_FIXED = 10402;
    public static final int ERR_MOBILE = 11001;
    public static final int ERR_NO_MORE_DATA = 70103;
    // 激活门店(138)
    public static final int ERR_STORE_NOT_PAIRED = 13801;
    /**
     * Codes in the commented groups are the protocol number followed by a two-digit index; for
     * example, 13802 is the second error of protocol 138.
     */
    public static final int ERR_STORE_ACTIVATED = 13802;
    // 订单当前状态不允许该操作
    public static final int ERR_ORDER_STATUS = 76201;
    public static final int ERR_ORDER_NOT_FOUND = 76202;
    // 该订单不支持所选的支付方式
    public static final int ERR_PAY_TYPE = 76401;
    // 送货拍照(662/1401)：订单无需拍照、没有定位、照片无效
    public static final int ERR_NO_PHOTO_NEEDED = 66201;
    public static final int ERR_PHOTO_NO_LOCATION = 66202;
    public static final int ERR_PHOTO_INVALID = 140101;
    // 替下单不存在或已取消(7312)
    public static final int ERR_PRE_ORDER = 731201;

    /**
     * SparseArray keeps the int keys unboxed; it is written only in the static initializer and
     * only read afterwards.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(ERR_SUCCESS, "成功");
        MESSAGES.put(ERR_NETWORK, "网络连接失败，请检查网络后重试");
        MESSAGES.put(ERR_PARSE, "数据解析失败");
        MESSAGES.put(ERR_PARAM, "请求参数错误");
        MESSAGES.put(ERR_NOT_FOUND, "请求的服务不存在");
        MESSAGES.put(ERR_LOGIN, "手机号或密码错误");
        MESSAGES.put(ERR_MOBILE_USED, "该手机号已注册");
        MESSAGES.put(ERR_VERIFY_CODE, "验证码错误");
        MESSAGES.put(ERR_NO_USER, "用户不存在");
        MESSAGES.put(ERR_MOBILE_FIXED, "手机号是登录账号，不能修改");
        MESSAGES.put(ERR_MOBILE, "手机号格式不正确");
        MESSAGES.put(ERR_NO_MORE_DATA, "没有更多数据了");
        MESSAGES.put(ERR_STORE_NOT_PAIRED, "门店与业务员不匹配，无法激活");
        MESSAGES.put(ERR_STORE_ACTIVATED, "该门店已激活");
        MESSAGES.put(ERR_ORDER_STATUS, "订单状态已变化，不能进行该操作");
        MESSAGES.put(ERR_ORDER_NOT_FOUND, "订单不存在");
        MESSAGES.put(ERR_PAY_TYPE, "该订单不支持所选的支付方式");
        MESSAGES.put(ERR_NO_PHOTO_NEEDED, "该订单无需送货拍照");
        MESSAGES.put(ERR_PHOTO_NO_LOCATION, "未取得定位，请定位后再拍照");
        MESSAGES.put(ERR_PHOTO_INVALID, "照片无效，请重新拍照");
        MESSAGES.put(ERR_PRE_ORDER, "该替下单不存在或已取消");
    }

    private ErrorInfoConstants() {
    }

    public static String getErrMsg(int errorCode) {
        String msg = MESSAGES.get(errorCode);
        // Unknown codes get a generic text carrying the number, e.g. 12345 gives 请求失败(12345), so
        // the result is never null.
        return msg != null ? msg : "请求失败(" + errorCode + ")";
    }
}
