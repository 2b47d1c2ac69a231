/*
 * Hosts one Fragment whose class name comes from the NaviEngine.EXTRA_FRAGMENT_CLASS extra. The
 * fragment gets all of the Intent's extras as its arguments and sits inside a FrameLayout built in
 * code.
 */
package zct.hsgd.component.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import zct.hsgd.component.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 承载Fragment页面的通用页面：创建Intent中指定的Fragment，Intent的extras作为其参数
 */
public class WinFragmentHostActivity extends WinStatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.win_fragment_container);
        setContentView(container);
        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            String fragmentClass = getIntent().getStringExtra(NaviEngine.EXTRA_FRAGMENT_CLASS);
            Fragment fragment = Fragment.instantiate(this, fragmentClass, getIntent().getExtras());
            // commitNow attaches the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.win_fragment_container, fragment).commitNow();
        }
    }
}
