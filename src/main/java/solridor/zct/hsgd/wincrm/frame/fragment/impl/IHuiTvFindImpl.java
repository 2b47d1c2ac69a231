/*
 * Callbacks for a TV tab page. The first page or a refresh delivers banners together with all
 * videos. Load-more delivers the new page plus the accumulated list. handleNoMoreData marks the
 * end, and onError and onReqComplete close a request.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 标签页：轮播和视频
 */
public interface IHuiTvFindImpl extends IShareWinWeakReferenceHelper {
    void onReqComplete();

    void onError(String result);

    /**
     * 第一页(或刷新)：轮播和全部视频
     */
    void showFindAllList(List<BannerVideoPojo> bannerList, List<ITvListAdapterIml> list);

    /**
     * 加载更多：本页视频和累计的全部视频
     */
    void showFindVideoList(List<CommonVideoPojo> list, List<ITvListAdapterIml> tvlist);

    void handleNoMoreData();
}
