/*
 * Robolectric tests that walk a user through the dorm shop with Host: browsing and sorting goods,
 * the item dialog, the cart, the confirm page with room, coupon and message, paying, the landlord
 * application page and leaving the shop. Each test starts from a fresh install, and shop() seeds a
 * current site and dorm entry before the first screen opens. twoBags() and checkout() build on
 * shop(), so every checkout has a ￥13.00 cart. The saved phone and room live in DormSettings
 * preferences, and the cart in DormCartManager, so tests reset both to keep the next test
 * independent.
 */
package com.welbetia.store;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.dorm.DormRootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.DormSettings;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dorm shop: browse, item details, cart, order, pay, landlord apply, leave; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DormJobsTest {

    @Before
    public void freshInstall() throws Exception {
        Waits.freshInstall();
    }

    /** Closes the screens; the saved phone and room outlive the test's Application (DormSettings keeps its preferences). */
    @After
    public void close() {
        // Screens are closed before the preferences are reset, so nothing still running can write
        // the phone or room back.
        Host.closeAll();
        DormSettings.getInstance().setPhone("");
        DormSettings.getInstance().setRoom("");
    }

    /** A user who picked 北京大学, 1号楼小卖部 earlier, on the foodie tab. */
    static Host shop() throws Exception {
        // commit() writes synchronously, so the value is stored before LoadingActivity starts and
        // reads preferences.
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
        Site site = new Site();
        site.site_id = 1;
        // The site id and the dormentry_id of 1 below reach the server's answers, for example the
        // apply URL ending in dormentry_id/1 in DORM_6_applyLandlord.
        UserAccount.currentAccount().setCurrentSite(site);
        Map<String, Object> dorm = new HashMap<String, Object>();
        dorm.put("dormentry_id", 1);
        dorm.put("dorm_name", "1号楼小卖部");
        dorm.put("status", 1);
        SessionManager.getInstance().setDormInfo(new DormEntry(dorm));
        // Three seconds let the loading screen move on to the main screen; the next 1500 ms let
        // the foodie tab's goods arrive.
        return new Host(LoadingActivity.class).run(3000).click(R.id.rbtn_foodie).run(1500);
    }

    /** Two bags of 薯片 in the cart, then the confirm screen, phone and room filled in before. */
    private static Host checkout(String room) throws Exception {
        // This is the same phone Host.login() uses, so logged-in and guest tests check out with
        // the same saved number.
        DormSettings.getInstance().setPhone("13812345678");
        // An empty room sends the order without a room, which orderNeedsARoom relies on;
        // DORM_4_placeOrder enters 302 on the confirm page instead.
        DormSettings.getInstance().setRoom(room);
        return twoBags().click(R.id.btn_check_out).run(1500);
    }

    private static Host twoBags() throws Exception {
        // findViewById returns the first matching add button, the 薯片 row at ¥6.5, so two clicks
        // give 2 × 6.50 = ￥13.00.
        return shop().click(R.id.dorm_count_add).run(1500).click(R.id.dorm_count_add).run(1500);
    }

    private static void press(int button) {
        // Only the newest dialog is searched, and no time passes; callers run the host afterwards
        // to let the click take effect.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static EditText find(View v) {
        // Depth-first: children are searched in order before the view itself, so the first
        // EditText in layout order wins; null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    @Test
    public void DORM_1_browseDormShop() throws Exception {
        Host host = shop();
        String shown = host.texts();
        assertTrue(shown, shown.contains("北京大学1号楼小卖部\n23点前下单，15分钟送到寝室"));
        assertTrue(shown, shown.contains("零食\n饮料\n零食\n价格\n月销\n薯片\n10\n¥6.5\n"));
        // Only the state after the second click is checked: the header reads 价格↓ and 巧克力 at ¥12.0
        // comes before 薯片 at ¥6.5.
        host.click(R.id.dorm_group_price).click(R.id.dorm_group_price);
        assertTrue(host.texts(), host.texts().contains("价格↓\n月销\n巧克力\n40\n¥12.0\n薯片"));
        ((ViewGroup) host.top().findViewById(R.id.dorm_main_middleFrameLayout).findViewById(R.id.viewPager)).getChildAt(0).performClick();
        // The page click only asks for a screen; running lets Host.step start it, so top() is the
        // new screen carrying the url extra.
        host.run(500);
        assertEquals("http://www.shop.example/dorm/night", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void DORM_2_itemDetails() throws Exception {
        // Host.click runs 200 ms, enough for the item dialog to show before it is read.
        Host host = shop().click(R.id.cell_dorm_gooditem_clickview);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("薯片", ((TextView) d.findViewById(R.id.dorm_alert_namTextView)).getText().toString());
        assertEquals("￥6.5", ((TextView) d.findViewById(R.id.dorm_alert_priceTextView)).getText().toString());
        d.findViewById(R.id.dorm_count_add).performClick();
        // The add runs through the cart, so time must pass before the dialog's count reads 1.
        host.run(1500);
        assertEquals("1", ((TextView) d.findViewById(R.id.dorm_count_text)).getText().toString());
        d.findViewById(R.id.dorm_alert_cancelImageview).performClick();
        // The bottom bar formats the one bag as ￥6.50, with two decimals, while the list shows
        // ¥6.5.
        assertEquals("￥6.50", host.run(200).text(R.id.dorm_amountText));
    }

    @Test
    public void DORM_3_fillAndClearCart() throws Exception {
        Host host = twoBags();
        assertEquals("￥13.00", host.text(R.id.dorm_amountText));
        assertEquals("选好了", host.text(R.id.btn_check_out));
        // Opens the cart panel, whose rows show the name, unit price and count 2.
        host.click(R.id.dorm_main_bottom).run(1000);
        assertTrue(host.texts(), host.texts().contains("清空\n薯片\n￥6.50\n2\n"));
        host.click(R.id.clear_cart_text);
        // The clear action asks for confirmation first; the emptied cart then falls below the
        // ￥10.00 minimum, so checkout is disabled.
        press(R.id.button2);
        host.run(2000);
        assertEquals("￥0.00", host.text(R.id.dorm_amountText));
        assertEquals("￥10.00起送", host.text(R.id.btn_check_out));
        assertFalse(host.top().findViewById(R.id.btn_check_out).isEnabled());
    }

    @Test
    public void DORM_4_placeOrder() throws Exception {
        Host.login();
        Host host = checkout("");
        assertTrue(host.top() instanceof DormConfirmOrderActivity);
        // The room is entered on the confirm page because checkout("") saved none.
        host.click(R.id.dorm_header_room_row).type(R.id.roomNumbersEdittext, "302").click(R.id.roomSaveButton).run(500);
        host.click(R.id.dorm_footer_coupon_row);
        // The first button of the coupon dialog opens a second dialog with a code field, filled
        // and confirmed below.
        press(R.id.button2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("DORM20");
        press(R.id.button2);
        host.run(2000).click(R.id.dorm_footer_message_row).type(R.id.leaveAmessagEdittext, "不要辣").click(R.id.leaveAmessagOkButton).run(500);
        assertTrue(host.texts(), host.texts().contains("不要辣"));
        assertTrue(host.texts(), host.texts().contains("302\n薯片\n×2\n¥13.00\n使用优惠券\n宿舍店20元券"));
        // The ￥20 coupon on a ￥13.00 order gives ¥0.00 to pay and a discount of ￥13.00, not 20.
        assertEquals("¥0.00 (优惠￥13.00)", host.text(R.id.queue_order_amount_textView));
        host.click(R.id.btn_check_out).run(2000);
        assertTrue(host.top() instanceof BoxCheckOutSucceedActivity);
        assertTrue(host.texts(), host.texts().startsWith("下单成功，店长会尽快送达\nD"));
    }

    @Test
    public void DORM_5_payOnline() throws Exception {
        Host.login();
        Host host = checkout("302");
        // Without a coupon, paying the ￥13.00 ends in the 用户取消 toast and the confirm page stays on
        // top with its amount unchanged.
        host.click(R.id.btn_check_out).run(1000);
        assertEquals("用户取消", Host.toast());
        assertTrue(host.top() instanceof DormConfirmOrderActivity);
        assertEquals("￥13.00", host.text(R.id.queue_order_amount_textView));
    }

    @Test
    public void DORM_6_applyLandlord() throws Exception {
        Host host = shop().click(R.id.apply_landlord_linearlayout).run(500);
        assertTrue(host.top() instanceof WebviewActivity);
        assertEquals("http://www.store.example/dorm/apply/dormentry_id/1", host.top().getIntent().getStringExtra("url"));
        assertTrue(host.texts(), host.texts().contains("申请当楼主"));
    }

    @Test
    public void DORM_7_leaveDormShop() throws Exception {
        // Leaving the dorm shop switches the main screen back to its index tab.
        Host host = shop().click(R.id.dorm_main_59_btn);
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_index)).isChecked());
        assertTrue(host.texts().contains("首页"));
        // A new Host closes the earlier screens, so DormRootActivity is tested on its own.
        host = new Host(DormRootActivity.class).run(1500);
        // The first back press only warns with a toast; a second press finishes the screen.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Host.toast());
        assertFalse(host.top().isFinishing());
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.top().isFinishing());
        // From a lone DormRootActivity the same button finishes the screen and stores main under
        // main_or_dorm.
        host = new Host(DormRootActivity.class).run(1500).click(R.id.dorm_main_59_btn);
        assertTrue(host.top().isFinishing());
        assertEquals("main", com.welbetia.store.utility.UserDefaults.getInstance().getString("main_or_dorm"));
    }

    @Test
    public void soldOutGoodsShowNoCount() throws Exception {
        Host host = shop();
        assertTrue(host.texts().contains("方便面\n120\n¥4.5\n已卖光\n"));
        View row = OrdersJobsTest.row(host.top().getWindow().getDecorView(), "方便面");
        // A sold-out row shows its sold-out marker instead of a count.
        assertEquals(View.VISIBLE, row.findViewById(R.id.soldOutView).getVisibility());
    }

    @Test
    public void orderNeedsARoom() throws Exception {
        Host.login();
        // Host.click runs only 200 ms, enough for the room check to raise its toast without any
        // request.
        Host host = checkout("").click(R.id.btn_check_out);
        assertEquals("地址中没有寝室号", Host.toast());
    }

    @Test
    public void aTurnedCouponListStillPicksACoupon() throws Exception {
        Host.login();
        Host host = checkout("302").click(R.id.dorm_footer_coupon_row);
        // The other coupon dialog button opens CouponActivity, which is then recreated by rotate()
        // to check it survives the turn.
        press(R.id.button1);
        host.run(2000).rotate().run(2000);
        assertTrue(host.top() instanceof CouponActivity);
        // Confirming finishes CouponActivity, and Host.step hands its result back to the confirm
        // page.
        host.tap("ABC123").click(R.id.btn_confirm).run(2000);
        assertTrue(host.top() instanceof DormConfirmOrderActivity);
        assertTrue(host.texts(), host.texts().startsWith("未满足使用条件")); // 满20, and the order is ¥13.00
        com.welbetia.store.control.DormCartManager.sharedManager().clearCart(); // no order: the next test starts with an empty cart
        host.run(2000);
    }

    @Test
    public void unknownCouponCodeAsksAgain() throws Exception {
        // A guest, not logged in, enters an unknown code; the amount must stay ￥13.00 under the
        // 优惠券不可用 dialog.
        Host host = checkout("302").click(R.id.dorm_footer_coupon_row);
        press(R.id.button2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("NOPE");
        press(R.id.button2);
        host.run(1500);
        assertEquals("优惠券不可用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("￥13.00", host.text(R.id.queue_order_amount_textView));
    }

    @Test
    public void guestConfirmsThePhoneBySms() throws Exception {
        // A guest paying gets an SMS dialog; the server has recorded a code for the saved phone.
        Host host = checkout("302").click(R.id.btn_check_out).run(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(server.Server.lastSmsCode("13812345678") != null);
        // A wrong code shows the error toast and leaves the user on the confirm page.
        find(d.getWindow().getDecorView()).setText("000000");
        host.tap("确定").run(1000);
        assertEquals("验证码错误", Host.toast());
        assertTrue(host.top() instanceof DormConfirmOrderActivity);
    }
}
