package solridor.zct.hsgd.wincrm.frame.domain;

/**
 * 按品类筛选的商品结果(搜索页不取，只作回调参数类型)
 */
public class KindProdEntity {
}
