/*
 * A modal dialog, three quarters of the screen wide, offers two buttons, and both of them end the
 * host activity. The left button only dismisses the dialog and finishes the activity. The right
 * button first navigates by the stored tree code, passing the video id in a bundle under
 * "videoid", and then finishes the activity. The back key is swallowed, so the user must choose a
 * button.
 */
package zct.hsgd.qcloudsdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;

/**
 * AnswerQuesDialog
 */
public class AnswerQuesDialog extends WinDialog implements View.OnClickListener {

    /**
     * The W Activity.
     */
    private Activity mActivity;
    private String mTreeCode;
    private String mVideoId;
    /**
     * The W Btn left.
     */
    private Button mBtnLeft;
    /**
     * The W Btn right.
     */
    private Button mBtnRight;

    /**
     * Instantiates a new answer question dialog.
     *
     * @param act  the Activity.
     * @param code the treeCode.
     * @param vId  the videoId.
     */
    public AnswerQuesDialog(final Activity act, final String code, final String vId) {
        super(act, R.style.win_dialog_style);
        setContentView(R.layout.qcloud_dialog_answer_ques_layout);
        mActivity = act;
        mTreeCode = code;
        mVideoId = vId;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 75% of the screen width, truncated by the int cast; for example, a 1080 px wide
        // screen gives 810 px.
        lp.width = (int) (UtilsScreen.getScreenWidth(mActivity) * 0.75);
        getWindow().setAttributes(lp);
        mBtnLeft = (Button) findViewById(R.id.no_instering_btn);
        mBtnRight = (Button) findViewById(R.id.try_btn);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.no_instering_btn) {
            dismiss();
            // The host activity is closed as well, so declining leaves the screen that opened this
            // dialog.
            mActivity.finish();
        } else if (id == R.id.try_btn) {
            dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("videoid", mVideoId);
            // The jump is started while the activity is still alive, because it is used as the
            // context; finish() comes only afterwards.
            NaviTreecodeJump.doJump(mActivity, bundle, mTreeCode);
            mActivity.finish();
        }
    }

    /**
     * Because super is not called, the dialog cannot be cancelled with back, and the host activity
     * is never finished that way.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
