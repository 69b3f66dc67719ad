/*
 * Robolectric tests of the account flows, driven through the Host helper against the test Server.
 * They cover password, SMS and third-party sign-in, registration, password reset, staying signed
 * in, and the account hub. Host drives screens step by step by typing, clicking ids, tapping text
 * and waiting for text. Host.toast gives the toast shown. Server exposes the SMS codes it sent and
 * the user behind a token, so tests can type real codes and check identities.
 */
package com.welbetia.store;

import android.os.Bundle;
import android.view.View;

import com.welbetia.store.ui.AppRecommendActivity;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.PhoneLoginActivity;
import com.welbetia.store.ui.RegisterByPhoneActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.activity.SetNewPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void freshApp() {
        // Resets the in-memory session as an app exit would. ACC_6 calls it mid-test and still
        // finds the user signed in, so the stored login survives this reset.
        SessionManager.onExit();
    }

    private static Host loginScreen() throws Exception {
        // Opens the login screen directly and runs it for 300 before the test starts interacting.
        return new Host(LoginActivity.class).run(300);
    }

    @Test
    public void ACC_1_signInWithPassword() throws Exception {
        // Tapping the coupons entry while logged out must lead to LoginActivity first. After a
        // successful login the main screen returns.
        Host host = ShellJobsTest.mainScreen().click(R.id.rbtn_my_59).tap("我的优惠券");
        assertTrue(host.top() instanceof LoginActivity);
        host.type(R.id.name_edit_text, "13812345678").type(R.id.psw_edit_text, "secret").click(R.id.btn_login).waitFor("登录成功").run(200);
        assertTrue(host.top() instanceof MainActivity);
        // The account header must show the signed-in user's three-line summary as the test server
        // reports it.
        assertTrue(host.texts().contains("小明\nV2\n120"));
    }

    @Test
    public void signInChecksItsInput() throws Exception {
        // An empty form is refused before any request: first for the user name, then, once that is
        // typed, for the password.
        Host host = loginScreen().click(R.id.btn_login);
        assertEquals("请输入用户名", Host.toast());
        host.type(R.id.name_edit_text, "13812345678").click(R.id.btn_login);
        assertEquals("请输入密码", Host.toast());
        // A wrong password only shows the server's error; the user stays on the login screen.
        host.type(R.id.psw_edit_text, "wrong").click(R.id.btn_login).waitFor("密码错误");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void ACC_2_signInWithOtherAccounts() throws Exception {
        // Sina and QQ report a cancelled login, while WeChat and Renren report that the app is not
        // installed. Each result arrives as a toast.
        Host host = loginScreen().click(R.id.btn_sina);
        assertEquals("登录已取消", Host.toast());
        host.click(R.id.btn_weixin);
        assertEquals("没有安装微信", Host.toast());
        host.click(R.id.btn_qq);
        assertEquals("登录已取消", Host.toast());
        host.click(R.id.btn_renren);
        assertEquals("没有安装人人网", Host.toast());
        // Weibo answering with an invalid session
        ((LoginActivity) host.top()).new WeiboLoginListener().onComplete(new Bundle());
        // An empty Bundle from the Weibo listener is an invalid session: the login fails and the
        // session stays logged out.
        assertEquals("登录失败", Host.toast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void ACC_3_signInWithSmsCode() throws Exception {
        Host host = loginScreen().tap("短信验证码登录");
        assertTrue(host.top() instanceof PhoneLoginActivity);
        // A ten-digit number leaves the send-code control disabled. That control is the first
        // child of the send frame.
        View send = host.type(R.id.msgPhoneEdittext, "1381234567").top().findViewById(R.id.sendVerificationCodeFrameLayout);
        assertFalse(((android.view.ViewGroup) send).getChildAt(0).isEnabled());
        // Once the code is sent, the resend countdown appears on the screen.
        host.type(R.id.msgPhoneEdittext, "13812345678").tap("获取验证码").waitFor("29秒后重发");
        // Server.lastSmsCode returns the code the test server sent to that number, so the real
        // code is typed.
        host.type(R.id.verificationCodeEdittext, Server.lastSmsCode("13812345678")).click(R.id.msgVerificationAndRegisterButton)
                .waitFor("登录成功").run(200);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // A successful SMS login finishes the phone login screen.
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void smsSignInRefusesAWrongCode() throws Exception {
        // Submitting with no phone asks for one. Then a fixed wrong code is refused, and the phone
        // login screen stays open.
        Host host = loginScreen().tap("短信验证码登录").click(R.id.msgVerificationAndRegisterButton);
        assertEquals("请输入手机号", Host.toast());
        host.type(R.id.msgPhoneEdittext, "13812345678").tap("获取验证码").waitFor("秒后重发")
                .type(R.id.verificationCodeEdittext, "000000").click(R.id.msgVerificationAndRegisterButton).waitFor("验证码错误");
        assertTrue(host.top() instanceof PhoneLoginActivity);
    }

    @Test
    public void ACC_4_register() throws Exception {
        Host host = loginScreen().tap("注册");
        assertTrue(host.top() instanceof RegisterByPhoneActivity);
        // Registering a new number with a matching password pair signs the user in straight away.
        host.type(R.id.phone_edit_text, "13900000003").tap("获取验证码").waitFor("秒后重发")
                .type(R.id.verificationCodeEdittext, Server.lastSmsCode("13900000003"))
                .type(R.id.psw_edit_text, "abc123").type(R.id.verify_psw_edit_text, "abc123").click(R.id.btn_register).waitFor("注册成功");
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // The session's user id must equal the id the server binds to the session's token.
        assertEquals(SessionManager.getInstance().userId, Server.uidOf(SessionManager.getInstance().token));
    }

    @Test
    public void registerChecksThePasswords() throws Exception {
        // No code is ever requested here, yet the mismatch toast appears and the registration
        // screen stays open.
        Host host = loginScreen().tap("注册").type(R.id.phone_edit_text, "13900000004").type(R.id.verificationCodeEdittext, "123456")
                .type(R.id.psw_edit_text, "abc123").type(R.id.verify_psw_edit_text, "abc124").click(R.id.btn_register);
        assertEquals("两次输入的密码不一致", Host.toast());
        assertTrue(host.top() instanceof RegisterByPhoneActivity);
    }

    @Test
    public void ACC_5_resetForgottenPassword() throws Exception {
        // The forgot-password link appears after a failed login. No phone is typed on the reset
        // screen, so the code goes to the number typed at login, which is why lastSmsCode is asked
        // for that number.
        Host host = loginScreen().type(R.id.name_edit_text, "13800000002").type(R.id.psw_edit_text, "forgot").click(R.id.btn_login)
                .waitFor("密码错误").tap("忘记密码？").tap("获取验证码").waitFor("秒后重发");
        assertTrue(host.top() instanceof SetNewPwdActivity);
        // The reset must report success before the new password is tried.
        host.type(R.id.verificationCodeEdittext, Server.lastSmsCode("13800000002")).type(R.id.psw_edit_text, "new456")
                .click(R.id.btn_confirm).waitFor("密码修改成功");
        // The new password then signs the same account in.
        host.click(R.id.btn_confirm).type(R.id.psw_edit_text, "new456").click(R.id.btn_login).waitFor("登录成功");
    }

    @Test
    public void ACC_6_staySignedIn() throws Exception {
        Host.login();
        // the app is closed and started again
        SessionManager.onExit();
        // After the simulated restart, the account tab still shows the user, so the login was
        // restored rather than kept in memory.
        Host host = ShellJobsTest.mainScreen().click(R.id.rbtn_my_59);
        assertTrue(host.texts().contains("小明"));
        // The restored token still resolves to user 1001 on the server.
        assertEquals(1001, Server.uidOf(SessionManager.getInstance().token));
    }

    @Test
    public void ACC_7_myAccountHub() throws Exception {
        Host.login();
        Host host = ShellJobsTest.mainScreen().click(R.id.rbtn_my_59);
        assertTrue(host.texts().contains("小明\nV2\n120"));
        // Each hub entry opens its own screen. Finishing the orders screen and running returns to
        // the hub so the next tap reaches it.
        assertTrue(host.tap("我的订单").top() instanceof MyOrdersActivity);
        host.top().finish();
        assertTrue(host.run(200).tap("应用推荐").top() instanceof AppRecommendActivity);
    }
}
