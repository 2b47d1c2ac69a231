/*
 * Read-only holder for one payment option; every value, the discount included, is kept as text, so
 * callers parse numbers themselves.
 */
package zct.hsgd.component.protocol.datamodle;

/**
 * 订单可用的一种支付方式：payType 支付方式代码，discount 选择它时的优惠金额(数字文本，可空)，
 * payParam 支付附加参数
 */
public class PayTypesInfo {
    private String payType;
    private String payName;
    private String discount;
    private String payParam;

    public String getPayType() {
        return payType;
    }

    public String getPayName() {
        return payName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPayParam() {
        return payParam;
    }
}
