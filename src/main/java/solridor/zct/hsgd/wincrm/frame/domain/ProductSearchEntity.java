/*
 * One stored product search, keyed by the search text itself, with the searching user and time.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import android.support.annotation.Keep;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

@Keep
public class ProductSearchEntity {
    @DBPrimaryKey
    public String searchKey;
    public String searchUserId;
    public String searchTime;
}
