/*
 * Drives the login, registration and my-reports screens against the stub server. It types into
 * fields, taps buttons and reads toasts, dialogs, started intents and the "HB_TL" shared
 * preferences. The static helpers click, type and expectToast are reused by MineTabTest, and click
 * always calls TestSupport.allowClick before tapping. Every register screen opened through
 * register() is remembered, so tearDown can stop its countdown and destroy it before
 * TestSupport.tearDown runs.
 */
package com.hm.op.HB_TL.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.LoginActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.RegisterUserActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.MyJuBaoListActivity;
import com.hm.op.HB_TL.R;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 31, 32 and 37: log in, register, my reports behind the login; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opened after TestSupport.setUp; the tests read the login flag and user id from it and check
     * that no password was stored.
     */
    private SharedPreferences prefs;
    /**
     * Holds every register screen a test opens, in opening order; a test that destroys one itself
     * removes it here first, so tearDown does not destroy it twice.
     */
    private final List<ActivityController<RegisterUserActivity>> registers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0);
    }

    @After
    public void tearDown() throws Exception {
        // A register screen's countdown thread runs until the screen is destroyed: below 0 it hands no more ticks to
        // the main looper, which would land in later tests.
        Field time = RegisterUserActivity.class.getDeclaredField("time");
        // The field is private, so reflection must open it before setInt can write it.
        time.setAccessible(true);
        for (ActivityController<RegisterUserActivity> register : registers) {
            time.setInt(register.get(), -1);
            // The list is never cleared, which is fine because JUnit makes a new test instance for
            // each test method.
            register.pause().stop().destroy();
        }
        TestSupport.tearDown();
    }

    /**
     * setup() runs the whole start-up sequence, and the controller is kept for tearDown; a null
     * intent is accepted, as the validation test shows.
     */
    private RegisterUserActivity register(Intent intent) {
        ActivityController<RegisterUserActivity> register = Robolectric.buildActivity(RegisterUserActivity.class, intent).setup();
        registers.add(register);
        return register.get();
    }

    /**
     * Static and package-visible so that other account tests can share it; allowClick comes before
     * the tap, and the idleUntil call that follows has a condition that already holds.
     */
    static void click(Activity activity, int id) throws Exception {
        TestSupport.allowClick();
        activity.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a button and waits for the toast it leads to. */
    static void expectToast(Activity activity, int id, String toast) throws Exception {
        // Resetting first means a toast from an earlier step cannot satisfy the wait; the latest
        // toast text must then match exactly.
        ShadowToast.reset();
        click(activity, id);
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the mine tab, taps the my-reports row while logged out, confirms the login prompt, and
     * builds LoginActivity from the intent MainActivity started for a result. That pending request
     * is left for the caller to answer.
     */
    private LoginActivity loginFromMine(MainActivity main) throws Exception {
        click(main, R.id.rb_mine);
        click(main, R.id.rl_wdst);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未登录，是否马上登录？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true);
        // peek leaves the for-result intent queued, so the caller can later take it with
        // getNextStartedActivityForResult and hand back a result.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void myReportsAskForTheLoginThenOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMine(main);
        type(login, R.id.ed_login_num, "13800000001");
        type(login, R.id.ed_login_pwd, "123456");
        click(login, R.id.txt_login);
        // The screen closes only after the stub server accepts the login, so the test waits for
        // isFinishing instead of checking at once.
        assertTrue(TestSupport.idleUntil(login::isFinishing));
        assertTrue(prefs.getBoolean("IS_LOGINED", false));
        assertEquals(1, prefs.getInt("USER_ID", 0));
        // The user id and the logged-in flag are stored, but the password must not be.
        assertFalse(prefs.contains("USER_PWD"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Answers MainActivity's login request with RESULT_OK; MainActivity must then go on to
        // start the reports list.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(MyJuBaoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once logged in, the same row opens the list directly, with no prompt.
        click(main, R.id.rl_wdst);
        assertEquals(MyJuBaoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginNamesEachMissingFieldAndTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fields are checked in order (number, password, then the server's verdict), and each
        // failure stops at its own toast.
        type(login, R.id.ed_login_num, "");
        expectToast(login, R.id.txt_login, "登录名不可为空！");
        type(login, R.id.ed_login_num, "13800000001");
        expectToast(login, R.id.txt_login, "登录密码不可为空！");
        type(login, R.id.ed_login_pwd, "654321");
        expectToast(login, R.id.txt_login, "密码错误！");
        // After the refusal the screen stays open and no login flag is written.
        assertFalse(login.isFinishing());
        assertFalse(prefs.getBoolean("IS_LOGINED", false));
    }

    /**
     * Reads the code the stub issued for this phone from its "account" data, so the test never has
     * to guess it.
     */
    private static String code(String phone) {
        return StubServer.data("account").getJSONObject("codes").getString(phone);
    }

    @Test
    public void registerSendsTheCodeCountsDownAndFillsTheLoginForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_zc);
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterUserActivity register = register(intent);
        type(register, R.id.ed_yfm, "13900000002");
        expectToast(register, R.id.txt_send, "验证码已发送，请注意查收！");
        TextView send = register.findViewById(R.id.txt_send);
        // The send button's label turns into a countdown; a second tap while it runs only gives a
        // retry-later toast.
        assertTrue(TestSupport.idleUntil(() -> send.getText().toString().startsWith("验证码（5")));
        ShadowToast.reset();
        click(register, R.id.txt_send);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("秒后重试！"));

        type(register, R.id.ed_yzm, code("13900000002"));
        type(register, R.id.ed_mm, "pass88");
        type(register, R.id.ed_qrmm, "pass88");
        // A successful registration closes the screen and copies the phone and password into the
        // login form that opened it, and logging in with them then succeeds.
        expectToast(register, R.id.txt_register, "恭喜您，注册成功！");
        assertTrue(register.isFinishing());
        assertEquals("13900000002", ((TextView) login.findViewById(R.id.ed_login_num)).getText().toString());
        assertEquals("pass88", ((TextView) login.findViewById(R.id.ed_login_pwd)).getText().toString());
        click(login, R.id.txt_login);
        assertTrue(TestSupport.idleUntil(login::isFinishing));

        // Destroys this screen here and drops it from the list, so tearDown skips it; then waits
        // until no thread has ThreadShow in its stack.
        registers.remove(0).pause().stop().destroy();
        assertTrue("a closed register screen ends its countdown", TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet()
                .stream().noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("ThreadShow"))));
    }

    @Test
    public void registerChecksEachFieldTheCodeAndARepeatedPhone() throws Exception {
        // A null intent opens the screen with no caller behind it.
        RegisterUserActivity register = register(null);
        // Both buttons check the phone first: an empty or ten-digit number is refused before any
        // code is sent or any registration is tried.
        expectToast(register, R.id.txt_send, "手机号码不可为空！");
        type(register, R.id.ed_yfm, "1390000000");
        expectToast(register, R.id.txt_send, "手机号码格式错误！");
        expectToast(register, R.id.txt_register, "手机号码格式错误！");
        type(register, R.id.ed_yfm, "13900000003");
        // Registration checks code, password, confirmation, match and then the e-mail format, and
        // each toast appears only once every earlier field passes.
        expectToast(register, R.id.txt_register, "验证码不可为空！");
        type(register, R.id.ed_yzm, "000000");
        expectToast(register, R.id.txt_register, "密码不可为空！");
        type(register, R.id.ed_mm, "pass88");
        expectToast(register, R.id.txt_register, "确认密码不可为空！");
        type(register, R.id.ed_qrmm, "pass89");
        expectToast(register, R.id.txt_register, "确认密码与密码不符！");
        type(register, R.id.ed_qrmm, "pass88");
        type(register, R.id.ed_yx, "a@b");
        expectToast(register, R.id.txt_register, "邮箱格式错误！");
        type(register, R.id.ed_yx, "a@b.cn");
        // A code is sent only at this point, so the code typed earlier is now compared against a
        // real issued one.
        expectToast(register, R.id.txt_send, "验证码已发送，请注意查收！");
        String issued = code("13900000003");
        // Picks a code that cannot be the issued one: "111111" if the stub happened to issue
        // "000000", and "000000" otherwise.
        type(register, R.id.ed_yzm, issued.equals("000000") ? "111111" : "000000");
        expectToast(register, R.id.txt_register, "验证码错误！");
        type(register, R.id.ed_yzm, issued);
        expectToast(register, R.id.txt_register, "恭喜您，注册成功！");

        // A second screen for the same, now registered, phone must be refused with the
        // already-registered toast and stay open.
        RegisterUserActivity again = register(null);
        type(again, R.id.ed_yfm, "13900000003");
        type(again, R.id.ed_yzm, "123456");
        type(again, R.id.ed_mm, "pass88");
        type(again, R.id.ed_qrmm, "pass88");
        expectToast(again, R.id.txt_register, "该手机号码已注册！");
        assertFalse(again.isFinishing());
    }
}
