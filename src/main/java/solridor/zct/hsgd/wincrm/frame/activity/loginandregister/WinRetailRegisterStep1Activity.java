/*
 * Drives the first step of retail registration: the user enters a phone number, gets a
 * verification code by SMS or voice call, and sets a password before the title bar's next-step
 * button submits a registration request. The user-manager callbacks and the SMS broadcast receiver
 * do not touch the views directly. They post messages to a Handler that holds the activity weakly,
 * and that Handler updates the views, shows errors or moves on after success. The Handler also
 * drives a Runnable that locks both code buttons for a 60-second countdown. Submitting needs
 * validationInfo to run first, because it stores the trimmed phone number, the code and the
 * password that submitRegister-style code in submitUserInfo reads.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol110;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.testin.WinTestinHelper;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * description: 零售商注册第一步
 */
public class WinRetailRegisterStep1Activity extends WinStatBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBarView mTitleBarView;

    private EditText mPhoneNum;
    private EditText mVerifyCode;
    private EditText mPwd;
    private EditText mAgainPwd;
    private Button mGetVerifyCode;
    //语音验证码
    private Button mBtnVoiceVerification;
    private CheckBox mAgreementCb;

    /**
     * These three are filled only by validationInfo and read by submitUserInfo, so they hold stale
     * or null values until validation has passed.
     */
    private String mUserPhoneNum;
    private String mPasswordFirst;
    private String mVerifyCodeStr;

    private WinProtocolBase mProtocol;

    /**
     * Seconds left before a new code can be requested. onEndRequestVerifyCode resets it to
     * GET_CODE_DELAYER, and mCodeTimerRun counts it down.
     */
    private long mCodeTimer = GET_CODE_DELAYER;
    /**
     * Holds the channel of the latest request, either mSmsVerificationCode ("1") or
     * mVoiceVerifyCode ("2"). mCodeTimerRun compares it to pick which button shows the countdown
     * and which label it restores.
     */
    private String mVerCode;
    //短信验证码
    private String mSmsVerificationCode = "1";
    //语音验证码
    private String mVoiceVerifyCode = "2";

    //语音验证码提示
    private TextView mVoiceVerificationCode;
    private TextView mVoiceVerifyCodePrompt;
    /**
     * Set to true while the countdown runs, so typing a valid phone number does not re-enable the
     * code buttons early.
     */
    private boolean mIsCountdown;
    private UtilsSharedPreferences mSharedPreferences;

    /* 成功和失败信息 */
    private static final int REGISTER_USER = 1;
    private static final int LOGIN_FAIL = 2;
    private static final int ACTION_GET_CODE = 3;
    private static final int SET_VERIFY_CODE = 4;
    /**
     * Default passed when reading "smKey", so the next-step button can tell that no stored result
     * exists yet.
     */
    private static final int REGISTER_SP_DEFAULT = -1;//默认，未检查
    private static final int GET_CODE_DELAYER = 60;

    private IWinUserManager mUserMgr;
    private Intent mSmsIntent;

    /**
     * Every UI change triggered by network or SMS callbacks goes through this Handler, using the
     * message codes declared above.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * 用于检查该手机号在数盟平台是否提交过
     */
    private ShuMengHelper mShuMengHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView. Window features cannot be requested once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_acvt_register_step1);
        mActivity = this;

        // The next-step button reads the int "smKey" from the "shuMeng" preferences to decide
        // whether registration may continue.
        mSharedPreferences = new UtilsSharedPreferences(mActivity, "shuMeng");
        mUserMgr = WinUserManagerHelper.getUserManager(getApplicationContext());
        // The receiver only stores the SMS intent and asks for SMS permission. The code itself is
        // extracted later, in readSms.
        IntentFilter smsFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // The SMS broadcast comes from the system, so the receiver is registered with the context;
        // unregistered in onDestroy.
        registerReceiver(mBroadCastReceiver, smsFilter);

        mShuMengHelper = new ShuMengHelper();
        // Starts the phone-status check at creation. The next-step button starts it again while
        // "smKey" still holds the default.
        mShuMengHelper.registerCheckPhoneStatus(mActivity);

        initTitleBar();
        initView();

        //若wifi未打开则提示用户打开wifi
        if (!UtilsNetwork.isWifiOpen(mActivity)) {
            createDialog(new WinDialogParam(WinDialogParam.TYPE_TWO_BUTTONS).setMsgTxt(getString(R.string.sure_open_wifi))
                    .setOkBtnTxt(getString(R.string.button_confirm)).setOnOK(new Runnable() {
                @Override
                public void run() {
                    //进入设置
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    NaviEngine.doJumpForward(mActivity, intent);
                }
            })).show();
        }

        // Started early so that submitUserInfo can read the current latitude and longitude from
        // BaiduMapHelper.
        BaiduMapHelper.startLocationService(mActivity);
        setPageInfo("RETAIL_REGISTER_SET_PASSWORD_PAGE", null, null, getString(R.string.register_tv_pwdsetting));

    }

    private void initTitleBar() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setTitle(getString(R.string.register_tv_pwdsetting));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(WinRetailRegisterStep1Activity.this);
            }
        });

        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a WinTestinHelper test run, the stored-check lookup is skipped and the form
                // goes straight to validation.
                if (WinTestinHelper.isTestin()) {
                    goToSubmitUserInfo();
                } else {
                    // Three outcomes: the default (-1) shows a wait toast and restarts the check;
                    // 0 lets validation and submission go ahead; any other value logs a
                    // repeat-registration event, shows a toast and leaves the page.
                    int result = mSharedPreferences.getIntValue("smKey", REGISTER_SP_DEFAULT);
                    if (result != REGISTER_SP_DEFAULT) {
                        if (result == 0) {
                            goToSubmitUserInfo();
                        } else {
                            WinStatHelper.getInstance().addClickEvent("RETAIL_SM_CHECK_REGISTER_REPEAT", null, null, getString(R.string.RETAIL_SM_CHECK_FAILER_EXIT5));
                            WinToast.show(mActivity, mActivity.getString(R.string.smrepeat_register));
                            NaviEngine.doJumpBack(mActivity);
                        }
                    } else {
                        WinToast.show(mActivity, getString(R.string.check_phone_please_wait));
                        mShuMengHelper.registerCheckPhoneStatus(mActivity);
                    }
                }

            }

            // An empty string from validationInfo means every field passed. Otherwise the returned
            // message is shown as a toast.
            private void goToSubmitUserInfo() {
                if (TextUtils.isEmpty(validationInfo())) {
                    submitUserInfo();
                } else {
                    WinToast.show(WinRetailRegisterStep1Activity.this, validationInfo());
                }
            }
        });

    }

    public void submitUserInfo() {
        //提交用户信息
        showProgressDialog(getString(R.string.reg_pd_message));
        // Only the hash from UtilsPassword is sent, never mPasswordFirst as typed.
        String encryptedPwd = UtilsPassword.hashString(mPasswordFirst);
        M103Request m103Request = new M103Request();
        m103Request.setMobile(mUserPhoneNum);
        m103Request.setPassword(encryptedPwd);
        m103Request.setSmCode(mVerifyCodeStr);
        // The fixed position fields are sent as null. Only the current position taken from
        // BaiduMapHelper is filled.
        m103Request.setLongitude(null);
        m103Request.setLatitude(null);
        m103Request.setLatCurrent(String.valueOf(BaiduMapHelper.getLatitude()));
        m103Request.setLonCurrent(String.valueOf(BaiduMapHelper.getLongitude()));

        // The result arrives in mRequestListener, which hides the progress dialog opened above.
        mUserMgr.register(m103Request, mRequestListener);
    }


    private void initView() {
        mPhoneNum = (EditText) findViewById(R.id.et_phone);
        mVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        mAgainPwd = (EditText) findViewById(R.id.et_pwd_again);
        mGetVerifyCode = (Button) findViewById(R.id.btn_obtain_verify_code);

        // Stays disabled until the phone TextWatcher sees a valid number.
        mGetVerifyCode.setEnabled(false);
        mGetVerifyCode.setOnClickListener(this);

        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        TextView agreementTv = (TextView) findViewById(R.id.retail_agreement_tv);

        agreementTv.setText(Html.fromHtml(getString(R.string.retail_readed_agreement)));
        agreementTv.setOnClickListener(this);

        mVoiceVerificationCode = (TextView) findViewById(R.id.tv_voice_verification_code);
        mVoiceVerificationCode.setText(Html.fromHtml(getString(R.string.retail_voice_verification_code)));
        mVoiceVerificationCode.setOnClickListener(this);

        mBtnVoiceVerification = (Button) findViewById(R.id.btn_voice_verification);
        mBtnVoiceVerification.setOnClickListener(this);

        mVoiceVerifyCodePrompt = (TextView) findViewById(R.id.tv_voice_verification_code_prompt);

        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks the trimmed text. A valid number enables both code buttons
                // unless a countdown is running, and an invalid one always disables them.
                if (UtilsUserAccountMatcher.isPhoneNum(mPhoneNum.getText().toString().trim())) {
                    if (!mIsCountdown) {
                        mGetVerifyCode.setEnabled(true);
                        mBtnVoiceVerification.setEnabled(true);
                    }
                } else {
                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain_verify_code: {
                getSmsVerificationCode();
            }
            break;

            case R.id.btn_voice_verification: {
                // Selects the voice channel. Unlike the SMS path, this branch calls no
                // phoneNumValidator before the request.
                mVerCode = mVoiceVerifyCode;
                // onBeginRequestVerifyCode returns true, so both buttons are disabled until
                // onEndRequestVerifyCode re-enables them on failure or the countdown ends.
                if (onBeginRequestVerifyCode(mVerCode)) {
                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                }
            }
            break;

            case R.id.retail_agreement_tv: {
                // The agreement page opens only when WinCordovaHelper supplies a web content
                // class. If it returns null, the click does nothing.
                Class webContentFragment = WinCordovaHelper.getWebContentFragment();
                if (webContentFragment != null) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, webContentFragment);
                    bundle.putBoolean("islocal", false);
                    bundle.putString("contenttitle", getString(R.string.agreement));
                    bundle.putString("contentdir", getString(R.string.winretail_http_saleragreement));
                    intent.putExtras(bundle);
                    NaviEngine.doJumpForward(this, intent);
                }
            }
            break;

            case R.id.tv_voice_verification_code: {
                // Shows the voice-code button and a prompt naming the masked number, but only for
                // a number that passes phoneNumValidator.
                if (phoneNumValidator()) {
                    mBtnVoiceVerification.setVisibility(View.VISIBLE);
                    mVoiceVerifyCodePrompt.setVisibility(View.VISIBLE);
                    String mobileNum = mPhoneNum.getText().toString().trim();
                    // 中间显示****
                    String maskedMobile = mobileNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");


                    String msgInfo = getString(R.string.retail_voice_verification_tip_1) + maskedMobile + getString(R.string.retail_voice_verification_tip_2);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msgInfo);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.C0));
                    // The colour span starts at the fixed offset 16 and covers exactly
                    // maskedMobile.length() characters, so the length of the first tip string
                    // decides which text gets coloured.
                    spannableStringBuilder.setSpan(foregroundColorSpan, 16, 16 + maskedMobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mVoiceVerifyCodePrompt.setText(spannableStringBuilder);
                }

            }
            break;

        }
    }

    private void getSmsVerificationCode() {
        if (phoneNumValidator()) {
            mVerCode = mSmsVerificationCode;
            if (onBeginRequestVerifyCode(mVerCode)) {
                mGetVerifyCode.setEnabled(false);
                mBtnVoiceVerification.setEnabled(false);
            }
        }
    }

    private boolean phoneNumValidator() {
        // Checks the raw, untrimmed text, while the request and validationInfo use trimmed text.
        String phoneNum = mPhoneNum.getText().toString();

        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(this, getString(R.string.register_err_phone_empty));
            return false;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(this, getString(R.string.register_mobile_num_err));
            return false;
        }

        return true;
    }


    //获取验证码
    private boolean onBeginRequestVerifyCode(String verCode) {
        // Returns true in every case, even after logging a caught exception, so both callers
        // disable the code buttons once this returns.
        try {
            addClickEvent(this, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));
            // The request object is kept in mProtocol so that ObtainEmailVCodeListener can call
            // removeCallback on it when the reply arrives.
            mProtocol = new WinProtocol110(this, mPhoneNum.getText().toString().trim(), verCode);
            mUserMgr.acquireCounterActivateSMSCode(mProtocol, new ObtainEmailVCodeListener(this));
        } catch (Exception e) {
            WinLog.e(e);
        }
        return true;
    }

    /**
     * Empty codes are ignored, so an SMS with no 6-character code leaves what the user typed.
     */
    private void setVerifyCode(String verifyCode) {
        // Skips a null field and an empty code, for example when getDynamicPassword found no
        // six-character run.
        if (mVerifyCode != null && !TextUtils.isEmpty(verifyCode)) {
            mVerifyCode.setText(verifyCode);
        }
    }


    //用户注册失败，弹框提示错误信息
    private void loginFail(int errorCode) {
        // Shows the ErrorInfoConstants text for the error code in a one-button dialog.
        createDialog(new WinDialogParam(WinDialogParam.TYPE_ONE_BUTTON)
                .setMsgTxt(ErrorInfoConstants.getErrMsg(errorCode))).show();
    }

    //获取注册验证码结束
    private void onEndRequestVerifyCode(int err, String requestName) {
        // An err of 0 means the code was sent. Any other value re-enables both buttons so the user
        // can retry at once, and shows the mapped error text.
        hideProgressDialog();
        //获取失败
        if (err != 0) {
            mGetVerifyCode.setEnabled(true);
            mBtnVoiceVerification.setEnabled(true);
            WinToast.show(this, ErrorInfoConstants.getErrMsg(err));
        } else {
            WinToast.show(this, R.string.pwd_got_verifycode);
            // Moves focus to the code field so the user can type the code received, or see it
            // filled in by readSms.
            mVerifyCode.setFocusableInTouchMode(true);
            mVerifyCode.setFocusable(true);
            mVerifyCode.requestFocus();
            mGetVerifyCode.setEnabled(false);
            mBtnVoiceVerification.setEnabled(false);
            // Resets the counter before posting, so a new countdown always starts from 60 seconds.
            mCodeTimer = GET_CODE_DELAYER;
            mHandler.post(mCodeTimerRun);
        }
    }

    /**
     * 参数验证
     *
     * @return 错误信息
     */
    public String validationInfo() {
        /**数据统计*/
        addClickEvent(this, "RETAIL_REGISTER_MY_INFO_PAGE", "", "", getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        // 隐藏输入法
        UtilsInputMethod.hideInputMethod(this);
        // Stores the trimmed number in mUserPhoneNum, the field submitUserInfo sends.
        mUserPhoneNum = mPhoneNum.getText().toString().trim();
        //正则判断手机号
        if (TextUtils.isEmpty(mUserPhoneNum)) {
            return getString(R.string.register_err_phone_empty);
        } else if (!UtilsUserAccountMatcher.isPhoneNum(mUserPhoneNum)) {
            return getString(R.string.register_mobile_num_err);
        }

        mVerifyCodeStr = mVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCodeStr)) {
            return getString(R.string.member_active_no_yanzheng_code);
        } else if (mVerifyCodeStr.length() < 6) {
            return getString(R.string.member_active_no_yanzheng_code_erro);
        }

        // Passwords are not trimmed, so leading or trailing spaces count toward the length and the
        // match.
        mPasswordFirst = mPwd.getText().toString();
        String passwordSecond = mAgainPwd.getText().toString();
        if (TextUtils.isEmpty(mPasswordFirst) || TextUtils.isEmpty(passwordSecond)) {
            return getString(R.string.register_pwd_empty);
        } else if (mPasswordFirst.length() < 6 || mPasswordFirst.length() > 20) {
            return getString(R.string.register_pwd_length);
        } else if (passwordSecond.length() < 6 || passwordSecond.length() > 20) {
            return getString(R.string.register_pwd_length);
        } else if (!mPasswordFirst.equals(passwordSecond)) {
            return getString(R.string.register_pwd_not_cosistent);
        } else if (!mAgreementCb.isChecked()) {
            return getString(R.string.retail_pls_read_agreement);
        }

        // The empty string is the success signal that goToSubmitUserInfo tests with
        // TextUtils.isEmpty.
        return "";
    }

    //提取短信验证码
    public String getDynamicPassword(String resultInfo) {
        // Matches runs of digits and dots, so "1.2345" also counts as a six-character candidate.
        String patternCoder = "[0-9\\.]+";
        String code = "";

        //从字符串(短信内容)中获取正则匹配的字段
        Pattern pattern = Pattern.compile(patternCoder);
        Matcher matcher = pattern.matcher(resultInfo);
        // Every match is scanned, and the last run of exactly six characters wins. In "code
        // 123456, valid 5 min" the runs are "123456" and "5", so the result is "123456".
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                code = matcher.group();
            }
        }

        return code;
    }


    @Override
    public void onDestroy() {
        hideProgressDialog();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadCastReceiver);
        super.onDestroy();
        // Removes pending countdown ticks and queued messages, so mCodeTimerRun and MyHandler do
        // not run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    // 读取验证码。
    private void readSms(Intent intent) {

        try {
            // The message arrives as an array of PDUs, one per part. A missing extra or array
            // throws, and the catch below logs it.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            SmsMessage[] smsMessages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            if (smsMessages.length < 1) {
                return;
            }
            String msg = null;
            for (int j = 0; j < smsMessages.length; j++) {
                String tempMessage = smsMessages[j].getMessageBody();
                // Only message bodies containing the R.string.winretail text are kept. When
                // several parts match, the last one is used.
                if (tempMessage.contains(getString(R.string.winretail))) {
                    msg = tempMessage;
                }

            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // The extracted code goes through the Handler so the field is set in handleMessage
            // rather than in this method.
            Message message = mHandler.obtainMessage(SET_VERIFY_CODE, getDynamicPassword(msg));
            mHandler.sendMessage(message);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 请求读取短信的权限
     */
    private void requestPermission() {
        // If SMS permission is still needed, reading is deferred to onRequestPermissionsResult.
        // That is why the broadcast intent is kept in mSmsIntent.
        if (UtilsPermission.needPermission(this, UtilsPermission.CODE_SMS)) {
            UtilsPermission.requestPermission(this, UtilsPermission.CODE_SMS);
        } else {
            readSms(mSmsIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the SMS permission code is handled. On success the saved broadcast is read, and on
        // refusal a dialog about the permission is shown.
        if (UtilsPermission.CODE_SMS == requestCode) {
            //已获得权限
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                readSms(mSmsIntent);
            } else {
                //用户拒绝了授予权限，这时应向用户说明进入应用详情页面自行开启权限的好处
                UtilsPermission.permissionDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This result pair from a started activity records a repeat-registration event and leaves
        // this page.
        if (requestCode == 1001 && resultCode == 1002) {
            WinStatHelper.getInstance().addClickEvent("RETAIL_SM_CHECK_REGISTER_REPEAT", null, null, getString(R.string.RETAIL_SM_CHECK_FAILER_EXIT4));
            NaviEngine.doJumpBack(mActivity);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //短信验证码
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the latest broadcast is kept, so an earlier SMS still waiting for permission is
            // replaced.
            mSmsIntent = intent;
            requestPermission();
        }
    };

    private IRequestListener mRequestListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(final Response response, String requestName, Object extra) {
            // The outcome is handled inside a ForeTask and forwarded to mHandler, so the dialog
            // and views are not changed from this callback directly.
            new ForeTask() {

                @Override
                public void onFore() {
                    try {
                        hideProgressDialog();

                        // An mError of 0 means success. REGISTER_USER carries response.mContent,
                        // and agreeProtocol("1") is called afterwards.
                        if (response.mError == 0) {//注册成功
                            mHandler.sendMessage(mHandler.obtainMessage(REGISTER_USER, response.mContent));
                            mUserMgr.agreeProtocol("1");
                        } else {
                            // The error code travels as the message object, and handleMessage
                            // parses it back to an int for loginFail.
                            mHandler.sendMessage(mHandler.obtainMessage(LOGIN_FAIL, response.mError));
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }.start();

        }
    };


    /**
     * Holds the activity through a WeakReference. Messages handled after the activity has been
     * collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WinRetailRegisterStep1Activity> mActivityRef;

        public MyHandler(WinRetailRegisterStep1Activity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WinRetailRegisterStep1Activity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case REGISTER_USER: {
                    WinToast.show(activity, activity.getString(R.string.regster_success_info));
                    try {
                        // After success the flow continues to
                        // MallRetailSalerManager.registerConfigPage. Any exception is logged and
                        // the page stays.
                        MallRetailSalerManager.registerConfigPage(activity);
                    } catch (Exception e) {
                        WinLog.t(e);
                    }
                }
                break;

                case ACTION_GET_CODE: {
                    activity.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                }
                break;

                case LOGIN_FAIL: {
                    // The object was boxed from response.mError, so toString followed by parseInt
                    // restores the code.
                    activity.loginFail(Integer.parseInt(msg.obj.toString()));
                }
                break;

                case SET_VERIFY_CODE: {
                    activity.setVerifyCode(msg.obj.toString());
                }
                break;

                default:
                    break;
            }
        }
    }


    /**
     * Reports the verification-code reply as an ACTION_GET_CODE message, with the error code in
     * arg1 and requestName as the object.
     */
    private static class ObtainEmailVCodeListener implements IRequestListener {
        private final WeakReference<WinRetailRegisterStep1Activity> mActivityRef;

        public ObtainEmailVCodeListener(WinRetailRegisterStep1Activity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUserRequestResult(final Response response, String requestName, Object extra) {
            WinRetailRegisterStep1Activity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }

            // The reply goes through the Handler, so onEndRequestVerifyCode runs in handleMessage
            // rather than in this callback.
            Message message = activity.mHandler.obtainMessage(ACTION_GET_CODE, response.mError, 0, requestName);
            activity.mHandler.sendMessage(message);
            activity.mProtocol.removeCallback();
        }
    }

    // 重新获取验证码计时器
    private Runnable mCodeTimerRun = new Runnable() {
        @Override
        public void run() {
            try {
                // At 0, the label of the channel in mVerCode is restored, both buttons are
                // re-enabled and the countdown flag is cleared. Otherwise the count is shown, the
                // buttons stay locked and another tick is scheduled.
                if (mCodeTimer == 0) {
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mGetVerifyCode.setText(R.string.active_tv_obtain_vcode);
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(R.string.retail_voice_verification);
                    }

                    mGetVerifyCode.setEnabled(true);
                    mBtnVoiceVerification.setEnabled(true);
                    mIsCountdown = false;

                } else {
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mGetVerifyCode.setText(getString(R.string.count_down) + "(" + mCodeTimer + "s)");
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(getString(R.string.retail_voice_verification) + "(" + mCodeTimer + "s)");
                    }

                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                    mIsCountdown = true;
                    // Starting from 60, the ticks show 60 down to 1, one per second. The 61st run,
                    // about 60 seconds after the start, sees 0 and ends the countdown.
                    mCodeTimer--;
                    // Reposts this same Runnable, so removeCallbacksAndMessages(null) in onDestroy
                    // stops the chain.
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    };

}
