/*
 * Response carrying one page of brands for request 67101, each with a code, name and logo image.
 * Only getters exist, and nothing here assigns the fields.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.util.List;

/**
 * 67101应答：一页品牌
 */
public class M67101Response {
    /**
     * This is null until it is populated.
     */
    private List<BrandDetail> brandData;

    public List<BrandDetail> getBrandData() {
        return brandData;
    }

    /**
     * 品牌：编码、名称和标志图片
     */
    public static class BrandDetail {
        private String brandCode;
        private String brandName;
        private String brandLogo;

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandLogo() {
            return brandLogo;
        }
    }
}
