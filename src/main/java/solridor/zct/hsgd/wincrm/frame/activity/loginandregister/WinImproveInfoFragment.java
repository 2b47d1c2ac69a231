package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import zct.hsgd.component.common.WinResBaseFragment;

public class WinImproveInfoFragment extends WinResBaseFragment {}
