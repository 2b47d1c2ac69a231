/*
 * One sales unit of a product. M731Response parses unitDiscountPrice and treats invalid text as 0.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 商品的一个销售单位及其价格
 */
public class ProductUnity {
    // "1" 主单位
    public String isMaster;
    public String unitName;
    public String unitDiscountPrice;
    // 首单价，0表示无
    private double prodFirstPrice;

    public double getProdFirstPrice() {
        return prodFirstPrice;
    }
}
