/*
 * Response model for the brand catalog list, where each entry pairs a catalog code with its
 * display name. Only getters exist, and nothing here assigns the fields.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌大分类列表
 */
public class M67100Response {
    private List<SBrandCatalogVo> brandCatalogList;

    public List<SBrandCatalogVo> getBrandCatalogList() {
        return brandCatalogList;
    }

    /**
     * 品牌大分类：编码和名称
     */
    public static class SBrandCatalogVo implements Serializable {
        /**
         * This is the code a caller sends as the brand catalog in request 67101.
         */
        private String brandCatalog;
        private String brandCatalogName;

        public String getBrandCatalog() {
            return brandCatalog;
        }

        public String getBrandCatalogName() {
            return brandCatalogName;
        }
    }
}
