/*
 * Contract between RegisterGetInfoPresenter and its view: option lists by type, errors, and
 * completion.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * RegisterGetInfoPresenter的视图：选项列表的结果
 */
public interface IRegisterGetInfoImpl {
    /**
     * @param type  请求的列表，如"brandChannel"、"brandCatalog"
     * @param datas 选项
     */
    void showInfoSuccess(String type, List<WeelIml> datas);

    void showError(String error);

    /**
     * 成功或失败之后都会调用
     */
    void requestComplete();
}
