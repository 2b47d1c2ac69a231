/*
 * Callbacks for the TV home tabs: the channel tags arrive in one pojo, or an error message does,
 * and onReqComplete follows.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 惠TV首页：频道标签
 */
public interface IHuiTvTabImpl extends IShareWinWeakReferenceHelper {
    void onReqComplete();

    void onTabTags(TabTagPojo pojo);

    void onError(String msg);
}
