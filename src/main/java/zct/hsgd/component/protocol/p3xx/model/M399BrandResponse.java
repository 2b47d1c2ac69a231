package zct.hsgd.component.protocol.p3xx.model;

/**
 * 399应答：筛选用的品牌(搜索页不取，只作回调参数类型)
 */
public class M399BrandResponse {
}
