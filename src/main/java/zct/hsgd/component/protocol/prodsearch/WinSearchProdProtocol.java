/*
 * Calls the "searchProd" endpoint with a RequestPara filled in by the caller and decodes one
 * WinProdSearchEntity.
 */
package zct.hsgd.component.protocol.prodsearch;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;

/**
 * 搜索商品：按关键字和分类编码(逗号分隔，空为全部)，默认或按销量排序，分页；
 * 应答一页商品，不按分类筛选时另带关键字下商品的分类
 */
public class WinSearchProdProtocol extends NewProtocolBase<WinProdSearchEntity> {
    public static class RequestPara {
        public String mCatCode;
        /**
         * Paging values are text and are sent as set, with no default applied here.
         */
        public String mPageNo;
        public String mPageSize;
        public String mProdName;
        // 0 默认，1 销量
        public int mSortType;
        /**
         * Organisation and user ids also go into the request and are sent as null if never filled.
         */
        public String mOrgId;
        public String mUserId;
    }

    public WinSearchProdProtocol(RequestPara para) {
        super("searchProd", para, WinProdSearchEntity.class);
    }
}
