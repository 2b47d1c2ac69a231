/*
 * String keys shared by the retail pages: intent extras, keys for the registration draft, and keys
 * for settings. The class only holds constants and cannot be instantiated.
 */
package solridor.zct.hsgd.wincrm.frame;

/**
 * 零售端共用的键：页面间传递的extra、注册草稿(UtilsRegisterSharePreference)的键、配置项的键
 */
public class RetailConstants {
    // 地区选择页的extra：调用方标记、当前显示的列表、各级缓存列表、起始级别、是否与定位比对
    public static final String ADDRESS_TAG = "address_tag";
    /**
     * In this document ADDRESS_PROVICE carries the list the picker currently shows.
     * ADDRESS_PROVICES carries a separate copy of the province-level list.
     */
    public static final String ADDRESS_PROVICE = "address_provice";
    public static final String ADDRESS_PROVICES = "address_provices";
    public static final String ADDRESS_CITY = "address_city";
    public static final String ADDRESS_AREA = "address_area";
    public static final String ADDRESS_COUNT = "address_count";
    public static final String ADDRESS_LAYER = "address_layer";
    public static final String ADDRESS_ISCOMPARISON = "address_iscomparison";

    // 注册草稿的键
    public static final String SHOPNAME = "shopName";
    public static final String USER_NAME = "userName";
    public static final String CHANNEL_ID = "channelId";
    public static final String REGION_CODE = "regionCode";
    public static final String STREET = "street";
    public static final String AREA = "area";
    public static final String CHECKSTANDNUM = "checkStandNum";
    // 渠道：注册草稿、更新客户信息的应答和"config"配置中都用此键
    public static final String CHANNEL = "channel";

    // 门店照片已审核(通用设置中的布尔值)
    public static final String IS_DOOR_PHOTO = "is_door_photo";

    /**
     * The constructor is private because only the static keys are meant to be used.
     */
    private RetailConstants() {
    }
}
