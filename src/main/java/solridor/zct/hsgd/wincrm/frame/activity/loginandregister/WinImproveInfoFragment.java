/*
 * Hosts the improve-info steps as child fragments, one visible at a time. showStep hides the
 * current step and shows or creates the target, while showFragmentByIndex also pushes the current
 * step onto mHistory so back can return to it. The current step and the history are saved as one
 * int array and restored in onCreate, and initFragment shows step 0 only when nothing was
 * restored.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep1Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep2Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep4Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep5Fragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 完善信息：各步骤是本页面的子页面，按序号切换(显示一个，隐藏其余)，返回时回到之前显示的步骤
 */
public class WinImproveInfoFragment extends WinResBaseFragment {
    // 步骤的序号即其在数组中的位置：0基本信息、1门店照片、2身份证、4邀请人；3不在本流程中
    private static final Class<?>[] STEPS = {WinImproveInfoStep1Fragment.class, WinImproveInfoStep2Fragment.class,
            WinImproveInfoStep4Fragment.class, null, WinImproveInfoStep5Fragment.class};
    /**
     * Each step fragment is tagged with this prefix plus its index, e.g. "improve_info_step2",
     * which is how showStep finds it again.
     */
    private static final String TAG_STEP = "improve_info_step";
    private static final String KEY_STEPS = "improve_info_steps";
    // 之前显示过的步骤，最近的在前
    private final Deque<Integer> mHistory = new ArrayDeque<>();
    /**
     * -1 means no step has been shown yet.
     */
    private int mCurrent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面重建时子页面由FragmentManager恢复，这里恢复显示着的步骤和返回顺序
        if (savedInstanceState != null) {
            int[] steps = savedInstanceState.getIntArray(KEY_STEPS);
            // steps[0] is the current step; the rest is the history, most recent first, appended
            // in that order so the deque matches the one that was saved.
            mCurrent = steps[0];
            for (int i = 1; i < steps.length; i++) {
                mHistory.add(steps[i]);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Example: current 4 with history 2, 1, 0 is saved as [4, 2, 1, 0].
        int[] steps = new int[mHistory.size() + 1];
        steps[0] = mCurrent;
        int i = 1;
        for (int step : mHistory) {
            steps[i++] = step;
        }
        outState.putIntArray(KEY_STEPS, steps);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_win_improve_info);
        // 标题栏由各步骤自己显示
        mTitleBarView.setVisibility(View.GONE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        if (mCurrent < 0) {
            // Called directly rather than through showFragmentByIndex, so this first step puts no
            // -1 into the history.
            showStep(0);
        }
    }

    /**
     * 显示序号为index的步骤，当前步骤记入返回顺序
     */
    public void showFragmentByIndex(int index) {
        // Selecting the step that is already shown adds no history entry.
        if (index == mCurrent) {
            return;
        }
        mHistory.push(mCurrent);
        showStep(index);
    }

    private void showStep(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentByTag(TAG_STEP + mCurrent);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = manager.findFragmentByTag(TAG_STEP + index);
        if (next == null) {
            // A step is created once; afterwards it is only shown and hidden, so its input stays.
            next = Fragment.instantiate(getActivity(), STEPS[index].getName());
            transaction.add(R.id.fl_improve_info_content, next, TAG_STEP + index);
        } else {
            transaction.show(next);
        }
        // Committed immediately so the fragments match mCurrent as soon as this returns.
        transaction.commitNowAllowingStateLoss();
        mCurrent = index;
    }

    /**
     * 回到之前显示的步骤；在第一步时离开完善信息
     */
    @Override
    public boolean onActivityBackPressed() {
        if (mHistory.isEmpty()) {
            NaviEngine.doJumpBack(mActivity);
        } else {
            // Going back does not push, so the history only shrinks.
            showStep(mHistory.pop());
        }
        // Always true: the back press is consumed here in both branches.
        return true;
    }
}
