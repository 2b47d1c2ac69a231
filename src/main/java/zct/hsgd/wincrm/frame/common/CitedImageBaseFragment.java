/*
 * Base for main-screen tab fragments that take their title from mTitle and hide the back button.
 */
package zct.hsgd.wincrm.frame.common;

import android.view.View;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 主界面标签页的基类：标题为资源树节点的标题，没有返回键
 */
public class CitedImageBaseFragment extends WinResBaseFragment {

    @Override
    public void onInitTitleBar() {
        // The parent runs first so the title and back-button setting made here win.
        super.onInitTitleBar();
        mTitleBarView.setTitle(mTitle);
        mTitleBarView.setBackBtnVisiable(View.GONE);
    }

    /**
     * 主界面显示本标签时调用，position为标签的序号
     */
    public void setCurrent(int position) {
    }
}
