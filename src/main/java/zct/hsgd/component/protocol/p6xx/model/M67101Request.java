/*
 * Write-only request for one page of brands in a catalog: the brandCataLog code, a page number and
 * a page size, each of which stays null or 0 if never set.
 */
package zct.hsgd.component.protocol.p6xx.model;

/**
 * 67101请求：品牌大分类编码和页码
 */
public class M67101Request {
    private String brandCataLog;
    private int pageNo;
    private int pageSize;

    public void setBrandCataLog(String brandCataLog) {
        this.brandCataLog = brandCataLog;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
