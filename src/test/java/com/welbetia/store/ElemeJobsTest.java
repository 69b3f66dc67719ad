/*
 * Robolectric tests of the restaurant ordering flow: a school's restaurant list, a menu and its
 * cart, the confirm page with delivery time, remark and contact, SMS confirmation for guests,
 * paying and the order page. The helpers chain as restaurants() → menu() → confirm() → payPage(),
 * each starting from the one before, so every test goes through the list screen. Stored data for
 * restaurant 1 is deleted before each test, because a cart filled on one Host is still there on
 * the next, as ELEME_2_fillCart shows.
 */
package com.welbetia.store;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetia.address.SelectAddressNewActivity;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.db.dao.ElemeRestaurantDaoManager;
import com.welbetia.store.ui.activity.BoxCheckOutFailActivtity;
import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;
import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;
import com.welbetia.store.ui.activity.ElemeSelectPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.Server;
import unnamed.RestaurantLoadMoreListener;
import unnamed.School;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ElemeJobsTest {

    @Before
    public void freshInstall() throws Exception {
        Waits.freshInstall();
        // Without this, a cart from an earlier test would add to this one's totals.
        ElemeRestaurantDaoManager.getInstance().deleteByRestaurantId(1);
    }

    @After
    public void close() {
        Host.closeAll();
    }

    /** The restaurant list for school 1, as the school picker (select_type 4) opens it. */
    private static Host restaurants() throws Exception {
        // The school is built from JSON and passed as the extra; without it the list screen opens
        // the school picker instead, as withoutASchoolTheSchoolPickerOpens checks.
        School school = new com.google.gson.Gson().fromJson("{\"id\":1,\"site_id\":1,\"school_name\":\"北京大学\"}", School.class);
        return new Host(new Intent(RuntimeEnvironment.getApplication(), ElemeRestaurantListActivity.class)
                .putExtra(ElemeRestaurantListActivity.SCHOOL, school)).run(1000);
    }

    private static Host menu(String... foods) throws Exception {
        Host host = restaurants();
        // The restaurant row is found by its name and clicked as a list item, with position from
        // the list and id 0.
        View row = row(host.top().getWindow().getDecorView(), "学一食堂");
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.run(1000);
        for (String food : foods) {
            // Each name adds one unit, so a name given twice orders two; every add gets 100 ms to
            // update the cart.
            row(host.top().getWindow().getDecorView(), food).findViewById(R.id.btn_food_plus).performClick();
            host.run(100);
        }
        return host;
    }

    private static Host confirm(String... foods) throws Exception {
        return menu(foods).click(R.id.btn_checkout).run(1000);
    }

    /** Logged in, two 宫保鸡丁饭 ordered: the pay page of a ￥29.00 order. */
    private static Host payPage() throws Exception {
        Host.login();
        return confirm("宫保鸡丁饭", "宫保鸡丁饭").click(R.id.btn_submit).run(1000);
    }

    /** The TextView that shows text. */
    private static TextView find(View view, String text) {
        // The view itself is checked before its children, text must match exactly, and, unlike
        // Host's search, hidden views count too; null if nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row that shows text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    private static void contact(Host host, String phone) throws Exception {
        // The contact is typed but not saved; callers click the save button themselves.
        host.click(R.id.rl_contact).run(300).type(R.id.et_name, "小红").type(R.id.et_phone, phone).type(R.id.et_address, "2号楼202");
    }

    @Test
    public void ELEME_1_findRestaurants() throws Exception {
        Host host = restaurants();
        String texts = host.texts();
        assertTrue(texts, texts.contains("北京大学") && texts.contains("学一食堂") && texts.contains("起送￥15  配送费￥2"));
        // The load-more listener is called as if the list's end came into view; with no second
        // page a toast says so and the loading view is hidden.
        new RestaurantLoadMoreListener((ElemeRestaurantListActivity) host.top()).onLastItemVisible();
        assertEquals("没有更多餐厅了", Host.toast());
        assertEquals(View.GONE, host.top().findViewById(R.id.eleme_restaurant_list_loading_bg_view).getVisibility());
    }

    @Test
    public void withoutASchoolTheSchoolPickerOpens() throws Exception {
        Host host = new Host(ElemeRestaurantListActivity.class).run(500);
        assertTrue(host.top() instanceof SelectAddressNewActivity);
    }

    @Test
    public void ELEME_2_fillCart() throws Exception {
        // One 宫保鸡丁饭 and one 豆浆 come to ￥18.00; since 豆浆 alone is ￥3.00, the rice is ￥15.00.
        String texts = menu("宫保鸡丁饭", "豆浆").texts();
        assertTrue(texts, texts.contains("￥18.00\n去结算"));
        // A menu with nothing added still shows ￥18.00, because the cart outlives the earlier
        // screens within a test.
        Host host = menu();
        assertTrue(host.texts().contains("￥18.00\n去结算"));
        texts = host.click(R.id.btn_checkout).run(1000).texts();
        // The confirm page adds 餐盒费 and shows ￥ 22.00, 4 more than the cart.
        assertTrue(texts, texts.contains("宫保鸡丁饭") && texts.contains("豆浆") && texts.contains("餐盒费") && texts.contains("￥ 22.00"));
    }

    @Test
    public void belowTheMinimumTheCartCannotCheckOut() throws Exception {
        Host host = menu("豆浆");
        assertFalse(host.top().findViewById(R.id.btn_checkout).isEnabled());
        // ￥3.00 is under the ￥15 minimum, so checkout stays disabled and the bar shows the
        // minimum.
        assertTrue(host.texts().contains("￥3.00\n￥15 起送"));
    }

    @Test
    public void ELEME_3_placeOrder() throws Exception {
        Host.login();
        Host host = confirm("宫保鸡丁饭", "宫保鸡丁饭");
        String texts = host.texts();
        // Two rice at ￥15.00 make 30, meeting 满30减5; 30 − 5 + the 4 in fees gives ￥ 29.00.
        assertTrue(texts, texts.contains("满30减5") && texts.contains("￥ 29.00"));
        host.click(R.id.rl_delivery_time);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The second offered time is read before clicking so the page can be checked for that
        // exact label.
        String time = picker.getItems()[1].toString();
        picker.clickOnItem(1);
        assertTrue(host.run(100).texts().contains(time));
        host.click(R.id.rl_remark).type(R.id.eleme_remark_or_invoice_content, "少辣");
        // The save button is found by its label, since the remark editor is reached only through
        // the page.
        find(host.top().getWindow().getDecorView(), "保存").performClick();
        assertTrue(host.run(300).texts().contains("少辣"));
        host.click(R.id.btn_submit).run(1000);
        assertTrue(host.top() instanceof ElemeSelectPayActivity);
    }

    @Test
    public void ELEME_4_setContact() throws Exception {
        Host.login();
        Host host = confirm("宫保鸡丁饭");
        contact(host, "1390000111");
        // A ten-digit phone leaves save disabled; the eleven-digit number then enables it.
        assertFalse(host.top().findViewById(R.id.btn_save).isEnabled());
        host.type(R.id.et_phone, "13900001111").click(R.id.btn_save).run(1000);
        String texts = host.texts();
        assertTrue(texts, texts.contains("小红\n13900001111") && texts.contains("2号楼202"));
    }

    @Test
    public void aGuestKeepsTheContactOnThePhoneAndConfirmsTheOrderBySmsCode() throws Exception {
        Host host = confirm("宫保鸡丁饭");
        // A guest cannot submit until a contact is saved.
        assertFalse(host.top().findViewById(R.id.btn_submit).isEnabled());
        contact(host, "13900001111");
        host.click(R.id.btn_save).run(500);
        assertTrue(host.texts().contains("小红\n13900001111"));
        host.click(R.id.btn_submit).run(1000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText code = (EditText) find(dialog, "");
        code.setText("000000");
        find(dialog, "确定").performClick();
        host.run(1000);
        assertEquals("验证码错误", Host.toast());
        // The same dialog is reused: after the wrong code, the code the server sent to that phone
        // is entered and the order goes on to payment.
        code.setText(Server.lastSmsCode("13900001111"));
        find(dialog, "确定").performClick();
        host.run(1000);
        assertTrue(host.top() instanceof ElemeSelectPayActivity);
    }

    @Test
    public void ELEME_5_payWithTheWalletBalance() throws Exception {
        // The logged-in test user pays the ￥29.00 order from the wallet balance.
        Host host = payPage().click(R.id.btn_spend_pay).run(1000);
        assertTrue(host.top() instanceof BoxCheckOutSucceedActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("下单成功，餐厅正在准备") && texts.contains("￥29.00") && texts.contains("余额支付"));
    }

    @Test
    public void anUnpaidPaymentLeavesTheOrderToPay() throws Exception {
        // This payment is not completed and the app shows its failure screen; the order page then
        // offers 去支付, and trying again ends in a 用户取消 dialog.
        Host host = payPage().click(R.id.btn_alipay_pay).run(1000);
        assertTrue(host.top() instanceof BoxCheckOutFailActivtity);
        host.click(R.id.checkoutsuccess_viewit).run(1000);
        find(host.top().getWindow().getDecorView(), "去支付").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        host.run(500);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户取消") != null);
    }

    @Test
    public void ELEME_6_followOrder() throws Exception {
        // After a balance payment, viewing the order opens its detail page with the paid status
        // and total.
        Host host = payPage().click(R.id.btn_spend_pay).run(1000).click(R.id.checkoutsuccess_viewit).run(1000);
        assertTrue(host.top() instanceof ElemeOrderDetailActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("已支付，等待餐厅接单") && texts.contains("宫保鸡丁饭") && texts.contains("合计 ￥ 29.00"));
    }
}
