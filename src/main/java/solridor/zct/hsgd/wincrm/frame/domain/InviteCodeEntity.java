/*
 * Stores one user's invite code as a database row under an auto-incremented key.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import android.support.annotation.Keep;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

@Keep
public class InviteCodeEntity {
    @DBPrimaryKey(isAutoAdd = true)
    public int id;
    public String userId;
    public String inviteCode;//邀请码
}
