/*
 * Contract between the replace-order presenter and its page: the fetched list and the progress
 * dialog.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 替下单列表页面：OrderNewPresenter的结果
 */
public interface IOrderNewImpl extends IShareWinWeakReferenceHelper {
    /**
     * 替下单列表已取得(取消一单后也重新取得)
     */
    void getReplaceOrdersSuccess(List<M7311Response> orders);

    void showProgressDialog();

    void hideProgressDialog();
}
