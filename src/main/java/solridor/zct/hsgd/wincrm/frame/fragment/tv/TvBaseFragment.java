package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 慧推页面的基类，子类自行创建视图
 */
public abstract class TvBaseFragment extends WinResBaseFragment {

    /**
     * 标签页/页面的标题
     */
    public abstract String getFragmentTitle();
}
