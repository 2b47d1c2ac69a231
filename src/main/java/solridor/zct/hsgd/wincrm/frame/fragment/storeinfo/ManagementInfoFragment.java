package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 门店信息页面的基类，页面能力都来自WinResBaseFragment
 */
public class ManagementInfoFragment extends WinResBaseFragment {
}
