package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform. The client app counts as present when its package is
 * installed (the real PackageManager decides). A share hands the content to the client (or the
 * system SMS app) by an Intent; authorization stays stored until removeAccount. What the user
 * then does in the client is what a run or test hands in with answerNext (used once); without
 * it the action completes. A missing client answers onError with the platform's
 * "client missing" error. Answers arrive on the main thread, after the call returns.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_CANCEL = 1;
    public static final int ANSWER_ERROR = 2;
    private static final String AUTH_PREFS = "sharesdk_stand_in_auth";
    private static int sNextAnswer = ANSWER_COMPLETE;
    private static HashMap<String, Object> sNextData;

    protected final Context mContext;
    private PlatformActionListener mListener;

    protected Platform(Context context) {
        mContext = context;
    }

    /**
     * The user's answer in the client to the next action: ANSWER_COMPLETE with what the client
     * gives back (for showUser the account's user info), ANSWER_CANCEL or ANSWER_ERROR
     */
    public static void answerNext(int answer, HashMap<String, Object> data) {
        sNextAnswer = answer;
        sNextData = data;
    }

    public abstract String getName();

    /**
     * Package of the client app; null when the system handles it
     */
    protected abstract String getClientPackage();

    /**
     * The Intent that hands the content to the client
     */
    protected abstract Intent getShareIntent(ShareParams params);

    protected Throwable getClientMissingError() {
        return new IllegalStateException(getName() + " client is not installed");
    }

    public boolean isClientValid() {
        if (getClientPackage() == null) {
            return true;
        }
        try {
            mContext.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SharedPreferences getAuth() {
        return mContext.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAuthValid() {
        return getAuth().getBoolean(getName(), false);
    }

    public void removeAccount(boolean removeCookie) {
        getAuth().edit().remove(getName()).commit();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Whether single sign-on through the client is disabled; the stand-in always goes through the client
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        act(ACTION_USER_INFOR, null);
    }

    public void share(ShareParams params) {
        act(ACTION_SHARE, params);
    }

    private void act(final int action, final ShareParams params) {
        final int answer = sNextAnswer;
        final HashMap<String, Object> data = sNextData;
        sNextAnswer = ANSWER_COMPLETE;
        sNextData = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isClientValid()) {
                    answer(action, ANSWER_ERROR, null, getClientMissingError());
                    return;
                }
                if (action == ACTION_SHARE) {
                    Intent intent = getShareIntent(params);
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                    answer(action, answer, data == null ? new HashMap<String, Object>() : data, null);
                } else if (answer == ANSWER_COMPLETE && data == null) {
                    answer(action, ANSWER_ERROR, null, new IllegalStateException("no account signed in to the client"));
                } else {
                    if (answer == ANSWER_COMPLETE) {
                        getAuth().edit().putBoolean(getName(), true).commit();
                    }
                    answer(action, answer, data, null);
                }
            }
        });
    }

    private void answer(int action, int answer, HashMap<String, Object> data, Throwable error) {
        if (mListener == null) {
            return;
        }
        if (answer == ANSWER_COMPLETE) {
            mListener.onComplete(this, action, data);
        } else if (answer == ANSWER_CANCEL) {
            mListener.onCancel(this, action);
        } else {
            mListener.onError(this, action, error != null ? error : new IllegalStateException(getName() + " action failed"));
        }
    }

    /**
     * The content of one share, keyed as OnekeyShare keys it
     */
    public static class ShareParams {
        private final HashMap<String, Object> mParams;

        public ShareParams(HashMap<String, Object> params) {
            mParams = new HashMap<>(params);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public String getText() {
            return (String) mParams.get("text");
        }

        public String getTitle() {
            return (String) mParams.get("title");
        }

        public String getImagePath() {
            return (String) mParams.get("imagePath");
        }

        public String getUrl() {
            return (String) mParams.get("url");
        }
    }
}
