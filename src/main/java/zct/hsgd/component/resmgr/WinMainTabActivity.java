/*
 * Builds a tab bar from the child nodes of the main resource root, one equal-width text tab per
 * node, and swaps pages in a single fragment container. Each tab's fragment is created on first
 * show, tagged with its tree code, and afterwards only hidden or shown, so its state survives
 * switching. onCreate, tab clicks and onNewIntent all switch through showTab, which keeps mCurrent
 * and the tab colors in step. An incoming intent may choose the tab through EXTRA_TAB_INDEX.
 */
package zct.hsgd.component.resmgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.common.CitedImageBaseFragment;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 主界面：标签取自登录后服务器下发的资源树(根节点"main"的子节点)，
 * 每个标签是应用内页面(类名)或网页
 */
public class WinMainTabActivity extends WinStatBaseActivity {
    public static final String EXTRA_TAB_INDEX = "tab_index";
    private final List<TextView> mTabViews = new ArrayList<>();
    private List<ResourceObject> mTabs;
    /**
     * The value -1 means no tab has been shown yet, so the first showTab call is not skipped as a
     * repeat.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_main_tab);
        LinearLayout bar = (LinearLayout) findViewById(R.id.main_tab_bar);
        // This list is read once here, and the indexes used by showTab and EXTRA_TAB_INDEX follow
        // its order.
        mTabs = ResourceObject.getChildNodes(ResourceObjBase.ROOT_MAIN_TAB);
        int padding = UtilsScreen.dip2px(this, 12);
        for (int i = 0; i < mTabs.size(); i++) {
            // Each click listener captures its own final copy of the loop index.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(mTabs.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the bar.
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mTabViews.add(tab);
        }
        // This defaults to the first tab. An out-of-range index, or an empty tab list, shows
        // nothing because showTab ignores it.
        showTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes later getIntent calls see the new intent.
        setIntent(intent);
        // The fallback is mCurrent, which showTab treats as a no-op, so an intent without the
        // extra keeps the current tab.
        showTab(intent.getIntExtra(EXTRA_TAB_INDEX, mCurrent));
    }

    /**
     * 显示第index个标签，其余标签的页面隐藏
     */
    public void showTab(int index) {
        // This rejects invalid indexes and repeat taps; for example, tapping the tab already shown
        // does nothing.
        if (index < 0 || index >= mTabs.size() || index == mCurrent) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            // Pages are found by tree code, so tree codes must be unique among the tabs.
            Fragment fragment = manager.findFragmentByTag(mTabs.get(i).getTreeCode());
            if (i == index) {
                if (fragment == null) {
                    // The first visit creates and adds the page, and later visits reuse the same
                    // fragment.
                    transaction.add(R.id.main_tab_content, createTabFragment(mTabs.get(i)), mTabs.get(i).getTreeCode());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every tab's color is reset on each switch, so exactly one tab shows the selected
            // color.
            mTabViews.get(i).setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected
                    : R.color.main_tab_normal));
        }
        // commitNow applies the changes synchronously, so the lookup just below finds a fragment
        // added in this same transaction.
        transaction.commitNow();
        Fragment shown = manager.findFragmentByTag(mTabs.get(index).getTreeCode());
        // Only pages of this type are given their tab index.
        if (shown instanceof CitedImageBaseFragment) {
            ((CitedImageBaseFragment) shown).setCurrent(index);
        }
        mCurrent = index;
    }

    /**
     * A node with a page class name gets that fragment. Any other node gets a web content fragment
     * loading the node's url, and both receive the tree code.
     */
    private Fragment createTabFragment(ResourceObject tab) {
        Bundle args = new Bundle();
        args.putString(NaviTreecodeJump.EXTRA_TREE_CODE, tab.getTreeCode());
        if (tab.getPage() != null) {
            return Fragment.instantiate(this, tab.getPage(), args);
        }
        args.putString(WinCordovaHelper.EXTRA_CONTENT_DIR, NaviTreecodeJump.getPageUrl(tab.getUrl()));
        args.putString(WinCordovaHelper.EXTRA_CONTENT_TITLE, tab.getTitle());
        return Fragment.instantiate(this, WinCordovaHelper.getWebContentFragment().getName(), args);
    }
}
