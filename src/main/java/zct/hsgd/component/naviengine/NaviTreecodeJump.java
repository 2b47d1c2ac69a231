/*
 * Resolves a resource-tree code to a ResourceObject and either opens the matching screen or, when
 * a LoadCallback is given, only reports the lookup result. The static helpers and the instance
 * doJump overloads all funnel into jump. jump builds the Intent through getIntent, attaches the
 * caller's Bundle and, for web nodes, appends that bundle to the address. It then starts the
 * screen through NaviEngine, with or without a request code. getIntent chooses an in-app activity
 * by class name when the node has a page, and otherwise a web content screen whose address comes
 * from getPageUrl.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.resmgr.WinMainTabActivity;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 按资源树编码打开页面：节点给出应用内页面(类名)或网页地址
 */
public class NaviTreecodeJump {
    public static final String EXTRA_TREE_CODE = "treecode";
    public static final String EXTRA_BUNDLE = "bundledata";
    /**
     * Sentinel meaning no result is expected; jump then uses doJumpForward instead of the result
     * variant.
     */
    private static final int NO_REQUEST = -1;
    private final Activity mActivity;
    /**
     * When non-null, jump stops after the lookup and never builds or starts an Intent.
     */
    private final LoadCallback mCallback;

    public NaviTreecodeJump(Activity activity) {
        this(activity, null);
    }

    /**
     * 带回调时只解析树编码，把结果交给回调
     */
    public NaviTreecodeJump(Activity activity, LoadCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * Static shortcut that builds a callback-free instance, so the node is opened rather than
     * reported.
     */
    public static void doJump(Activity activity, Bundle bundle, String treeCode) {
        new NaviTreecodeJump(activity).jump(treeCode, bundle, NO_REQUEST);
    }

    public static void jumpByTreecode(Activity activity, String treeCode) {
        doJump(activity, null, treeCode);
    }

    public void doJump(String treeCode) {
        jump(treeCode, null, NO_REQUEST);
    }

    public void doJump(String treeCode, int requestCode) {
        jump(treeCode, null, requestCode);
    }

    /**
     * 回到主界面的第tabIndex个标签
     */
    public void toMainActivity(int tabIndex) {
        Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
        intent.putExtra(WinMainTabActivity.EXTRA_TAB_INDEX, tabIndex);
        // CLEAR_TOP together with SINGLE_TOP brings an existing main tab activity forward with the
        // new tab index instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    private void jump(String treeCode, Bundle bundle, int requestCode) {
        // Null for an unknown code; both the callback branch and the Intent branch below handle
        // that.
        ResourceObject obj = ResourceObject.getResourceObject(treeCode);
        if (mCallback != null) {
            if (obj == null) {
                mCallback.onLoadFailed();
            } else {
                mCallback.onLoadDone(obj, requestCode);
            }
            return;
        }
        // getIntent is skipped for a null node; a null Intent from either path ends in the
        // not-found toast.
        Intent intent = obj == null ? null : getIntent(mActivity, obj);
        if (intent == null) {
            WinToast.show(mActivity, R.string.treecode_not_found);
            return;
        }
        if (bundle != null) {
            // Replaces the node's own bundle that getIntent stored under the same key.
            intent.putExtra(EXTRA_BUNDLE, bundle);
            // Only web nodes, which have no page class, get the bundle merged into their address.
            if (obj.getPage() == null) {
                // 网页节点：参数(空值除外)带在地址上
                Uri.Builder url = Uri.parse(intent.getStringExtra(WinCordovaHelper.EXTRA_CONTENT_DIR)).buildUpon();
                // Example: the address x?userId=7 with bundle {a=1, b=null} becomes
                // x?userId=7&a=1; String.valueOf turns non-string values into text.
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) != null) {
                        url.appendQueryParameter(key, String.valueOf(bundle.get(key)));
                    }
                }
                // Writes the expanded address back over the one getIntent stored.
                intent.putExtra(WinCordovaHelper.EXTRA_CONTENT_DIR, url.build().toString());
            }
        }
        // NO_REQUEST (-1) selects a plain start; any other value is passed on as the request code.
        if (requestCode == NO_REQUEST) {
            NaviEngine.doJumpForward(mActivity, intent);
        } else {
            NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
        }
    }

    /**
     * 节点对应的Intent：应用内页面带上树编码和节点的参数，网页节点打开网页页面
     */
    public static Intent getIntent(Context context, ResourceObject obj) {
        // A page class name wins over a URL when both are set.
        if (obj.getPage() != null) {
            try {
                // Class.forName needs a fully qualified name; the tree code and the node's own
                // bundle travel as extras.
                return new Intent(context, Class.forName(obj.getPage())).putExtra(EXTRA_TREE_CODE, obj.getTreeCode())
                        .putExtra(EXTRA_BUNDLE, obj.getBundle());
            } catch (ClassNotFoundException e) {
                // A missing class is logged and treated like an unknown node, so jump shows the
                // not-found toast.
                WinLog.e(e);
                return null;
            }
        }
        // With neither a page nor a URL, no screen can be opened.
        if (obj.getUrl() == null) {
            return null;
        }
        return new Intent(context, WinCordovaHelper.getWebContentFragment())
                .putExtra(WinCordovaHelper.EXTRA_CONTENT_DIR, getPageUrl(obj.getUrl()))
                .putExtra(WinCordovaHelper.EXTRA_CONTENT_TITLE, obj.getTitle());
    }

    /**
     * 服务器上的网页地址，带上当前用户
     */
    public static String getPageUrl(String url) {
        // Addresses starting with "http", which includes https, are used as they are; any other
        // address is prefixed with the navigation server address.
        String full = url.startsWith("http") ? url : NaviHelper.getNavieAddress() + url;
        IWinUserInfo user = WinUserManagerHelper.getUserManager(null).getUserInfo();
        // With a user, userId is appended with "&" when the address already has a query and "?"
        // otherwise, e.g. x?t=1 becomes x?t=1&userId=5; with no user the address is returned
        // unchanged.
        return user == null ? full : full + (full.contains("?") ? "&" : "?") + "userId=" + user.getId();
    }
}
