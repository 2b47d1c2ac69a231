/*
 * Routes the launch and shows no layout of its own. It opens the login/register page when no user
 * is stored or when the main-tab resource node has no children. Otherwise it opens the main-tab
 * intent. Either way it finishes itself.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginOrRegistertMainFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * 启动页：未登录(或注册后还没有登录过，没有资源树)时打开登录注册主页面，已登录时进入主界面
 */
public class WinRetailStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WinUserManagerHelper.getUserManager(this).getUserInfo() == null
                || ResourceObject.getChildNodes(ResourceObjBase.ROOT_MAIN_TAB).isEmpty()) {
            NaviEngine.doJumpForward(this, new Intent(this, RetailSalerLoginOrRegistertMainFragment.class));
        } else {
            NaviEngine.doJumpForward(this, ResourceObjBase.getMainTabIntent(this));
        }
        // Finishing right after forwarding keeps this activity off the back stack, so Back from
        // the next page does not return here.
        finish();
    }
}
