/*
 * Holds the parent code shared by the main tab nodes and builds the Intent that opens the tab
 * activity.
 */
package zct.hsgd.component.resmgr.object;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.component.resmgr.WinMainTabActivity;

public class ResourceObjBase {
    // 主界面各标签所在的根节点
    public static final String ROOT_MAIN_TAB = "main";

    /**
     * 应用的主界面(标签页)
     */
    public static Intent getMainTabIntent(Activity activity) {
        return new Intent(activity, WinMainTabActivity.class);
    }
}
