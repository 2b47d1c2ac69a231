/*
 * Read-only search reply. prodCategoriesList may be absent when the search was filtered by
 * category, so check it before building the filter.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import java.util.List;

/**
 * 搜索商品的应答：一页商品和(不按分类筛选时)分类
 */
public class WinProdSearchEntity {
    /**
     * This is one page of offers, each a WinProdInfoEntity.
     */
    private List<WinProdInfoEntity> prodInfoList;
    private List<WinProdCategoriesEntity> prodCategoriesList;

    public List<WinProdInfoEntity> getProdInfoList() {
        return prodInfoList;
    }

    public List<WinProdCategoriesEntity> getProdCategoriesList() {
        return prodCategoriesList;
    }
}
