/*
 * Callbacks for the feed of videos from followed users: a result pojo with a showType telling the
 * first page from load-more, an error message, and onReqComplete.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 关注的人发布的视频
 */
public interface IHuiTvAttImpl extends IShareWinWeakReferenceHelper {
    void onReqComplete();

    /**
     * @param showType "1" 第一页，"3" 更多
     */
    void showFollowList(HomeFollowPojo pojo, String showType);

    void onError(String msg);
}
