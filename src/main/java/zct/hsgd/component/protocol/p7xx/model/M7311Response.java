/*
 * Read-only model of one order placed on a store's behalf, as listed in protocol 7311's results.
 * Its preOrderNo is the value WinProtocol7312 needs to cancel it, and every field stays at its
 * default until populated.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.util.List;

/**
 * 替下单(协议7311的一项)：业务员替门店下的、待门店确认的订单
 */
public class M7311Response {
    private String preOrderNo;
    /**
     * Each product carries only an image address and a count, as an MProducts7311.
     */
    private List<MProducts7311> products;
    // 订单金额
    private double totalPrice;
    private long createTime;
    // 订单标签图片
    private String preOrderImage;
    // 下单的业务员
    private String srName;
    private String srMobile;

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public List<MProducts7311> getProducts() {
        return products;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPreOrderImage() {
        return preOrderImage;
    }

    public String getSrName() {
        return srName;
    }

    public String getSrMobile() {
        return srMobile;
    }
}
