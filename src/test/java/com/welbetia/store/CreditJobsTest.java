/*
 * Robolectric tests of the credit wallet flows: opening a credit line, binding a phone and a bank
 * card, and cashing out. They also cover resetting the pay password, raising the limit, bills and
 * instalments, credit orders and school-info checks. Before each test, fresh() resets Server to
 * its seed and clears the account, the session phone and the guide preference, so a test sees only
 * what it logs in as. Tests log in as the seed user or as phone numbers the seed gives other
 * wallet states, then drive screens through Host. The helpers answer and typeSmsCode handle the
 * pay-password dialog and the SMS code, which is read back from Server once sent.
 */
package com.welbetia.store;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.ui.activity.AddBankCardActivity;
import com.welbetia.store.ui.activity.WriteEmergencyContactActivity;
import com.welbetia.store.ui.activity.ApplyTransferActivity;
import com.welbetia.store.ui.activity.PerfectSchoolInfoActivity;
import com.welbetia.store.ui.activity.StagesShoppingActivity;
import com.welbetia.store.ui.activity.CreditOrderDetailActivity;
import com.welbetia.store.ui.activity.InstalmentActivity;
import com.welbetia.store.ui.activity.RepaymentProgressActivity;
import com.welbetia.store.ui.activity.MyBillFragmentActivity;
import com.welbetia.store.ui.activity.MyBillActivity;
import com.welbetia.store.ui.activity.AscendingLimitActivity;
import com.welbetia.store.ui.activity.ApplyEnchashment;
import com.welbetia.store.ui.activity.EnchashmentResultActivity;
import com.welbetia.store.ui.activity.ForgetPayPasswordActivity;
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
import unnamed.RepaymentUser;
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
        Host.closeAll();
        Server.reset();
        // Shutting the account down and clearing the session's account and phone keeps a login
        // from carrying over into the next test.
        UserAccount.shutdown();
        SessionManager.getInstance().account.clear();
        SessionManager.getInstance().account.setPhone(null);
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
    }

    static Intent intent(Class<?> screen) {
        // A plain explicit intent for the screen, which callers extend with extras before handing
        // it to Host.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Picks a year in the year list, which lists this year and the 19 before it. */
    static void pickYear(Host host, int year) throws Exception {
        ListView list = ((PullToRefreshListView) host.top().findViewById(R.id.type_list_view)).getRefreshableView();
        // The list runs from this year downward, so a year's row is this year minus the year, plus
        // the header rows. For example, a year three back with one header lands at position 4.
        int position = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year + list.getHeaderViewsCount();
        // performItemClick with a null view still calls the item click listener with this
        // position.
        list.performItemClick(null, position, 0);
        host.run(300);
    }

    /** Types the pay password into the open dialog and taps 确定. */
    static void answer(Host host, String text) throws Exception {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(text);
        // 确定 submits the dialog, and 300 ms lets the next dialog or screen appear before the
        // caller goes on.
        host.tap("确定").run(300);
    }

    /** Sends the SMS code from the screen's send button and types the code that reached the phone. */
    static void typeSmsCode(Host host, int container, int codeField, final String phone) throws Exception {
        // The first child of the code container is the send button. It must be enabled here, and
        // every caller types the phone before this helper.
        View send = ((ViewGroup) host.top().findViewById(container)).getChildAt(0);
        assertTrue(send.isEnabled());
        send.performClick();
        // The code is made on the server side, so the test waits until Server holds a code for
        // this phone and types exactly that.
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return Server.lastSmsCode(phone) != null;
            }
        });
        host.type(codeField, Server.lastSmsCode(phone));
    }

    @Test
    public void CREDIT_1_checkWallet() throws Exception {
        Host.login();
        Host host = ShellJobsTest.mainScreen();
        // For the seed user the wallet shows ¥2500.00 available and ¥520.50 due this period; the
        // detail screen adds a ¥3000.00 total.
        host.click(R.id.rbtn_purse).waitFor("¥2500.00\n本期应还 ¥520.50\n还款日 2030-01-10\n申请现金");
        host.click(R.id.credit_wallet_total_balance).waitFor("总额度 ¥3000.00\n可用额度 ¥2500.00\n本期未还清");
        assertTrue(host.top() instanceof WalletActivity);
    }

    @Test
    public void CREDIT_2_walletAsksToLogInFirst() throws Exception {
        // There is no login here. With spandLoginOrSpand set to spandLogin, the open button leads
        // to the login form, and after logging in the app moves on to phone binding.
        Host host = new Host(intent(WalletNotOpenActivity.class).putExtra("spandLoginOrSpand", "spandLogin"));
        host.click(R.id.btn_toOpen);
        host.type(R.id.name_edit_text, "13812345678").type(R.id.psw_edit_text, "secret").click(R.id.btn_login).waitFor("绑定");
        assertTrue(host.top() instanceof PhoneBoundActivity);
    }

    @Test
    public void CREDIT_3_applyToOpen() throws Exception {
        // 13912345678 is a user without a credit line, so the wallet offers 申请开通信用额度 instead of a
        // balance.
        Host.login("13912345678");
        Host host = ShellJobsTest.mainScreen();
        host.click(R.id.rbtn_purse).waitFor("申请开通信用额度").click(R.id.credit_action_text).waitFor("工商银行");
        host.type(R.id.name_edit, "小红").type(R.id.id_card_edit, "11010119900101123X");
        // Year and education come from pickers that open on a row click and close on the tapped
        // text.
        host.click(R.id.year_row).tap("2019").click(R.id.education_row).tap("本科");
        host.type(R.id.contact_name_edit, "王老师").type(R.id.contact_phone_edit, "13700000000").type(R.id.email_edit, "xiaohong@school.edu");
        // The agree box is ticked before submit, and the seeded answer grants ¥2000.00.
        host.click(R.id.agree_check_box).click(R.id.submit_button).run(3000).waitFor("开通成功，你的信用额度\n¥2000.00");
        assertTrue(host.top() instanceof WalletApplySucessActivity);
    }

    @Test
    public void CREDIT_4_bindPhone() throws Exception {
        Host.login("13912345678");
        Host host = new Host(WalletActivity.class).run(500);
        // The same user without a credit line starts the opening flow from WalletActivity, which
        // asks for a phone first.
        host.click(R.id.applyopen_btnl);
        host.type(R.id.et_phone, "13912345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_code, "13912345678");
        host.click(R.id.btn_bind).waitFor("提交申请");
        assertTrue(host.top() instanceof WalletApplyOpenActivity);
    }

    @Test
    public void CREDIT_5_replaceBankCard() throws Exception {
        Host.login("13912345678");
        Host host = new Host(WalletApplyOpenActivity.class).run(500);
        // For this user bank_layout opens the card form; aLockedBankCardCannotBeReplaced shows
        // that the seed user stays where he is.
        host.click(R.id.bank_layout);
        host.click(R.id.rl_select_bank).run(300).tap("建设银行");
        host.type(R.id.et_card_number, "6227000011112222").type(R.id.et_mobile, "13912345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_security_code, "13912345678");
        host.click(R.id.btn_submit);
        // The pay password is asked twice, first to set it and then to confirm it, and both
        // entries must match.
        answer(host, "246810");
        answer(host, "246810");
        // The card shows its bank and last four digits: 6227000011112222 ends in 2222.
        host.waitFor("建设银行\n尾号 2222");
        assertTrue(host.top() instanceof WalletApplyOpenActivity);
    }

    @Test
    public void CREDIT_6_cashOut() throws Exception {
        Host.login();
        Host host = ShellJobsTest.mainScreen();
        host.click(R.id.rbtn_purse).waitFor("申请现金").click(R.id.button_action_apply);
        // Purpose, amount and period are picked in this order, with 300 ms after the amount before
        // the period list. cashOutRefusesAWrongPayPassword shows that asking for the period first
        // is refused.
        host.click(R.id.rl_use).waitFor("学习用品").tap("学习用品").click(R.id.rl_amount).tap("1000").run(300).click(R.id.rl_stage_type).tap("6");
        // The per-period repayment for 1000 over 6 periods is expected as 171.67.
        host.waitFor("171.67元");
        host.click(R.id.cb_agree).click(R.id.btn_apply_encashment);
        // 135790 is accepted as the seed user's pay password; the wrong one in
        // cashOutRefusesAWrongPayPassword keeps the form open.
        answer(host, "135790");
        host.waitFor("提现申请已提交\n￥ 1000.00");
        assertTrue(host.top() instanceof EnchashmentResultActivity);
    }

    @Test
    public void CREDIT_7_resetPayPassword() throws Exception {
        Host.login();
        Host host = new Host(ForgetPayPasswordActivity.class);
        host.type(R.id.et_phone, "13812345678");
        typeSmsCode(host, R.id.fl_code_container, R.id.et_code, "13812345678");
        // Password and confirmation are the same six digits before submit.
        host.type(R.id.et_pay_password, "112233").type(R.id.et_pay_password_confirm, "112233").click(R.id.btn_submit).waitFor("支付密码已重设");
    }

    @Test
    public void cashOutRefusesAWrongPayPassword() throws Exception {
        Host.login();
        Host host = ShellJobsTest.mainScreen();
        host.click(R.id.rbtn_purse).waitFor("申请现金").click(R.id.button_action_apply).click(R.id.rl_stage_type);
        // Asking for the period before an amount only gives a toast.
        assertEquals("请先选择金额", Host.toast());
        host.click(R.id.rl_use).waitFor("学习用品").tap("学习用品").click(R.id.rl_amount).tap("200").run(300).click(R.id.rl_stage_type).tap("3");
        host.click(R.id.cb_agree).click(R.id.btn_apply_encashment);
        // 000000 is not this user's pay password, so the refusal shows and the screen stays on
        // ApplyEnchashment.
        answer(host, "000000");
        host.waitFor("支付密码错误");
        assertTrue(host.top() instanceof ApplyEnchashment);
    }

    @Test
    public void applyFormChecksIdCardAndEmail() throws Exception {
        Host.login("13912345678");
        Host host = new Host(WalletApplyOpenActivity.class).run(500);
        // This ID card number has 17 characters, one short of the 18-character number used below.
        host.type(R.id.name_edit, "小红").type(R.id.id_card_edit, "11010119900101123");
        host.click(R.id.year_row).tap("2019").click(R.id.education_row).tap("本科");
        host.type(R.id.contact_name_edit, "王老师").type(R.id.contact_phone_edit, "13700000000").type(R.id.email_edit, "xiaohong");
        host.click(R.id.agree_check_box);
        // With the short ID the submit button stays disabled, even though every other field and
        // the agree box are filled.
        assertFalse(host.top().findViewById(R.id.submit_button).isEnabled());
        // With the 18-character ID the button works, and the email, which has no @, is then
        // refused with a toast.
        host.type(R.id.id_card_edit, "11010119900101123X").click(R.id.submit_button);
        assertEquals("邮箱格式不正确", Host.toast());
    }

    @Test
    public void aLockedBankCardCannotBeReplaced() throws Exception {
        Host.login();
        Host host = new Host(WalletApplyOpenActivity.class).run(500);
        // The seed user's card is locked, so bank_layout leaves the user on the same screen
        // instead of opening the card form.
        host.click(R.id.bank_layout);
        assertTrue(host.top() instanceof WalletApplyOpenActivity);
    }

    @Test
    public void bankCardNeedsTheSmsCodeAndTheSamePasswordTwice() throws Exception {
        Host.login("13912345678");
        Host host = new Host(AddBankCardActivity.class).run(500);
        host.click(R.id.rl_select_bank).run(300).tap("工商银行");
        // The code 000000 is typed without ever sending one, so it cannot match.
        host.type(R.id.et_card_number, "6227000011112222").type(R.id.et_mobile, "13912345678").type(R.id.et_security_code, "000000");
        host.click(R.id.btn_submit);
        // Different passwords on the two prompts are refused with a toast.
        answer(host, "246810");
        answer(host, "135791");
        assertEquals("两次输入的支付密码不一致", Host.toast());
        // With matching passwords the form goes through, and the unsent code is rejected with
        // 验证码错误.
        host.click(R.id.btn_submit);
        answer(host, "246810");
        answer(host, "246810");
        host.waitFor("验证码错误");
        assertTrue(host.top() instanceof AddBankCardActivity);
    }

    @Test
    public void CREDIT_8_raiseLimit() throws Exception {
        // 13612345678 is a user whose wallet offers 提升额度.
        Host.login("13612345678");
        Host host = ShellJobsTest.mainScreen();
        host.click(R.id.rbtn_purse).waitFor("提升额度").click(R.id.credit_action_text).waitFor("去认证");
        assertTrue(host.top() instanceof AscendingLimitActivity);
        // The raise button stays disabled until all three steps read 已完成.
        assertFalse(host.top().findViewById(R.id.btn_ascend_limit).isEnabled());
        // Authorizing and submitting finishes the second step, while the emergency contact still
        // shows 去填写.
        host.click(R.id.btn_authorize).click(R.id.btn_authorize_submit).waitFor("去填写");
        host.click(R.id.btn_emergency_contact);
        host.type(R.id.et_contact_name, "王老师").type(R.id.et_contact_phone, "13700000000").type(R.id.et_contact_relation, "老师");
        host.click(R.id.btn_contact_submit).run(300).waitFor("已完成");
        // The three step labels, joined by newlines, must all read 已完成.
        assertEquals("已完成\n已完成\n已完成", ((TextView) host.top().findViewById(R.id.btn_credit_rule)).getText() + "\n"
                + ((TextView) host.top().findViewById(R.id.btn_authorize)).getText() + "\n" + ((TextView) host.top().findViewById(R.id.btn_emergency_contact)).getText());
        host.click(R.id.btn_ascend_limit).waitFor("提额申请已提交");
        // Switching to the index tab and back reloads the wallet, whose total is then read again.
        host.click(R.id.rbtn_index).click(R.id.rbtn_purse).waitFor("申请现金").click(R.id.credit_wallet_total_balance).waitFor("总额度 ¥3000.00");
    }

    @Test
    public void CREDIT_9_seeBills() throws Exception {
        Host.login();
        Host host = new Host(WalletActivity.class).run(500);
        host.click(R.id.button_wallet_bill).waitFor("钱包消费\n2029-12\n合计:\nat 520.50\n零食订单\n2029-12-05\n320.50");
        // A new Host on MyBillActivity shows both the spending bill and the cash-loan bill with
        // their amounts.
        host = new Host(MyBillActivity.class).waitFor("白花花账单\n¥520.50\n1月10日\n白借借账单\n¥106.00");
        host.click(R.id.ll_spend_bill).waitFor("饮料订单");
    }

    @Test
    public void CREDIT_10_followInstalments() throws Exception {
        Host.login();
        Host host = new Host(MyBillFragmentActivity.class).run(500);
        // The instalment bills show the cash-out plan at period 4 of 12, with 106.00 due.
        host.tap("分期账单").waitFor("提现分期 4/12\n2030-01-10\n106.00");
        // History lists the periods, and tapping 3/12 opens RepaymentProgressActivity.
        host.click(R.id.stages_bill_history).waitFor("3/12").tap("3/12").waitFor("已还 3/12 期");
        assertTrue(host.top() instanceof RepaymentProgressActivity);
        PullToRefreshListView list = (PullToRefreshListView) host.top().findViewById(R.id.lv_repayment);
        Server.reset(); // the server forgets the session: the pull's load fails
        host.pull(R.id.lv_repayment).run(1000);
        // Even when the pull's load fails, the refresh indicator must stop so the list is not left
        // spinning.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void CREDIT_11_splitBillIntoInstalments() throws Exception {
        Host.login();
        Host host = new Host(MyBillFragmentActivity.class).waitFor("零食订单");
        // cm opens InstalmentActivity for the whole ¥520.50 bill.
        host.click(R.id.cm).waitFor("分期金额\n¥520.50");
        assertTrue(host.top() instanceof InstalmentActivity);
        // Six periods of ¥89.35 are picked; the summary then lists the period amount, the ¥2.60
        // fee, the first payment and ¥15.62 interest.
        host.click(R.id.rl_period_select).tap("6期 每期 ¥89.35").click(R.id.btn_submit);
        host.waitFor("6个月\n每期\n￥ 89.35\nx6\n手续费\n￥ 2.60\n首期还款\n￥ 89.35\n利息\n￥ 15.62");
        // After success the app goes back to the bill list, where cm is hidden because the bill is
        // now split.
        host.click(R.id.cb_agreement).click(R.id.btn_confirm).waitFor("分期成功").run(1500);
        assertTrue(host.top() instanceof MyBillFragmentActivity);
        assertFalse(host.top().findViewById(R.id.cm).isShown());
    }

    @Test
    public void CREDIT_12_payAndCancelCreditOrder() throws Exception {
        Host.login();
        // 我的 → 我的订单 → 分期 lists the credit orders; a row opens its detail
        Host host = ShellJobsTest.mainScreen().click(R.id.rbtn_my_59).tap("我的订单").run(500).tap("分期").run(1000);
        host.waitFor("平板电脑 x1").tap("C2030010001").run(500).waitFor("待付款").waitFor("平板电脑");
        assertTrue(host.top() instanceof CreditOrderDetailActivity);
        // The pay flow is expected to end with the 用户取消 result, and the dialog is then dismissed
        // with 确定.
        host.click(R.id.detail_pay_button).tap("确认").waitFor("支付结果\n用户取消");
        // Cancelling from the detail screen closes the order, which then shows 已关闭.
        host.tap("确定").click(R.id.detail_cancel_button).tap("取消订单").waitFor("已关闭");
    }

    @Test
    public void CREDIT_13_shopOnInstalments() throws Exception {
        Host host = new Host(StagesShoppingActivity.class).waitFor("热门\n手机\n电脑\n手表").run(500);
        // Mu's adapter holds two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) host.top().findViewById(R.id.Mu)).getAdapter().getCount());
        // Tapping 手机, the second tab, moves vpager_order to item 1.
        host.tap("手机");
        assertEquals(1, ((android.support.v4.view.ViewPager) host.top().findViewById(R.id.vpager_order)).getCurrentItem());
    }

    /** The seed user's school info form, filled in with this name and entrance year and submitted. */
    private static Host submitSchoolInfo(String name, int year) throws Exception {
        Host.login();
        // A RepaymentUser with uid 1001 and the seed phone is passed as the RepaymentUser extra.
        RepaymentUser user = new RepaymentUser();
        user.setUid("1001");
        user.setMobile("13812345678");
        Host host = new Host(intent(PerfectSchoolInfoActivity.class).putExtra("RepaymentUser", user));
        host.type(R.id.et_name, name).type(R.id.et_school, "北京大学").type(R.id.et_class, "计算机1班");
        // ll_year opens the year list that pickYear clicks into.
        pickYear(host.click(R.id.ll_year), year);
        host.click(R.id.ll_education).tap("本科");
        // Returned right after submit, so each caller waits for its own outcome.
        return host.click(R.id.btn_submit);
    }

    @Test
    public void CREDIT_14_confirmSchoolInfo() throws Exception {
        // 小明 with 2015 matches the seed, so ApplyTransferActivity follows.
        Host host = submitSchoolInfo("小明", 2015);
        host.waitFor(host.top().getString(R.string.apply_transfer));
        assertTrue(host.top() instanceof ApplyTransferActivity);
    }

    @Test
    public void schoolInfoThatDoesNotMatchIsRefused() throws Exception {
        // 小红 with 2016 does not match, and the refusal message is expected instead.
        submitSchoolInfo("小红", 2016).waitFor("信息匹配失败，请填写真实信息后重试！");
    }

    @Test
    public void emergencyContactNeedsNameAndRelation() throws Exception {
        Host.login("13612345678");
        Host host = new Host(WriteEmergencyContactActivity.class);
        // Only the phone is typed, so the missing name and relation are refused with a toast.
        host.type(R.id.et_contact_phone, "13700000000").click(R.id.btn_contact_submit);
        assertEquals("请填写联系人姓名和关系", Host.toast());
    }

    @Test
    public void deliveredCreditOrderCanBeConfirmedOnce() throws Exception {
        Host.login();
        // Order C2030010002, passed with order type 10, is expected to open as delivered.
        Host host = new Host(intent(CreditOrderDetailActivity.class).putExtra("extra_order_sn", "C2030010002").putExtra("extra_order_type", 10)).waitFor("已送达");
        // Confirming asks first and then marks the order 已完成. A second confirm is refused with
        // 订单当前不能确认收货.
        host.click(R.id.detail_comfirm_button).waitFor("提示\n确认已经收到商品了吗？").tap("确定").waitFor("已完成");
        host.click(R.id.detail_comfirm_button).tap("确定").waitFor("订单当前不能确认收货");
    }
}
