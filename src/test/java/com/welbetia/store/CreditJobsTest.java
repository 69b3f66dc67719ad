package com.welbetia.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.ui.activity.AddBankCardActivity;
import com.welbetia.store.ui.activity.ApplyEnchashment;
import com.welbetia.store.ui.activity.EnchashmentResultActivity;
import com.welbetia.store.ui.activity.ForgetPayPasswordActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.PhoneBoundActivity;
import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.activity.WalletApplySucessActivity;
import com.welbetia.store.ui.activity.WalletNotOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.Server;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {

    /** Each test starts from the seed, with the app as after a fresh install. */
    @Before
    public void fresh() {
        Waits.server();
        Server.reset();
        UserAccount.shutdown();
        SessionManager.getInstance().account.clear();
        SessionManager.getInstance().account.setPhone(null);
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
    }

    /** Logs in the seed's student without an open wallet (13912345678). */
    static void loginNewStudent() throws Exception {
        final UserAccount account = UserAccount.currentAccount();
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return account.strToken != null;
            }
        });
        account.loginWith("13912345678", "secret");
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return account.isLogin();
            }
        });
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps row i of the list (a pull-to-refresh list counts its header). */
    static void pick(Host host, int list, int i) throws Exception {
        ListView view = ((PullToRefreshListView) host.top().findViewById(list)).getRefreshableView();
        int position = i + view.getHeaderViewsCount();
        view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
        host.run(500);
    }

    /** Types into the open password dialog and taps its first button (OK). */
    static void answer(Host host, String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.button1).performClick();
        host.run(500);
    }

    /** Sends the SMS code from the screen's send button and types the code that reached the phone. */
    static void typeSmsCode(Host host, int container, int codeField, String phone) throws Exception {
        View send = ((ViewGroup) host.top().findViewById(container)).getChildAt(0);
        assertTrue(send.isEnabled());
        send.performClick();
        host.run(500);
        host.type(codeField, Server.lastSmsCode(phone));
    }

    @Test
    public void CREDIT_1_checkWallet() throws Exception {
        Host.login();
        Host host = new Host(LoadingActivity.class).run(2500);
        host.click(R.id.rbtn_purse).run(500);
        assertTrue(host.texts(), host.texts().contains("¥2500.00\n本期应还 ¥520.50\n还款日 2030-01-10\n申请现金"));
        host.click(R.id.credit_wallet_total_balance).run(500);
        assertTrue(host.top() instanceof WalletActivity);
        assertTrue(host.texts(), host.texts().contains("总额度 ¥3000.00\n可用额度 ¥2500.00\n本期未还清"));
    }

    @Test
    public void CREDIT_2_walletAsksToLogInFirst() throws Exception {
        Host host = new Host(intent(WalletNotOpenActivity.class).putExtra("spandLoginOrSpand", "spandLogin"));
        host.click(R.id.btn_toOpen);
        host.type(R.id.name_edit_text, "13812345678").type(R.id.psw_edit_text, "secret").click(R.id.btn_login).run(1500);
        assertTrue(host.top().toString(), host.top() instanceof PhoneBoundActivity);
    }

    @Test
    public void CREDIT_3_applyToOpen() throws Exception {
        loginNewStudent();
        Host host = new Host(LoadingActivity.class).run(2500);
        host.click(R.id.rbtn_purse).run(500);
        host.click(R.id.credit_action_text).run(500);
        assertTrue(host.texts(), host.texts().contains("工商银行"));
        host.type(R.id.name_edit, "小红").type(R.id.id_card_edit, "11010119900101123X");
        host.click(R.id.year_row);
        pick(host, R.id.type_list_view, 1);
        host.click(R.id.education_row);
        pick(host, R.id.type_list_view, 2);
        host.type(R.id.contact_name_edit, "王老师").type(R.id.contact_phone_edit, "13700000000").type(R.id.email_edit, "xiaohong@school.edu");
        host.click(R.id.agree_check_box).click(R.id.submit_button).run(4000);
        assertTrue(host.top().toString(), host.top() instanceof WalletApplySucessActivity);
        assertTrue(host.texts(), host.texts().contains("2000"));
    }

    @Test
    public void CREDIT_4_bindPhone() throws Exception {
        loginNewStudent();
        Host host = new Host(WalletActivity.class).run(500);
        host.click(R.id.applyopen_btnl);
        host.type(R.id.et_phone, "13912345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_code, "13912345678");
        host.click(R.id.btn_bind).run(500);
        assertTrue(host.top().toString(), host.top() instanceof WalletApplyOpenActivity);
    }

    @Test
    public void CREDIT_5_replaceBankCard() throws Exception {
        loginNewStudent();
        Host host = new Host(WalletApplyOpenActivity.class).run(500);
        host.click(R.id.bank_layout);
        host.click(R.id.rl_select_bank);
        pick(host, R.id.bank_list_view, 1);
        host.type(R.id.et_card_number, "6227000011112222").type(R.id.et_mobile, "13912345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_security_code, "13912345678");
        host.click(R.id.btn_submit);
        answer(host, "246810");
        answer(host, "246810");
        assertTrue(host.top().toString(), host.top() instanceof WalletApplyOpenActivity);
        assertTrue(host.texts(), host.texts().contains("建设银行\n尾号 2222"));
    }

    @Test
    public void CREDIT_6_cashOut() throws Exception {
        Host.login();
        Host host = new Host(LoadingActivity.class).run(2500);
        host.click(R.id.rbtn_purse).run(500);
        host.click(R.id.button_action_apply);
        host.click(R.id.rl_use).run(500);
        pick(host, R.id.type_list_view, 0);
        host.click(R.id.rl_amount);
        pick(host, R.id.type_list_view, 8);
        host.click(R.id.rl_stage_type);
        pick(host, R.id.type_list_view, 1);
        assertTrue(host.texts(), host.texts().contains("171.67元"));
        host.click(R.id.cb_agree).click(R.id.btn_apply_encashment);
        answer(host, "135790");
        assertTrue(host.top().toString(), host.top() instanceof EnchashmentResultActivity);
        assertTrue(host.texts(), host.texts().contains("1000"));
    }

    @Test
    public void CREDIT_7_resetPayPassword() throws Exception {
        Host.login();
        Host host = new Host(ForgetPayPasswordActivity.class);
        host.type(R.id.et_phone, "13812345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_code, "13812345678");
        host.type(R.id.et_pay_password, "112233").type(R.id.et_pay_password_confirm, "112233").click(R.id.btn_submit).run(500);
        assertEquals("支付密码已重设", Host.toast());
    }

    @Test
    public void cashOutRefusesAWrongPayPassword() throws Exception {
        Host.login();
        Host host = new Host(LoadingActivity.class).run(2500);
        host.click(R.id.rbtn_purse).run(500);
        host.click(R.id.button_action_apply);
        host.click(R.id.rl_stage_type);
        assertEquals("请先选择金额", Host.toast());
        host.click(R.id.rl_use).run(500);
        pick(host, R.id.type_list_view, 0);
        host.click(R.id.rl_amount);
        pick(host, R.id.type_list_view, 0);
        host.click(R.id.rl_stage_type);
        pick(host, R.id.type_list_view, 0);
        host.click(R.id.cb_agree).click(R.id.btn_apply_encashment);
        answer(host, "000000");
        assertEquals("支付密码错误", Host.toast());
        assertTrue(host.top() instanceof ApplyEnchashment);
    }

    @Test
    public void applyFormChecksIdCardAndEmail() throws Exception {
        loginNewStudent();
        Host host = new Host(WalletApplyOpenActivity.class).run(500);
        host.type(R.id.name_edit, "小红").type(R.id.id_card_edit, "11010119900101123");
        host.click(R.id.year_row);
        pick(host, R.id.type_list_view, 1);
        host.click(R.id.education_row);
        pick(host, R.id.type_list_view, 2);
        host.type(R.id.contact_name_edit, "王老师").type(R.id.contact_phone_edit, "13700000000").type(R.id.email_edit, "xiaohong");
        host.click(R.id.agree_check_box);
        assertFalse(host.top().findViewById(R.id.submit_button).isEnabled());
        host.type(R.id.id_card_edit, "11010119900101123X").click(R.id.submit_button);
        assertEquals("邮箱格式不正确", Host.toast());
    }

    @Test
    public void bankCardNeedsTheSmsCodeAndTheSamePasswordTwice() throws Exception {
        loginNewStudent();
        Host host = new Host(intent(AddBankCardActivity.class)).run(500);
        host.click(R.id.rl_select_bank);
        pick(host, R.id.bank_list_view, 0);
        host.type(R.id.et_card_number, "6227000011112222").type(R.id.et_mobile, "13912345678").type(R.id.et_security_code, "000000");
        host.click(R.id.btn_submit);
        answer(host, "246810");
        answer(host, "135791");
        assertEquals("两次输入的支付密码不一致", Host.toast());
        host.click(R.id.btn_submit);
        answer(host, "246810");
        answer(host, "246810");
        assertEquals("验证码错误", Host.toast());
        assertTrue(host.top() instanceof AddBankCardActivity);
    }
}
