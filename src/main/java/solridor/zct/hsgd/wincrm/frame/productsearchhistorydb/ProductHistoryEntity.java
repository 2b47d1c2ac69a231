/*
 * One search-history row. ProductHistoryManager maps each field to a table column, and dataId is
 * the primary key, so adding an entity whose dataId already exists replaces that row.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * 一条搜索历史：搜索的文字、所属的键(mDealerId)、更新时间(毫秒文本)，dataId唯一
 */
public class ProductHistoryEntity {
    private String mName;
    private String mDealerId;
    /**
     * Stored in an INTEGER column and read back as text; the newest-first order of searchHistory
     * sorts on it.
     */
    private String mUpdatetime;
    @DBPrimaryKey
    private String dataId;

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmDealerId() {
        return mDealerId;
    }

    public void setmDealerId(String dealerId) {
        mDealerId = dealerId;
    }

    public String getmUpdatetime() {
        return mUpdatetime;
    }

    public void setmUpdatetime(String updatetime) {
        mUpdatetime = updatetime;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
