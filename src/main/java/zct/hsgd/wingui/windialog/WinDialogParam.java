/*
 * Mutable holder of dialog settings that WinDialogHelper reads through package-private fields.
 * Each setter stores one value and returns this, so calls can be chained. The type is fixed in the
 * constructor: TYPE_TWO_BUTTONS adds a cancel button, and any other value gives OK only.
 */
package zct.hsgd.wingui.windialog;

/**
 * 对话框参数：type 11 为单按钮提示，21 为确定/取消
 */
public class WinDialogParam {
    public static final int TYPE_ONE_BUTTON = 11;
    public static final int TYPE_TWO_BUTTONS = 21;

    int mType;
    String mTitleTxt;
    String mMsgTxt;
    String mOkBtnTxt;
    String mCancelBtnTxt;
    /**
     * 0 means the default button color is used.
     */
    int mOkBtnTextColor;
    Runnable mOnOK;

    public WinDialogParam(int type) {
        mType = type;
    }

    public WinDialogParam setTitleTxt(String title) {
        mTitleTxt = title;
        return this;
    }

    public WinDialogParam setMsgTxt(String msg) {
        mMsgTxt = msg;
        return this;
    }

    public WinDialogParam setOkBtnTxt(String txt) {
        mOkBtnTxt = txt;
        return this;
    }

    public WinDialogParam setCancelBtnTxt(String txt) {
        mCancelBtnTxt = txt;
        return this;
    }

    public WinDialogParam setmOkBtnTextColor(int color) {
        mOkBtnTextColor = color;
        return this;
    }

    public WinDialogParam setOnOK(Runnable onOK) {
        mOnOK = onOK;
        return this;
    }
}
