/*
 * Base class for page fragments. A subclass calls setContentView in onCreateView; that wraps its
 * layout under a TitleBarView in a vertical LinearLayout and stores it as the root the base
 * onCreateView returns. onCreate resolves the resource-tree node from the tree code in the
 * arguments, or else from the host Intent. onViewCreated then calls onInitTitleBar, initFragment
 * and onResourceDownloadSuccess, in that order. Dialog, progress, result and finish calls go to
 * the host activity, and statistics go to WinStatHelper. Protocol callbacks are wrapped by a
 * WinWeakReferenceHelper that is told about onDestroy.
 */
package zct.hsgd.component.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 页面Fragment基类：setContentView生成"标题栏+内容"，协议回调随页面销毁失效，
 * 对话框、进度框、统计和结果交给宿主页面
 */
public abstract class WinResBaseFragment extends Fragment implements IShareWinWeakReferenceHelper {
    /**
     * Null when the host is not a WinStatBaseActivity. The progress methods then do nothing, while
     * createDialog needs such a host.
     */
    protected WinStatBaseActivity mActivity;
    protected LayoutInflater mInflater;
    protected TitleBarView mTitleBarView;
    protected View mFragmentView;
    protected IWinUserManager mUserMgr;
    protected IWinUserInfo mUserInfo;
    // 打开本页面的资源树节点及其标题
    protected ResourceObject mResObj;
    protected String mTitle;
    private View mRootView;
    private final WinWeakReferenceHelper mWeakReferenceHelper = new WinWeakReferenceHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WinStatBaseActivity) {
            mActivity = (WinStatBaseActivity) context;
        }
        mInflater = LayoutInflater.from(context);
        mUserMgr = WinUserManagerHelper.getUserManager(context);
        // Read once on attach, so it reflects the user at that moment.
        mUserInfo = mUserMgr.getUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tree code in the fragment's arguments wins; the host Intent is consulted only when the
        // arguments lack one.
        String treeCode = getArguments() != null ? getArguments().getString(NaviTreecodeJump.EXTRA_TREE_CODE) : null;
        if (treeCode == null && getIntent() != null) {
            treeCode = getIntent().getStringExtra(NaviTreecodeJump.EXTRA_TREE_CODE);
        }
        // With no tree code found, mResObj and mTitle stay null.
        mResObj = treeCode == null ? null : ResourceObject.getResourceObject(treeCode);
        if (mResObj != null) {
            mTitle = mResObj.getTitle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the subclass did not call setContentView first. The fragment then has no view,
        // and onViewCreated with its three hooks does not run.
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the three hooks once per created view, always in this order, so initFragment sees
        // the title bar already set up.
        onInitTitleBar();
        initFragment();
        onResourceDownloadSuccess();
    }

    public void setContentView(int layoutResId) {
        setContentView(layoutResId, null);
    }

    public void setContentView(int layoutResId, ViewGroup root) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitleBarView = new TitleBarView(getActivity());
        layout.addView(mTitleBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Passing a parent with attachToRoot false lets the layout's own root LayoutParams be read
        // without attaching it. It is then added with height 0 and weight 1 so it fills the space
        // under the title bar.
        mFragmentView = mInflater.inflate(layoutResId, root != null ? root : layout, false);
        layout.addView(mFragmentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mRootView = layout;
    }

    public View findViewById(int id) {
        // getView() is still null until onCreateView returns, so searching mRootView first lets
        // subclasses look up views right after setContentView.
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    protected void initFragment() {
    }

    public void onInitTitleBar() {
    }

    /**
     * 打开本页面的资源树节点已取得(mResObj；不经树编码打开时为null)
     */
    protected void onResourceDownloadSuccess() {
    }

    public boolean onActivityBackPressed() {
        return false;
    }

    public Intent getIntent() {
        // Null while detached from an activity.
        return getActivity() == null ? null : getActivity().getIntent();
    }

    public Context getApplicationContext() {
        // Requires an attached fragment, because getActivity() is used here without a null check;
        // the same holds for setResult, runOnUiThread and finish.
        return getActivity().getApplicationContext();
    }

    public void showProgressDialog() {
        if (mActivity != null) {
            mActivity.showProgressDialog();
        }
    }

    public void showProgressDialog(String msg) {
        if (mActivity != null) {
            mActivity.showProgressDialog(msg);
        }
    }

    public void hideProgressDialog() {
        if (mActivity != null) {
            mActivity.hideProgressDialog();
        }
    }

    public WinDialog createDialog(WinDialogParam param) {
        return mActivity.createDialog(param);
    }

    public void addClickEvent(Context context, String eventId, String pageId, String srcId, String desc) {
        WinStatHelper.getInstance().addClickEvent(context, eventId, pageId, srcId, desc);
    }

    public void addClickEvent(String eventId, String pageId, String srcId, String desc) {
        WinStatHelper.getInstance().addClickEvent(eventId, pageId, srcId, desc);
    }

    public void setPageInfo(String pageId, String srcPageId, String srcId, String pageName) {
        WinStatHelper.getInstance().addPageEvent(getActivity(), pageId, srcPageId, srcId, pageName);
    }

    public IOnResultCallback getWRP(IOnResultCallback callback) {
        // All getWRP variants delegate to the one helper, so every callback wrapped here is tied
        // to the lifecycle ended in onDestroy.
        return mWeakReferenceHelper.getWRP(callback);
    }

    public <T> IProtocolCallback<T> getWRP(IProtocolCallback<T> callback) {
        return mWeakReferenceHelper.getWRP(callback);
    }

    public Object getWRP(Object callback) {
        return mWeakReferenceHelper.getWRP(callback);
    }

    public IOnResultCallback getWRPFromField(IOnResultCallback callback) {
        return mWeakReferenceHelper.getWRPFromField(callback);
    }

    public <T> IProtocolCallback<T> getWRPFromField(IProtocolCallback<T> callback) {
        return mWeakReferenceHelper.getWRPFromField(callback);
    }

    public void removeStrongReference(Object callback) {
        mWeakReferenceHelper.removeStrongReference(callback);
    }

    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    public void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Notifies the helper before the base teardown, so wrapped callbacks are released as the
        // page goes away.
        mWeakReferenceHelper.onDestroy();
        super.onDestroy();
    }
}
