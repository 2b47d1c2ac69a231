/*
 * Callbacks for the TV search page: saved history as ProductHistoryEntity rows, a list of hot
 * topics, and an error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 惠TV搜索页面：搜索历史和热门话题
 */
public interface IHuiTvSearchImpl extends IShareWinWeakReferenceHelper {
    void showHistoryFromDb(List<ProductHistoryEntity> histories);

    void showHotTopics(List<TopicPojo> topics);

    void errorMsg(String msg);
}
