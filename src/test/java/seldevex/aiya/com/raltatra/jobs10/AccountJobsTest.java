/*
 * Drives the account and security screens, reached from the personal tab's settings, against the
 * local server. It covers binding a new phone with an SMS code, changing the password, logging
 * out, and the checks that reject bad input. Each test signs up a fresh phone through home(), taps
 * through to the screen and types and clicks as a user would. It then checks the result on screen
 * and by asking the server directly. The restart checks call freshProcess and relaunch to see
 * whether the app logs in by itself.
 */
package seldevex.aiya.com.raltatra.jobs10;

import android.app.Activity;

import com.raltatra.baselibrary.util.other.MD5Util;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Test;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityLogin;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 37, 38, 39 from Settings → 账号与安全: the bound phone, the password, logging out. */
public class AccountJobsTest extends Jobs10 {
    private static final int PHONE = R.id.activity_reset_tel_pas_et, PW = R.id.activity_set_new_password_pas_et,
            PW2 = R.id.activity_set_new_password_pas_t_et, DONE = R.id.layout_title_text_right;

    /**
     * Personal tab, then settings, then the account entry, with each tap waiting for the activity
     * it starts.
     */
    private static Activity security(String phone) {
        return tap(tap(home(phone, R.id.ll_person), R.id.setting), R.id.zhanghao);
    }

    /** Types the new phone, gets the SMS code and types it (spoilt when wrong), then taps 完成. */
    private static void bindPhone(Activity resetTel, String phone, boolean wrong) {
        type(resetTel, PHONE, phone);
        click(resetTel, R.id.activity_reset_tel_getcode);
        // The code is read back from the server's record of codes sent, so this waits until the
        // app's request has arrived.
        assertTrue(until(() -> StubServer.lastCode(phone) != null));
        // Prefixing x makes the code wrong while keeping the real digits after it.
        type(resetTel, R.id.activity_reset_tel_verify_et, (wrong ? "x" : "") + StubServer.lastCode(phone));
        // The 完成 button sits in the screen's title bar, so the lookup starts from that view.
        click(resetTel.findViewById(R.id.activity_reset_tel_title), R.id.right);
    }

    @Test
    public void changeBoundPhoneWithSmsCode() {
        Activity security = security("13610000037");
        assertEquals("13610000037", text(security, R.id.activity_account_tel_et));
        Activity resetTel = tap(security, R.id.activity_account_tel_rl);
        bindPhone(resetTel, "13610001037", false);
        assertTrue(until(resetTel::isFinishing));
        leave(resetTel, security);
        assertEquals("13610001037", text(security, R.id.activity_account_tel_et));
        // Signing in with the new phone and the old password returns the uid this account had
        // before.
        assertTrue(signin("13610001037", "secret1").contains(uid));
    }

    @Test
    public void changePasswordThenItLogsIn() throws Exception {
        Activity reset = tap(security("13610000038"), R.id.activity_account_pass_rl);
        type(reset, PW, "newpass1");
        type(reset, PW2, "newpass1");
        click(reset, DONE);
        assertTrue(until(reset::isFinishing));
        assertTrue(signin("13610000038", "newpass1").contains(uid));
        // The stored password is the MD5 of the new one, which the restart below relies on to log
        // in without the login screen.
        assertEquals(new MD5Util().getMd5_LOW32("newpass1"), NotesUtil.getInstance().get("pw"));
        AppRunner.freshProcess();
        AppRunner.launch();
        assertEquals(ActivityHome.class, AppRunner.next(5000).getClass());
        assertEquals(uid, MyApplication.userInfo.getUuid());
    }

    @Test
    public void logOut() throws Exception {
        Activity security = security("13610000039");
        click(security, R.id.activity_account_exit);
        assertEquals(ActivityLogin.class, AppRunner.next(3000).getClass());
        assertTrue(security.isFinishing());
        assertNull(MyApplication.userInfo);
        assertNull(NotesUtil.getInstance().get("AutoLogin"));
        AppRunner.freshProcess();
        AppRunner.launch();
        assertEquals(ActivityLogin.class, AppRunner.next(5000).getClass());
    }

    @Test
    public void newPhoneAndPasswordAreChecked() {
        // This second account is registered first, so its phone counts as taken when it is typed
        // below.
        AppRunner.signup("13610002137", "secret1");
        Activity security = security("13610000137");
        Activity resetTel = tap(security, R.id.activity_account_tel_rl);
        type(resetTel, PHONE, "23610000137");
        assertEquals("请输入正确的手机号", toast());
        bindPhone(resetTel, "13610003137", true);
        assertTrue(until(() -> "验证码输入有误".equals(toast())));
        assertFalse(resetTel.isFinishing());
        // Signing in with the phone that was never bound gives a reply containing -2, showing the
        // wrong code left the binding undone.
        assertTrue(signin("13610003137", "secret1").contains("-2"));
        type(resetTel, PHONE, "13610002137");
        assertTrue(until(() -> "账号已被注册".equals(toast())));
        // A taken phone leaves the get-code button disabled, so no code can be requested for it.
        assertFalse(resetTel.findViewById(R.id.activity_reset_tel_getcode).isEnabled());

        Activity reset = tap(security, R.id.activity_account_pass_rl);
        type(reset, PW, "short");
        type(reset, PW2, "short");
        click(reset, DONE);
        // Five characters are below the six to twelve the screen accepts.
        assertEquals("请输入6~12位数组/字母", toast());
        type(reset, PW, "newpass1");
        type(reset, PW2, "newpass2");
        click(reset, DONE);
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(reset.isFinishing());
        // After every rejection, the original phone and password still sign in to the same uid.
        assertTrue(signin("13610000137", "secret1").contains(uid));
    }
}
