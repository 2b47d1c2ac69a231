package zct.hsgd.component.protocol.p7xx.model;

/**
 * 订单(协议731的订单项)
 */
public class M731Response {
    // 订单来源："hph002" 标准渠道，"hdh001" 经销商渠道，"HDHTHD" 经销商销退
    public String orderSource;
    // 支付方式代码
    public String payInfo;
    // 到货日期(毫秒文本)，空表示未到货
    public String arrivalDate;
    // 0 未支付，1 已支付，其它为线下
    public int onlinePayStatus;
}
