/*
 * Callbacks for a topic page, shaped like the music page's. Topic info arrives on its own. The
 * first page comes as the full adapter list, and load-more brings the page's videos together with
 * the accumulated list. There is also an end-of-data signal, an error message and onReqComplete.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 话题页面：话题信息和其下的视频
 */
public interface IHuiTvCommTopicImpl extends IShareWinWeakReferenceHelper {
    void onReqComplete();

    void onError(String result);

    void showTopicInfo(TopicCommonVideosPojo data);

    void showFirstPageList(List<ITvListAdapterIml> list);

    void showAllTopicTvList(List<CommonVideoPojo> list, List<ITvListAdapterIml> tvlist);

    void handleNoMoreData();
}
