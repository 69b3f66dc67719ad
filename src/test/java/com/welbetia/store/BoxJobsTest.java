/*
 * Robolectric tests of the snack box flows: learning about and applying for a box, choosing
 * snacks, buying from a box, checkout results, inviting friends by SMS, sharing an order, and
 * restocking. The helpers build common starting points. form() walks the shop picker to a chosen
 * shop, result() opens a checkout result page for a fixed order, and tapRow clicks a list row and
 * then runs time forward. Intents aimed at other apps are read from host.outside. The nested
 * Contacts provider answers the invite screen's address-book queries with two contacts.
 */
package com.welbetia.store;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.net.result.ShareInfo;
import com.welbetia.store.ui.activity.AddBoxNewProductsActivity;
import com.welbetia.store.ui.activity.ApplyBoxNoticeActivity;
import com.welbetia.store.ui.activity.ApplyBoxSuccessActivity;
import com.welbetia.store.ui.activity.ApplySnackBoxActivity;
import com.welbetia.store.ui.activity.BoxCheckOutFailActivtity;
import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;
import com.welbetia.store.ui.activity.CommonOrderDetailsActivity;
import com.welbetia.store.ui.activity.ForgetPayPasswordActivity;
import com.welbetia.store.ui.activity.InviteFriendsActivity;
import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.activity.SnackBoxIntroduction;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.InviteFriendByPhoneActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import unnamed.AddressInfo;
import unnamed.AddressManager;
import unnamed.GlobalData;
import unnamed.IntentKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {

    /**
     * Clicks the given item index in the most recent AlertDialog, the way the gender and snack
     * style choices are made.
     */
    private static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void tapRow(Host host, int list, int row) throws Exception {
        // The visible child at row is passed as the clicked view, and row serves as both the
        // position and the id.
        AdapterView<?> view = (AdapterView<?>) host.top().findViewById(list);
        view.performItemClick(view.getChildAt(row), row, row);
        // Runs 800 afterwards so the click's effects settle before the test asserts.
        host.run(800);
    }

    /** The logged-in user's apply form, with 1号楼小卖部 picked in the shop picker (SITE-5) from no saved address and no city: the school straight away. */
    private static Host form() throws Exception {
        Host.login();
        // An empty AddressInfo is saved before the form opens, so the picker has no school or city
        // to start from.
        AddressManager.getInstance().saveAddress(new AddressInfo());
        Host host = new Host(ApplySnackBoxActivity.class).click(R.id.tv_shop_address).run(1000);
        // The taps go school, floor, then shop, and each step runs 1000 so the next list can load.
        return host.tap("北京大学").run(1000).tap("1号楼3层").run(1000).tap("1号楼小卖部").run(1000);
    }

    private static Host result(Class<? extends Activity> page, Intent extras) throws Exception {
        Host.login();
        // Every result page gets order number B1001, amount 13 and pay type 2 on top of the extras
        // the test passes.
        return new Host(new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras)
                .putExtra(IntentKeys.ORDER_SN, "B1001").putExtra(IntentKeys.AMOUNT, 13f).putExtra(IntentKeys.PAY_TYPE, 2)).run(1000);
    }

    @Test
    public void BOX_1_learnAboutTheSnackBox() throws Exception {
        Host.login();
        Host host = new Host(SnackBoxIntroduction.class).click(R.id.btn_apply_box);
        // The introduction and the notice each use a button with the same id, and each click moves
        // one screen forward.
        assertEquals(ApplyBoxNoticeActivity.class, host.top().getClass());
        host.click(R.id.btn_apply_box);
        assertEquals(ApplySnackBoxActivity.class, host.top().getClass());
    }

    @Test
    public void BOX_2_applyForASnackBox() throws Exception {
        Host host = form().type(R.id.et_address_detail, "1号楼101").type(R.id.et_phone, "13812345678");
        // The label's current text is the failure message, so a failing run shows what the label
        // held.
        assertTrue(host.text(R.id.tv_shop_address), host.text(R.id.tv_shop_address).contains("1号楼小卖部"));
        host.click(R.id.tv_gender);
        // The second item of each dialog picks a gender and the let-the-owner-recommend style.
        choose(1);
        host.click(R.id.tv_snack_style);
        choose(1);
        // The chosen gender and style show as two consecutive lines of text.
        assertTrue(host.texts().contains("女\n我不知道选啥，让店长推荐"));
        // Applying needs the agreement box ticked; the success page follows.
        host.click(R.id.cb_agree).click(R.id.btn_apply_box).run(1500);
        assertEquals(ApplyBoxSuccessActivity.class, host.top().getClass());
        host.click(R.id.btn_call);
        // The call button sends a dial intent out of the app, with the number as a tel: URI.
        assertEquals("tel:13900000001", host.outside.get(0).getData().toString());
    }

    @Test
    public void BOX_3_chooseSnacksForANewBox() throws Exception {
        Host host = form();
        host.click(R.id.tv_snack_style);
        // The first style item means picking snacks yourself, which loads the product list.
        choose(0);
        host.run(1000);
        assertTrue(host.texts().contains("薯片\n￥6.50"));
        // Next stays disabled until at least one product is picked.
        assertFalse(host.top().findViewById(R.id.btn_next).isEnabled());
        tapRow(host, R.id.lv_products, 0);
        // The first and fifth rows are picked, so the count reads 2.
        tapRow(host, R.id.lv_products, 4);
        assertEquals("已选 2 件", host.text(R.id.tv_selected_new_product_count));
        host.click(R.id.btn_next);
        // The confirmation step lists both picks with their prices.
        assertTrue(host.texts().contains("共 2 件零食\n薯片\n￥6.50\n矿泉水\n￥2.00"));
        host.click(R.id.btn_confirm).run(500);
        assertEquals(ApplySnackBoxActivity.class, host.top().getClass());
        // Confirming returns to the form, where the style label now names the self-picked choice.
        assertEquals("自己的零食，我自己做主", host.text(R.id.tv_snack_style));
    }

    @Test
    public void BOX_4_buyFromTheSnackBox() throws Exception {
        Host.login();
        // Clearing the stored box makes the foodie tab's box switch open the site picker first.
        GlobalData.getInstance().setBox(null);
        // the foodie tab's switch: with no box known, the box is picked first
        Host host = DormJobsTest.shop().tap("零食盒").run(1500);
        assertEquals(SiteActivity.class, host.top().getClass());
        // City and school are chosen first; building, floor and room follow, and then the box for
        // that room is shown.
        host.tap("切换城市").run(1500).tap("北京").run(1500).tap("北京大学").run(1500);
        host.tap("1号楼").run(1500).tap("3层").run(1500).tap("302").run(2000);
        assertTrue(host.texts().contains("1号楼零食盒"));
        // Switching to the dorm shop hides the box and shows the shop's delivery promise.
        // Switching back returns to the box.
        host.tap("寝室店").run(1500);
        assertTrue(host.texts(), host.texts().contains("23点前下单，15分钟送到寝室"));
        assertFalse(host.texts().contains("1号楼零食盒"));
        host.tap("零食盒").run(1500);
        // Checking out an empty box is refused with a toast.
        host.click(R.id.btn_box_checkout).run(500);
        assertEquals("购物车是空的", Host.toast());
        assertTrue(host.texts().contains("1号楼零食盒\n薯片\n￥6.50  ×0"));
        tapRow(host, R.id.lv_box_goods, 0);
        // Two taps on the first row add two of the same item, so the total is 2 × 6.50 = 13.00.
        tapRow(host, R.id.lv_box_goods, 0);
        assertTrue(host.texts().contains("薯片\n￥6.50  ×2"));
        assertEquals("￥13.00", host.text(R.id.tv_box_amount));
        host.click(R.id.btn_box_checkout).run(1000);
        // Against this test server, checkout lands on the failure page, which still shows the
        // amount. Its view button opens the order, listed as awaiting payment.
        assertEquals(BoxCheckOutFailActivtity.class, host.top().getClass());
        assertEquals("￥13.00", host.text(R.id.checkoutsuccess_amount));
        host.click(R.id.checkoutsuccess_viewit).run(1500);
        assertTrue(host.texts().contains("待付款"));
        assertTrue(host.texts().contains("薯片\n¥6.5"));
    }

    @Test
    public void BOX_5_seeACheckoutResult() throws Exception {
        // With order type 4 added to result()'s extras, the page must show the order number, the
        // name of pay type 2, the amount, a delivery message and a product from the server.
        Host host = result(BoxCheckOutSucceedActivity.class, new Intent().putExtra(IntentKeys.ORDER_TYPE, 4));
        String shown = host.texts();
        assertTrue(shown.contains("B1001"));
        assertTrue(shown.contains("支付宝支付"));
        assertTrue(shown.contains("￥13.00"));
        assertTrue(shown.contains("下单成功，店长会尽快送达"));
        assertTrue(shown.contains("方便面"));
        host.click(R.id.checkoutsuccess_viewit);
        assertEquals(CommonOrderDetailsActivity.class, host.top().getClass());
    }

    @Test
    public void BOX_7_inviteFriendsBySms() throws Exception {
        // Registers the Contacts provider under the contacts authority, so the invite screen's
        // contact queries reach it.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        Host host = new Host(InviteFriendsActivity.class);
        // The first invite option opens the contact picker, whose list must show the first contact
        // under its initial.
        tapRow(host, R.id.invitefriend_lv, 0);
        host.waitFor("张三\nZ");
        // 李四 has no number: the SMS goes to 张三 alone
        ListView contacts = ((StickyListHeadersListView) host.top().findViewById(R.id.lv_contact)).getWrappedList();
        // Positions 0 and 1 of the wrapped list select the two contacts, and no view is passed for
        // either click.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 0);
        host.click(R.id.btn_send);
        Intent sms = host.outside.get(0);
        assertEquals("smsto:13900000002", sms.getData().toString());
        // The SMS body must carry the share link marked as coming from a message.
        assertTrue(sms.getStringExtra("sms_body").contains("http://www.sampleshop.example/share?hxfrom=message"));
    }

    @Test
    public void BOX_8_shareAnOrder() throws Exception {
        // Builds one share entry, with a title and a url, from JSON through Gson.
        ShareInfo share = new Gson().fromJson("{\"title\": \"分享红包\", \"url\": \"http://www.shop.example/share?from=order\"}", ShareInfo.class);
        ArrayList<ShareInfo> shares = new ArrayList<ShareInfo>();
        shares.add(share);
        Host host = result(BoxCheckOutSucceedActivity.class, new Intent().putParcelableArrayListExtra(IntentKeys.SHARE_INFOS, shares));
        // Tapping the first share cell opens its url in WebviewActivity.
        tapRow(host, R.id.checkout_succcess_share_grid, 0);
        assertEquals(WebviewActivity.class, host.top().getClass());
        assertEquals("http://www.shop.example/share?from=order", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void restockingSavesTheNewSnacks() throws Exception {
        Host.login();
        // Restocks box 1, whose offer list includes cola but not chips.
        Intent restock = new Intent(RuntimeEnvironment.getApplication(), AddBoxNewProductsActivity.class)
                .putExtra(AddBoxNewProductsActivity.EXTRA_BOX_ID, 1);
        Host host = new Host(restock).run(1000);
        assertTrue(host.texts().contains("可乐"));
        assertFalse(host.texts().contains("薯片"));
        host.click(R.id.et_search);
        // The search fragment is found by its tag, and its own views are driven directly.
        View search = ((AddBoxNewProductsActivity) host.top()).getSupportFragmentManager().findFragmentByTag("SearchProductFragment").getView();
        ((TextView) search.findViewById(R.id.et_search)).setText("方便");
        // Typing into the search field and running lets the search results load.
        host.run(1000);
        ((AdapterView<?>) search.findViewById(R.id.lv_products)).performItemClick(null, 0, 0);
        host.click(R.id.btn_next).click(R.id.btn_confirm).run(1000);
        // Saving the new snacks finishes the restock screen.
        assertTrue(host.top().isFinishing());
        // A freshly opened restock screen no longer offers the saved snack, so the addition
        // reached the box.
        assertFalse(new Host(restock).run(1000).texts().contains("方便面"));
    }

    @Test
    public void aTurnedRestockScreenStillPicksSnacks() throws Exception {
        Host.login();
        Host host = new Host(new Intent(RuntimeEnvironment.getApplication(), AddBoxNewProductsActivity.class)
                .putExtra(AddBoxNewProductsActivity.EXTRA_BOX_ID, 1)).run(1000);
        // Rotation rebuilds the screen, and row taps on the rebuilt list must still update the
        // count.
        host.rotate().run(1000);
        tapRow(host, R.id.lv_products, 0);
        assertEquals("已选 1 件", host.text(R.id.tv_selected_new_product_count));
    }

    @Test
    public void theFormFromTheRoomPickerAsksForTheShopAgain() throws Exception {
        Host.login();
        // Opens the form the way the room picker does, with a site and a floor but no shop.
        unnamed.Site site = new unnamed.Site(1, "北京大学");
        unnamed.Floor floor = new unnamed.Floor();
        floor.name = "1层";
        Host host = new Host(new Intent(RuntimeEnvironment.getApplication(), ApplySnackBoxActivity.class)
                .putExtra(ApplySnackBoxActivity.SITE_EXTRA, site).putExtra(ApplySnackBoxActivity.FLOOR_EXTRA, floor));
        // The address label joins the site name and the floor name.
        assertEquals("北京大学1层", host.text(R.id.tv_shop_address));
        host.type(R.id.et_address_detail, "1号楼101").type(R.id.et_phone, "1381234");
        host.click(R.id.tv_gender);
        choose(0);
        host.click(R.id.tv_snack_style);
        // Without a shop, picking snacks yourself is refused and the form stays open.
        choose(0);
        assertEquals("请先选择店铺", Host.toast());
        assertEquals(ApplySnackBoxActivity.class, host.top().getClass());
        host.click(R.id.tv_snack_style);
        choose(1);
        host.click(R.id.cb_agree);
        // A seven-digit phone keeps apply disabled, even with the agreement ticked.
        assertFalse(host.top().findViewById(R.id.btn_apply_box).isEnabled());
        host.type(R.id.et_phone, "13812345678").click(R.id.btn_apply_box);
        // With a valid phone, the apply is refused because the address has no shop, and the user
        // is asked to pick it again.
        assertEquals("请重新选择地址", Host.toast());
    }

    @Test
    public void pickingSnacksYourselfNeedsAShop() throws Exception {
        Host.login();
        // A blank form has no shop, so picking snacks yourself is refused.
        Host host = new Host(ApplySnackBoxActivity.class).click(R.id.tv_snack_style);
        choose(0);
        assertEquals("请先选择店铺", Host.toast());
        assertEquals(ApplySnackBoxActivity.class, host.top().getClass());
    }

    @Test
    public void sendingWithNoContactAsksForOne() throws Exception {
        // Sending with nobody selected is refused with a toast.
        new Host(InviteFriendByPhoneActivity.class).click(R.id.btn_send);
        assertEquals("请先选择联系人", Host.toast());
    }

    @Test
    public void aPaymentThatNeedsThePayPasswordOpensItsReset() throws Exception {
        // A failure page that needs the pay password moves straight on to the pay password reset.
        Host host = result(BoxCheckOutFailActivtity.class, new Intent().putExtra(IntentKeys.NEED_PAY_PASSWORD, true));
        assertEquals(ForgetPayPasswordActivity.class, host.top().getClass());
    }

    /** The host's address book: 张三 with one number, 李四 with none. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs exactly one value per projected column, so data queries
            // must ask for three columns and the id query for one.
            MatrixCursor c = new MatrixCursor(projection);
            // Checked before the general /data case, because this path also ends in /data.
            if (uri.getPath().endsWith("/2/data")) {
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "李四", null});
            } else if (uri.getPath().endsWith("/data")) {
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "张三", null});
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "13900000002", null});
            } else {
                c.addRow(new Object[]{1});
                c.addRow(new Object[]{2});
            }
            return c;
        }

        public String getType(Uri uri) {
            // Type lookups and writes are not supported: they return null or 0.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
