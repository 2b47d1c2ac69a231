package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginOrRegistertMainFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * 启动页：未登录时打开登录注册主页面，已登录时进入主界面
 */
public class WinRetailStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WinUserManagerHelper.getUserManager(this).getUserInfo() == null) {
            NaviEngine.doJumpForward(this, new Intent(this, RetailSalerLoginOrRegistertMainFragment.class));
        } else {
            NaviEngine.doJumpForward(this, ResourceObjBase.getMainTabIntent(this));
        }
        finish();
    }
}
