/*
 * Constants for the order module: list refresh modes, action and request codes, intent extra keys,
 * JSON field names and status keys. Several groups reuse the same integer values, so a code only
 * has meaning inside its own group, and callers must compare against the right group.
 */
package zct.hsgd.hxdorder.utils;

public class OrderConstant {

    public static final int ACTION_REFRESH = 0;
    public static final int ACTION_LOADMORE = 1;
    public static final int TIME_INTERVAL = 120;
    public final static int WHAT_PAYMENT_CHANGE_WAIT = 33;
    public static final String SOURCE = "source";
    public static final String CONTENT = "content";
    /**
     * 0x201 is 513, which differs from REQUEST_WM_CODE (0x120, that is 288), so the two request
     * codes never collide.
     */
    public final static int REQUEST_PHOTO_CODE = 0x201; // 发起照片请求的请求码
    // 支付方式改变时间(放心送和普通支付方式的分隔时间)
    public static final String KEY_PAYMODE_CHANGE_TIME = "key_paymode_change_time";

    /**
     * Field names read from or written to JSON payloads; a rename here must still match the keys
     * actually present in that JSON.
     */
    public static final String JSON_RESULT = "results";
    public static final String JSON_TOTALCOUNT = "totalCount";

    public static final String JSON_PRICE = "price";
    public static final String JSON_PRODNUM = "prodNum";
    public static final String JSON_COUPONS = "coupons";
    public static final String JSON_CARID = "carId";
    public static final String JSON_PROMOTION_ACTIVITY_PROD_ID = "promotionActivityProdId";

    // 订单列表分类值
    public final static int ACTION_ALL = 0;
    public final static int ACTION_TODAY = 2;
    public final static int ACTION_THREE_DAYS = 1;
    public final static int ACTION_WEEK = 3;

    // 订单操作状态
    public final static int ACTION_TO_SURE_ORDER = 1; // 确认接单
    public final static int ACTION_TO_CHECK_PAY_METHOD = 2; // 核对支付方式
    public final static int ACTION_SEND_FINISH = 3; // 完成送货
    public final static int ACTION_SEND_FINISH_SHOW_TIP = 4; // 完成送货提示
    public final static int ACTION_TO_MODIFY_ORDER = 5; // 修改订单
    // HPH订单操作
    public final static int ACTION_TO_HPH_COMMIT_MODIFY = 8; // 提交审核
    public final static int ACTION_TO_LOOK_PHOTO = 9;//查看照片
    public final static int ACTION_TO_REFUSE_ORDER = 10; //拒绝接单

    public final static int ACTION_ALL_ORDER = 0; //全部订单
    public final static int ACTION_TODAY_ORDER = 1; //今天订单
    public final static int ACTION_THREE_DAYS_ORDER = 2; //三天订单
    public final static int ACTION_WEEK_ORDER = 3; //七天订单
    public final static int ACTION_TO_BE_PAID = 7; // 待付款

    public static final int REQUEST_WM_CODE = 0x120;

    // 提交订单逻辑-订单页面 intent数据
    public final static String EXTRA_ORDER_INFO = "extra_order_info";
    public final static String EXTRA_DELIVERTYPE = "deliverType";
    public final static String EXTRA_IS_DELIVER = "isDeliverEditable";
    public final static String EXTRA_PAY_TYPE_SPEC = "extra_pay_type_spec";
    public final static String EXTRA_ORDER_SPEC = "extra_order_spec";
    public final static String EXTRA_ORDER_SPEC_CANCEL = "extra_order_spec_cancal";
    public final static String EXTRA_ORDER_STATE = "extra_order_state";
    public final static String EXTRA_DEFAULT_DELIVERMAN = "defaultDeliverMan";
    public final static String EXTRA_MAX_PRICE = "maxPrice";
    public final static String EXTRA_DELIVERDATE = "deliverDate"; // 送货日期
    public final static String EXTRA_MSGBODY = "msgBody";
    public final static String EXTRA_ORDERNO = "orderNo";
    public final static String EXTRA_LON = "lon";
    public final static String EXTRA_LAT = "lat";
    public final static String EXTRA_SALER_ID = "salerId";
    public static final String EXTRA_MIN_PRICE = "minPrice";
    public static final String EXTRA_RETAIL_PROD_ITEM = "prod_item";

    public static final String EXTRA_ORDER_STATUS = "orderStatus";
    public static final String EXTRA_ORDERID = "orderId";
    public static final String EXTRA_ORDER_PAYTYPE = "paytype";

    public static final String EXTRA_M731RESPONSE = "m731Response";


    // 支付方式优惠参数 0在返回结果列表不返回支付方式怎表示无优惠 1表示红钻，2表示微金所
    public final static int PAY_DISCOUNT_TYPE_ZERO = 0;
    public final static int PAY_DISCOUNT_TYPE_ONE = 1;
    public final static int PAY_DISCOUNT_TYPE_TWO = 2;

    /**
     * 0x03 and 0x06 equal 3 and 6, so RESULT_HDHTHD at 7 does not clash with them.
     */
    public static final int RESULT_PHOTO_GIVEUP = 0x03; //放弃上传照片
    public static final int RESULT_PHOTO_TOPAY = 0x06;
    public static final int RESULT_HDHTHD = 7;

    // 支付方式
    public static final String EXTRA_ORDER_PAY_MODE= "order_pay_mode";

    // 订单状态
    public final static String SHOW_ORDER_STATUS_UNCHECKED = "order_check";
    public final static String SHOW_ORDER_STATUS_CHECKED = "order_checked";
    public final static String SHOW_ORDER_STATUS_FINISHED = "order_finish";

    public final static String EXTRA_ERROR_762101 = "extra_error_762101";
    public final static  String EXTRA_USER_ID = "user_id";
    // mpos，用于订单去支付时使用
    public static final String EXTRA_MPOS_CALL_BACK  = "mpos_call_back";
    public static final String ORDER_TYPE_IS_OFFLINE = "is_offline_order";
    public static final String ORDER_SOURCE = "order_source";

    public static final String EXTRA_ORDER_ROLE = "orderRole"; // 返回的角色

    public static final String ISNEEDPHOTO = "isNeedPhoto"; // 返回是是否需要拍照
    public static final String ISSKIPPHOTO = "isSkipPhoto"; // 跳过拍照
    /**
     * The plan broadcast keys are short generic names such as "name" and "id", so a bundle
     * carrying them must not use those keys for anything else.
     */
    public static final String EXTRA_MY_PLAN_NAME = "name"; // 我的计划广播接收
    public static final String EXTRA_MY_PLAN_MOBILE = "mobile"; // 我的计划广播接收
    public static final String EXTRA_MY_PLAN_ID = "id"; // 我的计划广播接收
    public static final String EXTRA_MY_PLAN_TIME = "time"; // 我的计划广播接收

	// 产品生产日期
	public static final String PRODUCTION_TIME = "production_time";

    public static final String HPH_ORDER_SUPPLEMENT = "hph_order_supplement"; // 后台落单(补单)
    public static final String HPH_ORDER_RETURNED = "hph_order_returned"; // 后台落单(退货单)

}
