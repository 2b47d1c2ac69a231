/*
 * Plain public fields hold the counts as text, so parse them before doing any arithmetic.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 一个订单列表筛选(order_check/order_checked/order_finish)下的订单数，731应答的orderCounts中一项
 */
public class M731OrderCountResponse {
    public String orderStatus;
    // 订单总数
    public String orderTotalCount;
    // 其中的新订单数
    public String orderNewCount;
}
