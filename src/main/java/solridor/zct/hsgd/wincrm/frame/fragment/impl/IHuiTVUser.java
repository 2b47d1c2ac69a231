/*
 * Callbacks for a user list screen. Each page delivers both the new rows and the running total,
 * and a null keyword marks the follow and fan lists. Emptiness, end of data, a finished follow
 * action and errors each have their own call, and requestComplete lets the view end its loading
 * state.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 用户列表(关注、粉丝、按昵称搜索)
 */
public interface IHuiTVUser extends IShareWinWeakReferenceHelper {
    void requestComplete();

    /**
     * @param keyword  搜索的昵称，关注和粉丝列表为null
     * @param pageRows 本页
     * @param allRows  累计的全部
     */
    void showListData(String keyword, List<UserPojo> pageRows, List<UserPojo> allRows);

    void ifShowDataNull(boolean empty);

    void showError(String msg);

    /**
     * 关注或取消关注成功，行上的关注标志已更新
     */
    void followSuccess();

    void handleNoMoreData();
}
