package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.content.Intent;

import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;

import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 零售商页面入口
 */
public class MallRetailSalerManager {

    private MallRetailSalerManager() {
    }

    /**
     * 注册成功后完善门店信息
     */
    public static void registerConfigPage(Activity activity) {
        NaviEngine.doJumpForward(activity, new Intent(activity, WinImproveInfoFragment.class));
    }
}
