/*
 * Callbacks for a music page. Its info arrives separately from its videos. The first page delivers
 * the whole list as adapter items, while load-more delivers the new page as CommonVideoPojo plus
 * the accumulated list. handleNoMoreData marks the end; onError and onReqComplete close a request.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 音乐页面：音乐信息和使用它的视频
 */
public interface IHuiTvCommMusicImpl extends IShareWinWeakReferenceHelper {
    void onReqComplete();

    void onError(String errorMsg);

    void showMusicInfo(MusicCommonDataPojo pojo);

    /**
     * 第一页(或刷新)后的全部视频
     */
    void showFirstPageList(List<ITvListAdapterIml> list);

    /**
     * 加载更多：本页视频和累计的全部视频
     */
    void showAllMusicTvList(List<CommonVideoPojo> list, List<ITvListAdapterIml> tvlist);

    void handleNoMoreData();
}
