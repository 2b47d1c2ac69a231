/*
 * Base activity that registers itself with WinFragmentActivityManager for its lifetime, reports
 * page and click statistics, and owns one lazily created progress dialog that can be shown or
 * hidden from any thread. Activity and permission results whose request codes have none of the
 * high 16 bits set are pushed down the whole fragment tree. Back presses go first to visible
 * fragments, innermost and newest first, and the default handling runs only if none of them
 * consumes the press.
 */
package zct.hsgd.wingui.winactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 页面基类：页面与点击统计、共用的进度框、对话框，以及把结果、权限结果和返回键转给所含的Fragment
 */
public class WinStatBaseActivity extends FragmentActivity implements IActivityProgressDialog {
    private static final int DELAY_FINISH_TIME = 300;
    // 由Fragment自身startActivityForResult发起的请求码带有Fragment索引(高16位)
    private static final int FRAGMENT_REQUEST_MASK = 0xffff0000;
    private ProgressDialog mProgressDialog;
    private IPermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinFragmentActivityManager.add(this);
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so no dialog stays attached to a destroyed page;
        // onDestroy runs on the main thread, so the dismissal happens at once.
        hideProgressDialog();
        WinFragmentActivityManager.remove(this);
        super.onDestroy();
    }

    public WinDialog createDialog(WinDialogParam param) {
        return WinDialogHelper.create(this, param);
    }

    public void setPageInfo(String pageId, String srcPageId, String srcId, String pageName) {
        WinStatHelper.getInstance().addPageEvent(this, pageId, srcPageId, srcId, pageName);
    }

    public void addClickEvent(Context context, String eventId, String pageId, String srcId, String desc) {
        WinStatHelper.getInstance().addClickEvent(context, eventId, pageId, srcId, desc);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(getString(R.string.win_progress_loading));
    }

    public void showProgressDialog(final String msg) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A closing page gets no dialog, since a posted show may run after finish.
                if (isFinishing()) {
                    return;
                }
                // Created once and reused; later calls only replace the message.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WinStatBaseActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                mProgressDialog.setMessage(msg);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the dialog was never created or is already hidden.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 稍后关闭页面，让跳转先完成
     */
    public void delayFinish() {
        // Finishes 300 ms later on the main thread; each call schedules its own finish.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DELAY_FINISH_TIME);
    }

    /**
     * 所给权限码(见UtilsPermission)中有未获授权的
     */
    public boolean needPermission(int... codes) {
        return UtilsPermission.needPermission(this, codes);
    }

    /**
     * 页面自身发起的权限申请，其结果也交给listener
     */
    public void setPermissionListener(IPermissionListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops delivery.
        mPermissionListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, 0x00010005 has high bits set and is left to super; 5 goes to every visible
        // fragment, so each fragment must check the code itself.
        if ((requestCode & FRAGMENT_REQUEST_MASK) == 0) {
            dispatchActivityResult(getSupportFragmentManager().getFragments(), requestCode, resultCode, data);
        }
    }

    /**
     * 隐藏的Fragment(及其子Fragment)不是发起请求的页面，不转给它们
     */
    private static void dispatchActivityResult(List<Fragment> fragments, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragments) {
            // A hidden fragment is skipped along with its children; a visible one is called before
            // its children.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(fragment.getChildFragmentManager().getFragments(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode & FRAGMENT_REQUEST_MASK) == 0) {
            dispatchPermissionsResult(getSupportFragmentManager().getFragments(), requestCode, permissions, grantResults);
            if (mPermissionListener != null) {
                // The page's own listener is told after all fragments.
                mPermissionListener.onPermissionGranted(requestCode, permissions, grantResults);
            }
        }
    }

    private static void dispatchPermissionsResult(List<Fragment> fragments, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : fragments) {
            // Unlike activity results, hidden fragments also get permission results, because only
            // isAdded is checked.
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionsResult(fragment.getChildFragmentManager().getFragments(), requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackPressed(getSupportFragmentManager().getFragments())) {
            super.onBackPressed();
        }
    }

    /**
     * 从最内层的可见Fragment开始询问，任一消费了返回键即停止
     */
    private static boolean dispatchBackPressed(List<Fragment> fragments) {
        // Walks the list from the end, so the fragment added last is asked first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            // Children are asked before their parent, so the innermost visible fragment gets the
            // first chance.
            if (dispatchBackPressed(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
            // Only WinResBaseFragment instances can consume the press; other fragments are passed
            // over.
            if (fragment instanceof WinResBaseFragment && ((WinResBaseFragment) fragment).onActivityBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
