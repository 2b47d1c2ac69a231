package solridor.zct.hsgd.wincrm.frame.activity;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 新建收货地址页面：地区选择页(标记"newAddress")把所选地区交回此页面
 */
public class RetailSalerAdressNewFragment extends WinResBaseFragment {
}
