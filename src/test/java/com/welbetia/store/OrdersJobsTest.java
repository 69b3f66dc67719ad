/*
 * Robolectric tests that drive the cart, checkout, coupon, address, order-detail and store-order
 * screens through Host and check what each one shows. Each test starts from logIn, which waits on
 * the server helper, logs in only when no account is logged in, and selects site 1. Most waits are
 * polls. see keeps running the looper in 100 ms steps until the screen or the latest dialog shows
 * every given text. cart feeds the shared CartManager one item per cart notification. List rows
 * are found by the text they show and tapped through their list, and dialog views are found by
 * exact text or hint.
 */
package com.welbetia.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.CartActivity;
import com.welbetia.store.ui.activity.CheckoutActivity;
import com.welbetia.store.ui.activity.ConfirmPayActivity;
import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;
import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.activity.StoreConfirmOrderActivity;
import com.welbetia.store.ui.activity.TrackLogisticsActivity;
import com.welbetia.store.utility.NotificationCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import server.Server;
import unnamed.ShopInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * The login is skipped when the shared account already reports one. Site 1 is set every time
     * because checkoutWithoutASchoolSaysSo replaces the current site with a fresh Site.
     */
    @Before
    public void logIn() throws Exception {
        Waits.server();
        if (!UserAccount.currentAccount().isLogin()) Host.login();
        Site site = new Site();
        site.site_id = 1;
        UserAccount.currentAccount().setCurrentSite(site);
    }

    /** Empties the session's cart, then puts in each (rid, quantity), one answer at a time. */
    private static void cart(int... ridQuantity) throws Exception {
        // answers counts the kUpdateCartNotification posts seen. It is an array so the anonymous
        // observer can change it.
        final int[] answers = {0};
        Observer counter = new Observer() {
            public void update(Observable o, Object data) {
                answers[0]++;
            }
        };
        // The observer is added before clear, so the answer to the clear itself counts as the
        // first.
        NotificationCenter.defaultCenter().addObserver("kUpdateCartNotification", counter);
        CartManager.getInstance().clear();
        // Each pass waits for answer n = i/2 + 1 before sending the next add, so adds never
        // overlap. For cart(1, 2, 5, 1), i=0 waits for the clear's answer and adds rid 1 with
        // quantity 2. i=2 waits for answer 2 and adds rid 5 with quantity 1. i=4 waits for answer
        // 3 and adds nothing. An odd count reads past the array's end on its last pair.
        for (int i = 0; i <= ridQuantity.length; i += 2) {
            final int n = i / 2 + 1;
            Waits.until(new Callable<Boolean>() {
                public Boolean call() {
                    return answers[0] == n;
                }
            });
            if (i < ridQuantity.length) CartManager.getInstance().addToCart(ridQuantity[i], ridQuantity[i + 1], 0);
        }
        // Removed so that cart changes in later tests are not counted by this call's observer.
        NotificationCenter.defaultCenter().removeObserver("kUpdateCartNotification", counter);
    }

    /** The list row that shows the text, or null. */
    static View row(View v, String text) {
        // Searches depth-first for the first TextView whose text contains the given text and that
        // sits inside an AbsListView. From the match it climbs to the ancestor whose parent is the
        // list, which is the row. A match outside any list gives null for that branch, and the
        // search goes on with the next sibling.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
            return v.getParent() instanceof AbsListView ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Taps the row the way a user would. The list's item click gets the row, its position from
     * getPositionForView and id 0, then the host runs for 300 ms. A text shown in no list leaves r
     * null, and the call fails with a NullPointerException.
     */
    private static void tapRow(Host h, String text) throws Exception {
        View r = row(h.top().getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) r.getParent();
        list.performItemClick(r, list.getPositionForView(r), 0);
        h.run(300);
    }

    /** The view of the dialog that shows the text or hint. */
    private static View view(Dialog d, String text) {
        return view(d.getWindow().getDecorView(), text);
    }

    private static View view(View v, String text) {
        // Unlike row, the match here is exact, on either the text or the hint, so an empty field
        // can be found by its hint. The first match in depth-first order wins.
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString()) || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = view(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private static Dialog dialog() {
        // Robolectric's latest dialog. It may already be dismissed, or null if none was created.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialog shown last, while it shows. */
    private static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        // Empty when no dialog exists or the latest one is no longer showing, so see with inDialog
        // keeps waiting for a shown one.
        if (dialog() != null && dialog().isShowing()) texts(dialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Collects every TextView's text depth-first, one per line, including texts nested inside
        // groups.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Lets time pass until the screen (or the dialog shown last) shows every text. */
    private static Host see(Host h, boolean inDialog, String... texts) throws Exception {
        // Checks, then runs the host for 100 ms, up to 300 times. The check after the 300th run
        // fails with what was shown, so a screen gets about 30 seconds of simulated time. Returns
        // h so calls can chain.
        for (int i = 0; ; i++) {
            String shown = inDialog ? dialogTexts() : h.texts();
            boolean all = true;
            for (String t : texts) all &= shown.contains(t);
            if (all) return h;
            if (i == 300) fail(shown);
            h.run(100);
        }
    }

    private static Host order(Class<?> screen, String sn) throws Exception {
        // The details screens read the order number from the orderSn extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderSn", sn);
        return new Host(intent);
    }

    @Test
    public void ORD_1_reviewAndEditCart() throws Exception {
        cart(1, 2, 5, 1);
        Host h = see(new Host(CartActivity.class), false, "薯片", "可乐", "￥16.0");
        assertTrue(h.top().findViewById(R.id.btn_check_out).isEnabled());
        // Adds one more 可乐 through the btn_add inside that row, not through any other row's
        // button.
        row(h.top().getWindow().getDecorView(), "可乐").findViewById(R.id.btn_add).performClick();
        see(h, false, "￥19.0");
        // Edit mode is expected to leave the 薯片 row's SwipeLayout open, so its trash button can be
        // pressed without a swipe.
        h.click(R.id.btn_edit);
        View trash = row(h.top().getWindow().getDecorView(), "薯片").findViewById(R.id.trash);
        assertTrue(((SwipeLayout) trash.getParent()).isOpened());
        trash.performClick();
        // With 薯片 gone, the total is expected to fall under the minimum, which shows the
        // minimum-order notice and disables check-out.
        see(h, false, "￥6.0", "商品满10元起送");
        assertFalse(h.texts(), h.texts().contains("薯片"));
        assertFalse(h.top().findViewById(R.id.btn_check_out).isEnabled());
    }

    @Test
    public void ORD_2_checkOutTheCart() throws Exception {
        cart(1, 2, 3, 1);
        Host h = see(new Host(CartActivity.class), false, "牛肉干").click(R.id.btn_check_out);
        see(h, false, "东区", "1号楼", "12:00-13:00", "13812345678", "￥34.90");
        // Coupon ABC123 takes ¥5.00 off: 34.90 − 5.00 = 29.90, the total the new order then shows.
        h.type(R.id.coupon_edit_text, "ABC123").click(R.id.btn_use_coupon);
        see(h, false, "-¥5.00", "￥29.90").click(R.id.btn_new_order);
        see(h, false, "待配送", "牛肉干", "￥29.90");
        assertEquals(MyOrderDetailsActivity.class, h.top().getClass());
    }

    @Test
    public void ORD_3_pickACoupon() throws Exception {
        cart(1, 2);
        Host h = see(new Host(CheckoutActivity.class), false, "￥15.00").click(R.id.btn_select_coupon);
        see(h, false, "满10可用", "XYZ789");
        assertEquals(CouponActivity.class, h.top().getClass());
        // Picking XYZ789 and confirming returns to checkout with 15.00 − 2.00 = 13.00.
        tapRow(h, "XYZ789");
        h.click(R.id.btn_confirm);
        see(h, false, "XYZ789", "-¥2.00", "￥13.00");
        assertEquals(CheckoutActivity.class, h.top().getClass());
    }

    @Test
    public void ORD_4_pickADeliveryAddress() throws Exception {
        cart(1, 2);
        Host h = see(new Host(CheckoutActivity.class), false, "东区").click(R.id.btn_select_address);
        // Waits for the address list first because tapRow needs the row to exist already.
        tapRow(see(h, false, "图书馆"), "图书馆");
        see(h, false, "西区", "￥15.00");
        assertEquals("西区", ((TextView) h.top().findViewById(R.id.address1_text)).getText().toString());
        h.click(R.id.btn_new_order);
        see(h, false, "待配送", "西区 图书馆");
        assertEquals(MyOrderDetailsActivity.class, h.top().getClass());
    }

    @Test
    public void ORD_5_listMyOrders() throws Exception {
        see(new Host(MyOrdersActivity.class), false, "1700000001", "待付款", "牛肉干 x1", "￥19.90");
    }

    @Test
    public void ORD_6_viewAnOrder() throws Exception {
        Host h = see(new Host(MyOrdersActivity.class), false, "1700000001");
        tapRow(h, "1700000001");
        see(h, false, "待付款", "牛肉干", "东区 1号楼", "￥19.90");
        assertEquals(MyOrderDetailsActivity.class, h.top().getClass());
    }

    @Test
    public void ORD_7_payAnUnpaidOrder() throws Exception {
        Host h = see(order(MyOrderDetailsActivity.class, "1700000001"), false, "待付款").click(R.id.pay_button);
        see(h, true, "￥19.90");
        // The pay dialog's button2 is pressed, and the test then expects a pay-result dialog
        // reporting that the user cancelled.
        dialog().findViewById(R.id.button2).performClick();
        see(h, true, "支付结果", "用户取消");
    }

    @Test
    public void ORD_8_cancelAnOrder() throws Exception {
        Host h = see(order(MyOrderDetailsActivity.class, "1700000002"), false, "待付款").click(R.id.cancel_button);
        // The confirm dialog's button2 goes through with the cancel. Afterwards the order shows as
        // cancelled and its cancel button is hidden.
        dialog().findViewById(R.id.button2).performClick();
        see(h, false, "已取消");
        assertFalse(h.top().findViewById(R.id.cancel_button).isShown());
    }

    @Test
    public void ORD_9_switchToCashOnDelivery() throws Exception {
        Host h = see(order(DrinkOrderDetailsActivity.class, "1700000003"), false, "在线支付");
        // the screen has no button for it: the code's only way in is its accessor
        DrinkOrderDetailsActivity.requestCashPayment((DrinkOrderDetailsActivity) h.top());
        see(h, false, "货到付款");
        assertFalse(h.top().findViewById(R.id.tv_pay).isShown());
    }

    @Test
    public void ORD_10_callTheShop() throws Exception {
        Host h = see(order(DrinkOrderDetailsActivity.class, "1700000001"), false, "牛肉干");
        h.top().findViewById(R.id.btn_call_shop).performClick();
        // Robolectric only records the started dial intent; no dialer runs.
        Intent dial = shadowOf(h.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void ORD_11_trackAParcel() throws Exception {
        see(new Host(TrackLogisticsActivity.class), false, "商家通知快递公司揽件");
    }

    private static Host storeOrder() throws Exception {
        // Logs out first, so the store order is placed without an account.
        // storeOrderNeedsANameAndTheRightCode checks that a wrong code leaves it that way. The
        // ShopInfo is built from JSON through Gson and passed as the shopInfo extra.
        UserAccount.currentAccount().logout();
        cart(1, 2);
        ShopInfo shop = new Gson().fromJson("{\"id\":1,\"name\":\"东区便利店\",\"delivery_fee\":2,\"type\":1}", ShopInfo.class);
        Host h = new Host(new Intent(RuntimeEnvironment.getApplication(), StoreConfirmOrderActivity.class).putExtra("shopInfo", shop));
        return see(h, false, "东区便利店", "薯片", "¥15.00");
    }

    private static void verify(Host h, String code) throws Exception {
        // The SMS dialog counts as shown once its 重发 text appears. The code field is found by its
        // hint and the confirm button by its exact text.
        see(h, true, "重发");
        ((EditText) view(dialog(), "请输入短信验证码")).setText(code);
        view(dialog(), "确定").performClick();
    }

    @Test
    public void ORD_12_confirmAStoreOrder() throws Exception {
        Host h = storeOrder().type(R.id.nameEdit, "小明").type(R.id.addressEdit, "东区1号楼101").type(R.id.phoneEdit, "13812345678");
        h.click(R.id.submitButton);
        // Server.lastSmsCode gives the code the server sent to that number, so the dialog receives
        // the right one.
        verify(h, Server.lastSmsCode("13812345678"));
        see(h, false, "￥15.00", "支付");
        assertEquals(ConfirmPayActivity.class, h.top().getClass());
        Waits.until(new Callable<Boolean>() { // the cart's clear answers after the pay screen shows
            public Boolean call() {
                return CartManager.getInstance().getCart().itemNum == 0;
            }
        });
    }

    @Test
    public void checkoutRefusesAnEmptyPhoneAndBadCoupons() throws Exception {
        cart(1, 2);
        Host h = see(new Host(CheckoutActivity.class), false, "13812345678").type(R.id.phone_edit_text, "").click(R.id.btn_new_order);
        // An empty phone is refused with a toast on the spot, while the coupon errors below come
        // as dialogs.
        assertEquals("联系电话不能为空", Host.toast());
        h.click(R.id.btn_use_coupon);
        see(h, true, "券号不能为空");
        h.type(R.id.coupon_edit_text, "OLD3").click(R.id.btn_use_coupon);
        see(h, true, "优惠券已失效");
    }

    @Test
    public void checkoutWithoutASchoolSaysSo() throws Exception {
        // A fresh Site leaves site_id unset, and the checkout screen is expected to report this in
        // a dialog.
        UserAccount.currentAccount().setCurrentSite(new Site());
        see(new Host(CheckoutActivity.class), true, "学校信息错误");
    }

    @Test
    public void pickingNoCouponIsRefused() throws Exception {
        // With fromPersonalCenter false, the coupon list is opened for picking, where confirming
        // without a pick is refused.
        Host h = new Host(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("fromPersonalCenter", false));
        see(h, false, "XYZ789").click(R.id.btn_confirm);
        assertEquals("请选择一张优惠券", Host.toast());
    }

    @Test
    public void storeOrderNeedsANameAndTheRightCode() throws Exception {
        Host h = storeOrder().type(R.id.nameEdit, "").type(R.id.addressEdit, "东区1号楼101").type(R.id.phoneEdit, "13812345678").click(R.id.submitButton);
        assertEquals("请填写收货人姓名", Host.toast());
        h.type(R.id.nameEdit, "小明").click(R.id.submitButton);
        verify(h, "000000");
        // The wrong-code toast is polled for up to 100 times with 100 ms runs before the final
        // check.
        for (int i = 0; i < 100 && !"验证码错误".equals(Host.toast()); i++) h.run(100);
        assertEquals("验证码错误", Host.toast());
        // A rejected code must not log the account in.
        assertFalse(UserAccount.currentAccount().isLogin());
    }
}
