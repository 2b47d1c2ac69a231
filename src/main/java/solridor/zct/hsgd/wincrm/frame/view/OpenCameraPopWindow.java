/*
 * Shows a full-screen popup over the given activity with camera, album and cancel buttons, and
 * reports the choice through IClickCallBack. The constructor does all the work in a fixed order:
 * inflate and animate the layout, find the buttons in it, attach their listeners, then show. Each
 * step needs the one before it. The window appears as soon as it is constructed unless the
 * activity is finishing.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

/**
 * 打开摄像头界面
 *
 */
public class OpenCameraPopWindow extends PopupWindow {

    private View mView;
    private Activity mContext;
    /**
     * May be null. In that case the camera and album buttons neither call back nor close the
     * popup, and only cancel dismisses it.
     */
    private IClickCallBack mClickListener; // 按钮点击事件回调

    private TextView mOpenCameButton;//摄像头
    private TextView mOpenAlbmButton;//相册
    private TextView mCancelButton;//取消

    /**
     * @param context 调用该pop窗口的Activity
     */
    public OpenCameraPopWindow(Activity context, View v,
                               IClickCallBack clickListener) {
        super();
        this.mContext = context;
        this.mClickListener = clickListener;
        // 设置PopupWindow的属性
        setProperty();
        // 查找控件
        findViewById();
        // 设置按钮监听
        setClickListener();
        // Shown straight from the constructor; show is private, so callers cannot show the popup
        // again.
        show(v);
    }

    /**
     * 设置按钮监听，通过回调接口通知调用方
     */
    private void setClickListener() {
        // 摄像头按钮监听器
        mOpenCameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The callback runs first, and the popup is dismissed after it returns.
                    mClickListener.clickOpenCreame();
                    dismissPop();
                }
            }
        });
        mOpenAlbmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.clickOpenAlbum();
                    dismissPop();
                }
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
    }

    /**
     * findView
     */
    private void findViewById() {
        mOpenCameButton = ((TextView) mView
                .findViewById(R.id.open_camera));
        mOpenAlbmButton = ((TextView) mView
                .findViewById(R.id.open_album));
        mCancelButton = (TextView) mView.findViewById(R.id.mchannel);
    }

    /**
     * 设置窗口的相关属性
     */
    @SuppressWarnings("ResourceType")
    private void setProperty() {
        // mView must be set here because findViewById and show both read it.
        mView = View.inflate(mContext, R.layout.saler_wgt_open_camera, null);
        // The whole view fades in while the button panel slides in from the bottom.
        mView.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.component_popup_fade_ins));

        LinearLayout layout = ((LinearLayout) mView
                .findViewById(R.id.mpos_dlg_selector));
        layout.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.component_push_bottom_in_photo));
        // Both dimensions match the parent, so the popup fills the window behind the button panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示popupWindow
     *
     * @param v
     */
    private void show(View v) {
        // Returns without showing when the activity is finishing; the popup object still exists
        // but stays hidden.
        if (mContext.isFinishing()) {
            // activity正在结束时不显示窗口
            return;
        }
        // Being focusable lets the popup take key input, such as the back key, while it is shown.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Placed at offset 0,0 with no gravity in the window that holds v.
        this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        this.update();
    }

    public void dismissPop() {
        this.dismiss();
    }

    /**
     * 按钮回调接口
     */
    public interface IClickCallBack {
        //打开摄像头
        void clickOpenCreame();
        //打开相册
        void clickOpenAlbum();
    }

}
