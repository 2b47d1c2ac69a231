/*
 * Identifies which app variant is running in two independent ways. Some checks compare the group
 * string from WinBase exactly against "winretail"-prefixed names. Others test the start of the
 * application package name. Because the two sources are separate, a group check and a package
 * check for the same variant can disagree. isSolridor accepts either source, and isWinretailD
 * accepts any one of five group names.
 */
package zct.hsgd.winbase;

public class Project {
    // 项目定义
    public static final String WINRETAIL = "winretail";
    /**
     * Each value is WINRETAIL plus a suffix. For example, WINRETAILVTC is "winretailvtc". The
     * group checks require exact equality, while isPst, isDst, isCod and isVtc use these values as
     * package prefixes.
     */
    public static final String WINRETAILVTC = WINRETAIL + "vtc";// VTC
    public static final String WINRETAILCOD = WINRETAIL + "cod";// COD
    public static final String WINRETAILDST = WINRETAIL + "dst";// DST海外小店
    public static final String WINRETAILBRAND = WINRETAIL + "brand";// 品牌
    public static final String WINRETAILPST = WINRETAIL + "pst";// PST合伙人小店
    public static final String WINRETAILDEALER = WINRETAIL + "dealer";// 经销商
    public static final String WINRETAILSALER = WINRETAIL + "saler";// 导购
    public static final String WINRETAIL_ZCT_SALER = WINRETAIL + "zctsaler";// 自存通导购
    public static final String WINRETAILSR = WINRETAIL + "sr";// 门店
    public static final String WINRETAILEXPRESS = WINRETAIL + "express";// 快递员
    public static final String WINRETAILRB = WINRETAIL + "rb";// RB

    /**
     * These short values are tested only as the start of the package name. For example,
     * "cafe.shop" matches isCafeWinretail, but "shop.cafe" does not.
     */
    public static final String WINRETAIL_MAC = "mac";// MAC项目前缀
    public static final String WINRETAIL_CAFE = "cafe";// CAFE项目前缀
    public static final String WINRETAIL_I18N = "i18n";// I18N项目前缀

    public static final String WINRETAIL_COD = "cod";// Cod项目前缀
    public static final String WINRETAIL_DST = "dst";// Dst项目前缀
    public static final String WINRETAIL_VTC = "vtc";// Vtc项目前缀

    /**
     * The group string is read again on every call, so a check always reflects WinBase's current
     * value.
     */
    private static String getGroupName() {
        return WinBase.getGroupString();
    }

    /**
     * 当前APP是否导购APP
     */
    public static boolean isWinretailsaler() {
        return (WINRETAILSALER.equals(getGroupName()));
    }

    /**
     * 当前APP是否自存通导购APP
     */
    public static boolean isSolridor() {
        // The check uses contains rather than a prefix, so the name may appear anywhere in the
        // package. A matching package returns true whatever the group is.
        if (WinBase.getApplicationContext().getPackageName().contains(WINRETAIL_ZCT_SALER)) {
            return true;
        }
        return (WINRETAIL_ZCT_SALER.equals(getGroupName()));
    }

    /**
     * 当前APP是否经销商APP
     */
    public static boolean isWinretaildealer() {
        return (WINRETAILDEALER.equals(getGroupName()));
    }

    /**
     * 当前APP是否门店APP
     */
    public static boolean isWinretailsr() {
        return (WINRETAILSR.equals(getGroupName()));
    }

    /**
     * 当前APP是否快递APP
     */
    public static boolean isWinretailexpress() {
        return WINRETAILEXPRESS.equals(getGroupName());
    }

    /**
     * 当前APP是否RB计划APP
     */
    public static boolean isWinretailRb() {
        return (WINRETAILRB.equals(getGroupName()));
    }

    /**
     * 当前APP是否winretail品牌端
     */
    public static boolean isWinretailbrand() {
        return (WINRETAILBRAND.equals(getGroupName()));
    }

    public static boolean isWinretail() {
        // A prefix match means that a package such as "winretailcod.app" also counts here, along
        // with isCod.
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL);
    }

    /**
     * W版自营
     */
    public static boolean isWinretailD() {
        // The result is true for exactly these five groups. Groups such as saler, sr, express, rb
        // and brand give false.
        boolean isWinretaildealer = WINRETAILDEALER.equals(getGroupName());
        boolean isWinretaildst = WINRETAILDST.equals(getGroupName());
        boolean isWinretailpst = WINRETAILPST.equals(getGroupName());
        boolean isWinretailcod = WINRETAILCOD.equals(getGroupName());
        boolean isWinretailvtc = WINRETAILVTC.equals(getGroupName());
        return isWinretaildealer || isWinretaildst || isWinretailpst || isWinretailcod || isWinretailvtc;
    }

    /**
     * 是否为Mac版Winretail
     *
     * @return : boolean
     */
    public static boolean isMacWinretail() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_MAC);
    }

    /**
     * 是否为Cafe版Winretail.
     *
     * @return : boolean
     */
    public static boolean isCafeWinretail() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_CAFE);
    }

    /**
     * 是否为国际化版Winretail.
     *
     * @return : boolean
     */
    public static boolean isI18nWinretail() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_I18N);
    }

    /**
     * 是否为合伙人PST小店
     *
     * @return : boolean
     */
    public static boolean isPst() {
        // This depends only on the package name. For example, "winretailpst.app" returns true even
        // when the group is not WINRETAILPST.
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILPST);
    }

    /**
     * 是否为DST小店
     *
     * @return : boolean
     */
    public static boolean isDst() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILDST);
    }

    /**
     * 是否为国际版COD小店.
     *
     * @return : boolean
     */
    public static boolean isCod() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILCOD);
    }

    /**
     * 是否为国际版VTC小店.
     *
     * @return : boolean
     */
    public static boolean isVtc() {
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILVTC);
    }
}
