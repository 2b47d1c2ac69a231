/*
 * Central page navigation. doJumpForward and doJumpForwardWithResult pass the Intent through
 * toActivityIntent, which checks the target class: a Fragment is opened inside
 * WinFragmentHostActivity with its class name in EXTRA_FRAGMENT_CLASS, and anything else starts as
 * given. The other methods build on this by adding an animation, closing the current page, or
 * opening the dial screen.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 页面跳转：Intent指向Activity时直接启动，指向Fragment时在WinFragmentHostActivity中打开
 */
public class NaviEngine {
    /**
     * Key under which the Fragment's class name travels to the host Activity.
     */
    public static final String EXTRA_FRAGMENT_CLASS = "navi_fragment_class";
    public static final int NAVI_ANIMATION_NONE = 0;

    private NaviEngine() {
    }

    /**
     * Fragment的Intent换成宿主页面的Intent，extras原样保留
     */
    public static Intent toActivityIntent(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit Intents, which have no component, are returned untouched.
        if (component == null) {
            return intent;
        }
        try {
            Class<?> clazz = Class.forName(component.getClassName());
            // The check is against the support-library Fragment type imported here.
            if (Fragment.class.isAssignableFrom(clazz)) {
                // Copies the Intent, so the caller's Intent keeps its Fragment target; extras,
                // flags and data come along in the copy.
                Intent host = new Intent(intent);
                host.setClass(context, WinFragmentHostActivity.class);
                host.putExtra(EXTRA_FRAGMENT_CLASS, clazz.getName());
                return host;
            }
        } catch (ClassNotFoundException e) {
            // An unknown class name is logged, and the Intent is returned as it was.
            WinLog.e(e);
        }
        return intent;
    }

    public static void doJumpForward(Activity activity, Intent intent) {
        doJumpForward(activity, intent, NAVI_ANIMATION_NONE);
    }

    /**
     * @param animation 非0时使用切换动画
     */
    public static void doJumpForward(Activity activity, Intent intent, int animation) {
        activity.startActivity(toActivityIntent(activity, intent));
        // Any non-zero value selects the same fade in and fade out pair; the number itself is not
        // otherwise used.
        if (animation != NAVI_ANIMATION_NONE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 结果回到activity的onActivityResult，再转给其中的Fragment
     */
    public static void doJumpForwardWithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(toActivityIntent(activity, intent), requestCode);
    }

    /**
     * 打开目标后关闭当前页面
     */
    public static void doJumpForwardDelayFinish(Activity activity, Intent intent) {
        doJumpForward(activity, intent);
        // A WinStatBaseActivity closes through delayFinish; any other Activity finishes right
        // after the start call.
        if (activity instanceof WinStatBaseActivity) {
            ((WinStatBaseActivity) activity).delayFinish();
        } else {
            activity.finish();
        }
    }

    /**
     * 关闭当前页面，已设置的结果交给上一页面
     */
    public static void doJumpBack(Activity activity) {
        activity.finish();
    }

    public static void doJumpToCallPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call; phone "123" gives
        // tel:123.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
