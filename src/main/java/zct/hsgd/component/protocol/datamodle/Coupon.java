/*
 * Read-only holder for one order coupon; all three values are kept as text and exposed only
 * through getters.
 */
package zct.hsgd.component.protocol.datamodle;

/**
 * 订单使用的优惠券：price 优惠金额，addPrice 运费(数字文本)
 */
public class Coupon {
    private String name;
    private String price;
    private String addPrice;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAddPrice() {
        return addPrice;
    }
}
