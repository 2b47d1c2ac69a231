package zct.hsgd.wincrm.frame.mall;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 商城页面的基类，页面能力都来自WinResBaseFragment
 */
public class MallBaseFragment extends WinResBaseFragment {
}
