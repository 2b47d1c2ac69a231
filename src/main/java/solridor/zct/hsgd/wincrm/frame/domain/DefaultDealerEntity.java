/*
 * Holds one stored default-dealer row: a dealer id for a brand code, a synced flag, and an
 * auto-incremented key.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import android.support.annotation.Keep;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * 默认经销商
 */
@Keep
public class DefaultDealerEntity {
    @DBPrimaryKey(isAutoAdd = true)
    public int id;
    public String brandCode;
    public String dealerId;
    public int synced;

}
