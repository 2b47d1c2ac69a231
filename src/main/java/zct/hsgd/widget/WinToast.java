/*
 * Shows toasts built from an inflated layout that holds an optional icon and a message. Each
 * public entry point posts to the main thread, creates a fresh WinToast so that no view is shared
 * between toasts, fills mIconRes and mMsg, and calls the private show. The private show posts
 * showToast once more, and showToast builds the Toast through getToast. An icon value of -1 (or 0)
 * hides the icon, and an empty message suppresses the toast entirely. showToastCusTime bypasses
 * showToast and drives one long toast with timers so that it stays up for a chosen time.
 */
package zct.hsgd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsThread;

/**
 * 带图标和自定义布局的Toast,所有显示操作都在主线程执行
 */
@SuppressWarnings("deprecation")
public class WinToast {
    private Context mContext;
    private View mView;
    private ImageView mIconView;
    private TextView mMsgView;

    private int mIconRes;
    private CharSequence mMsg;

    /**
     * The layout is inflated from the application context obtained through WinBase, so the view
     * does not depend on the caller's context.
     */
    private WinToast(Context context) {

        mContext = WinBase.getApplicationContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.winsdk_win_toast_layout, null);
        mIconView = (ImageView) mView.findViewById(R.id.winsdk_toast_iv);
        mMsgView = (TextView) mView.findViewById(R.id.winsdk_toast_tv);
    }

    public static void show(final Context context, final int iconRes, final CharSequence message) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                winToast.mIconRes = iconRes;
                winToast.mMsg = message;
                winToast.show(Gravity.CENTER, 0);
            }
        });
    }

    /**
     * resId is resolved through the application. If it resolves to an empty string, no WinToast is
     * created.
     */
    public static void show(final int resId) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String msg = WinBase.getApplication().getString(resId);
                if (!TextUtils.isEmpty(msg)) {
                    WinToast winToast = new WinToast(WinBase.getApplicationContext());
                    winToast.mIconRes = -1;
                    winToast.mMsg = msg;
                    winToast.show(Gravity.CENTER, 0);
                }
            }
        });
    }

    public static void show(final Context context, final CharSequence message) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                winToast.mIconRes = -1;
                winToast.mMsg = message;
                winToast.show(Gravity.CENTER, 0);
            }
        });
    }

    public static void show(final Context context, final int iconRes, final int message) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                winToast.mIconRes = iconRes;
                // Unlike the two-argument int overload, this overload resolves the string through
                // the caller's context rather than the application.
                winToast.mMsg = context.getString(message);
                winToast.show(Gravity.CENTER, 0);
            }
        });
    }

    public static void show(final Context context, final int message) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                winToast.mIconRes = -1;
                winToast.mMsg = WinBase.getApplication().getString(message);
                winToast.show(Gravity.CENTER, 0);
            }
        });
    }

    /**
     * With isMsgCenter false, the message view keeps the gravity set in the layout.
     */
    public static void show(final Context context, final String message,final boolean isMsgCenter) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                if(isMsgCenter){
                    winToast.setMsgTextGravity(Gravity.CENTER);
                }
                winToast.mIconRes = -1;
                winToast.mMsg = message;
                winToast.show(Gravity.CENTER, 0);
            }
        });
    }
    /**
     * This re-posts even when it is already on the main thread, because every static caller
     * reaches it from inside a posted runnable.
     */
    private void show(final int position, final int yoffset) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(position, yoffset);
            }
        });
    }

    public static void showNormal(final Context context, final CharSequence message) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WinToast winToast = new WinToast(context);
                winToast.mIconRes = -1;
                winToast.mMsg = message;
                // The toast sits at the bottom, raised 100 px, instead of centred with no offset
                // like the other overloads.
                winToast.show(Gravity.BOTTOM, 100);
            }
        });
    }

    /**
     * offtime is in milliseconds. mIconRes stays 0 here, so the icon is always hidden. For
     * example, with offtime 3500 the repeat timer fires at about 0, 1000, 2000 and 3000 ms, and
     * the stop task at 3500 cancels the toast.
     */
    public static void showToastCusTime(final Context context, final CharSequence message, final int offtime){



        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                WinToast winToast = new WinToast(context);
                winToast.mMsg = message;

                final Toast toast = winToast.getToast(Toast.LENGTH_LONG, Gravity.CENTER, 100);
                // 每秒重复显示,直到offtime后取消
                final Timer repeatTimer = new Timer();
                // The toast is re-shown every second with a first delay of 0, so that it does not
                // disappear after LENGTH_LONG ends.
                repeatTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 0, 1000);

                final Timer stopTimer = new Timer();
                stopTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // This one-shot timer stops the toast, the repeating timer and itself.
                        toast.cancel();
                        repeatTimer.cancel();
                        stopTimer.cancel();
                    }
                },offtime);
            }
        });

    }

    private void setMsgTextGravity(int gravity){
        mMsgView.setGravity(gravity);
    }

    private void showToast(int position, int yoffset) {
        Toast toast = getToast(Toast.LENGTH_SHORT, position, yoffset);
        // An empty or null mMsg skips show(), although getToast has still built the Toast.
        if (!TextUtils.isEmpty(mMsg)) {
            toast.show();
        }
    }

    private Toast getToast(int duration, int position, int yoffset) {
        Toast toast = new Toast(mContext);
        toast.setView(mView);
        toast.setDuration(duration);
        toast.setGravity(position, 0, yoffset);

        // 设置Icon
        if (mIconRes <= 0) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(mIconRes);
        }

        // 设置Msg
        if (!TextUtils.isEmpty(mMsg)) {
            mMsgView.setText(mMsg);
        }
        return toast;
    }
}
