/*
 * Robolectric tests for registration step 1: requesting SMS and voice codes with a 60-second
 * countdown, the order of form validation messages, filling the code from an incoming SMS,
 * refusing a device that already has an account, and, on success, opening the improve-info flow.
 * Each test starts signed out, because setup saves an empty user list. fill sets all five inputs
 * at once, so every case states the whole form.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.activity.loginandregister.EntryScreenTest.fragmentOf;
import static solridor.zct.hsgd.wincrm.frame.activity.loginandregister.EntryScreenTest.lastToast;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.RunApp;
import solridor.zct.hsgd.wincrm.TestServer;
import zct.hsgd.component.common.WinFragmentHostActivity;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String MOBILE = "13912345678";
    @Rule
    public TestServer mServer = new TestServer();

    @Before
    public void signOut() {
        WinUserManagerHelper.getUserManager(null).save(null, "[]");
    }

    /**
     * All five inputs are overwritten together, so no value from an earlier case carries over.
     */
    private static void fill(WinRetailRegisterStep1Activity activity, String mobile, String code, String pwd,
                             String again, boolean agreed) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_pwd_again)).setText(again);
        ((CheckBox) activity.findViewById(R.id.retail_agreement_cb)).setChecked(agreed);
    }

    @Test
    public void codeFromTheServerRegistersAndOpensImproveInfo() throws Exception {
        WinFragmentHostActivity entry = EntryScreenTest.open(RunApp.launch());
        entry.findViewById(R.id.btn_register).performClick();
        WinRetailRegisterStep1Activity activity = Robolectric.buildActivity(WinRetailRegisterStep1Activity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        Button codeBtn = activity.findViewById(R.id.btn_obtain_verify_code);
        // The code button stays disabled until a phone number has been typed.
        assertFalse(codeBtn.isEnabled());
        ((EditText) activity.findViewById(R.id.et_phone)).setText(MOBILE);
        assertTrue(codeBtn.isEnabled());
        codeBtn.performClick();
        TestServer.waitFor(() -> "验证码已发送".equals(lastToast()));
        // After a send the button counts down from 60 seconds and is disabled. Advancing the clock
        // by 61 seconds restores its label and enables it again.
        assertEquals("重新获取(60s)", codeBtn.getText().toString());
        assertFalse(codeBtn.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());

        // the voice code goes the same way, with the number masked in the prompt
        activity.findViewById(R.id.tv_voice_verification_code).performClick();
        // The prompt masks the middle four digits: 13912345678 becomes 139****5678.
        assertEquals("语音验证码将以电话拨打至您的手机139****5678，请注意接听",
                ((TextView) activity.findViewById(R.id.tv_voice_verification_code_prompt)).getText().toString());
        Button voiceBtn = activity.findViewById(R.id.btn_voice_verification);
        ShadowToast.reset();
        voiceBtn.performClick();
        TestServer.waitFor(() -> "验证码已发送".equals(lastToast()));
        assertEquals("语音验证码(60s)", voiceBtn.getText().toString());
        // The code the server actually issued for this phone is read back from the server data.
        String code = mServer.server.data.getAsJsonObject("codes").get(MOBILE).getAsString();

        activity.findViewById(R.id.retail_agreement_tv).performClick();
        // The agreement link opens a page whose contentdir is a path on the test server.
        String page = shadowOf(activity).getNextStartedActivity().getStringExtra("contentdir");
        assertTrue(TestServer.get(mServer.server.getAddress() + page).contains("用户协议"));

        fill(activity, MOBILE, code, "abc123", "abc123", true);
        activity.findViewById(R.id.title_bar_right).performClick();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("注册成功", lastToast());
        Intent improve = shadowOf(activity).getNextStartedActivity();
        assertEquals(WinImproveInfoFragment.class.getName(), fragmentOf(improve));
        // A successful registration also signs in the new account.
        assertEquals(MOBILE, WinUserManagerHelper.getUserManager(null).getUserInfo().getId());

        // 完善信息第一步通知登录注册主页面关闭
        WinFragmentHostActivity improveInfo = EntryScreenTest.open(improve);
        // Idling one second lets step 1's notice reach the entry screen, which then finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(entry.isFinishing());

        // 在第一步返回、确定退出；再次启动回到登录注册主页面，登录后继续完善信息
        ImproveInfoTest.view(improveInfo, R.id.title_bar_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_ok).performClick();
        // Confirming the exit dialog starts the home screen.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Launching again opens the entry screen. Signing in with the new account continues to
        // improve info and logs the profile sign-in.
        WinFragmentHostActivity login = EntryScreenTest.signIn(EntryScreenTest.open(RunApp.launch()), MOBILE, "abc123");
        assertEquals(WinImproveInfoFragment.class.getName(), fragmentOf(shadowOf(login).getNextStartedActivity()));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("profile sign in " + MOBILE)));
    }

    @Test
    public void registerRules() {
        WinRetailRegisterStep1Activity activity = Robolectric.buildActivity(WinRetailRegisterStep1Activity.class).setup().get();
        // Rows follow the order the checks run in. Each row fixes the previous failure and
        // agreement stays unchecked, so the last row gives the agreement message. Examples:
        // "1391234567" has 10 digits, "12345" has 5, and "abc12" has 5 characters.
        String[][] cases = {
                {"", "123456", "abc123", "abc123", "请输入手机号"},
                {"1391234567", "123456", "abc123", "abc123", "手机号格式不正确"},
                {MOBILE, "", "abc123", "abc123", "请输入验证码"},
                {MOBILE, "12345", "abc123", "abc123", "验证码格式错误"},
                {MOBILE, "123456", "", "abc123", "密码不能为空"},
                {MOBILE, "123456", "abc12", "abc12", "密码长度为6-20位"},
                {MOBILE, "123456", "abc123", "abc1234", "两次输入的密码不一致"},
                {MOBILE, "123456", "abc123", "abc123", "请阅读并同意用户协议"}};
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3], false);
            assertEquals(c[4], activity.validationInfo());
        }
        fill(activity, MOBILE, "123456", "abc123", "abc123", true);
        // An empty string means every check passed.
        assertEquals("", activity.validationInfo());
        // a code the server did not send is refused there
        activity.findViewById(R.id.title_bar_right).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_msg) != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_msg);
        assertEquals("验证码错误", msg.getText().toString());
    }

    @Test
    public void aVerificationSmsFillsInTheCodeThatPassesTheCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS);
        WinRetailRegisterStep1Activity activity = Robolectric.buildActivity(WinRetailRegisterStep1Activity.class).setup().get();
        // the system's SMS broadcast: an SMS-DELIVER PDU from 10690000 with a UCS-2 text
        byte[] text = "【掌上零售通】您的验证码是204517，5分钟内有效".getBytes(StandardCharsets.UTF_16BE);
        // The fixed header is written first. Its last byte is the text length, so the UCS-2 text
        // bytes follow directly after it.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x52, 0x21, (byte) 0x90, 0x21, 0x43, 0, 0x23,
                (byte) text.length}, 0, 18);
        pdu.write(text, 0, text.length);
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
        // Runs the SMS receiver so it can fill the code field.
        ShadowLooper.idleMainLooper();
        EditText code = activity.findViewById(R.id.et_verify_code);
        // Only the six-digit code is taken from the message text, and it passes validation.
        assertEquals("204517", code.getText().toString());
        fill(activity, MOBILE, code.getText().toString(), "abc123", "abc123", true);
        assertEquals("", activity.validationInfo());
    }

    @Test
    public void aDeviceThatAlreadyHasAnAccountIsSentBack() {
        // A device with a saved account is refused with a toast and the screen finishes.
        WinUserManagerHelper.getUserManager(null).save(null, "[{\"id\":\"13800000000\",\"mobile\":\"13800000000\"}]");
        WinRetailRegisterStep1Activity activity = Robolectric.buildActivity(WinRetailRegisterStep1Activity.class).setup().get();
        fill(activity, MOBILE, "123456", "abc123", "abc123", true);
        activity.findViewById(R.id.title_bar_right).performClick();
        assertEquals("该设备已注册，请勿重复注册", lastToast());
        assertTrue(activity.isFinishing());
    }
}
