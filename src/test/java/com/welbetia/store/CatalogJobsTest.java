/*
 * Robolectric tests of the store's catalog screens: home page, city and school picking,
 * categories, subjects, search, item details, likes, history and cart. Before each test, guest()
 * logs out, clears the chosen shop and waits for a fresh token. Each test then drives screens
 * through Host, tapping items by their text and giving screens time to load with run(ms). The
 * static helpers are shared by the tests. pickSite must run before any screen that needs a school,
 * and has polls the rendered text until each expected string appears, failing with the whole
 * screen text.
 */
package com.welbetia.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welbetia.store.control.UserAccount;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.CartActivity;
import com.welbetia.store.ui.activity.CategoryItemActivity;
import com.welbetia.store.ui.activity.CitySelectActivity;
import com.welbetia.store.ui.activity.ConvenienceStoreActivity;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.activity.HistoryItemActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.MyLikesActivity;
import com.welbetia.store.ui.activity.SearchActivity;
import com.welbetia.store.ui.activity.SearchStoreProductsActivity;
import com.welbetia.store.ui.activity.StoreCategoryActivity;
import com.welbetia.store.ui.view.custom.CountSelectView;
import com.welbetia.store.ui.activity.SubjectItemsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.SessionManager;
import unnamed.ShopContext;
import unnamed.ShopInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner builds the activities on the JVM, so these tests need no device or
 * emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /** What the site picker does when the user picks 北京大学 (open). */
    static void pickSite() {
        Site site = new Site();
        site.site_id = 1;
        site.name = "北京大学";
        site.status = Site.HXSSiteStatus.HXSSiteStatusOpen;
        // Stored through SessionManager, so every screen opened later in the same test sees school
        // 1 as the current, open site.
        SessionManager.getInstance().setSite(site);
    }

    /** Waits (10 s at most) until the screen shows each text. */
    static void has(Host host, String... texts) throws Exception {
        for (String t : texts) {
            // A missing text gets up to 100 rounds of run(50) plus a 50 ms sleep, and the loop
            // stops as soon as the text shows, so a text already on screen costs no wait at all.
            for (int i = 0; i < 100 && !host.texts().contains(t); i++) {
                host.run(50);
                Thread.sleep(50);
            }
            // Checked again after the loop so that a timeout fails with the full screen text in
            // the message instead of passing silently.
            assertTrue(t + " not in:\n" + host.texts(), host.texts().contains(t));
        }
    }

    /** A screen opened the way the app's links open it: extras title and params (JSON). */
    static Host open(Class<?> screen, String title, String params) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are put only when non-null, so a null title, as in
        // unknownItemShowsTheServersMessage, leaves the extra absent rather than storing null.
        if (title != null) intent.putExtra("title", title);
        if (params != null) intent.putExtra("params", params);
        // Gives the screen 2000 ms to start and load before the caller inspects it.
        return new Host(intent).run(2000);
    }

    static Host home() throws Exception {
        pickSite();
        // Pulls the main list to load the home page for the site just picked; CAT_1 checks that a
        // later start shows the same page without this pull.
        return new Host(MainActivity.class).pull(R.id.main_list_view).run(1500);
    }

    /** Each test starts as a new guest (a new token: an empty cart) with no shop chosen. */
    @Before
    public void guest() throws Exception {
        Waits.server();
        UserAccount.currentAccount().logout();
        ShopContext.getInstance().currentShop = null;
        // The old token is read after logout but before updateToken, so the wait below can tell
        // the new one apart; read after updateToken it could already equal the new token and the
        // wait would never succeed.
        final String old = UserAccount.currentAccount().strToken;
        UserAccount.currentAccount().updateToken();
        // Blocks until a non-null token different from the old one is in place, so no test runs on
        // the previous test's token.
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return UserAccount.currentAccount().strToken != null && !UserAccount.currentAccount().strToken.equals(old);
            }
        });
    }

    @After
    public void close() {
        // As an @After method, this runs after every test, whether it passed or failed.
        Host.closeAll();
    }

    @Test
    public void CAT_1_browseHome() throws Exception {
        // An empty Site with a null name stands for no school chosen, which the test expects to
        // send LoadingActivity to CitySelectActivity.
        UserAccount.currentAccount().setCurrentSite(new Site());
        UserAccount.currentAccount().curSite.name = null;
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
        // with no site the home page asks for the city first
        Host host = new Host(LoadingActivity.class).run(2500);
        assertTrue(host.top() instanceof CitySelectActivity);
        // City first, then a school inside it, with each tap given time to load the next list.
        host.tap("北京").run(1500).tap("北京大学").run(2000);
        assertTrue(host.top() instanceof MainActivity);
        has(host, "北京大学", "饮料", "找薯片", "今日推荐");
        // the next start lists the remembered school's home page without a pull
        has(new Host(LoadingActivity.class).run(2500), "北京大学", "饮料", "找薯片", "今日推荐");
    }

    @Test
    public void CAT_2_followLinks() throws Exception {
        Host host = home();
        host.tap("找薯片").run(1500);
        assertTrue(host.top() instanceof SearchActivity);
        has(host, "薯片", "6.5");
        // Finishing the search screen goes back to the home page; 300 ms later its imageView1 is
        // clicked to open an item detail.
        host.top().finish();
        host.run(300).top().findViewById(R.id.imageView1).performClick();
        host.run(1500);
        assertTrue(host.top() instanceof GoodItemDetailActivity);
        has(host, "可乐");
    }

    @Test
    public void CAT_3_pickConvenienceStore() throws Exception {
        pickSite();
        Host host = new Host(ConvenienceStoreActivity.class).run(1500);
        has(host, "北京大学", "北大便利店");
        assertFalse(host.texts().contains("宿舍"));
        host.tap("北大便利店").run(1500);
        assertTrue(host.top() instanceof SubjectItemsActivity);
        has(host, "锅巴", "可乐");
        // A shop was chosen above, and category 2 is expected here without 橙汁. CAT_5 opens the
        // same category with no shop, because guest() clears currentShop, and does list 橙汁. The
        // chosen shop therefore narrows the goods shown.
        host = open(CategoryItemActivity.class, "饮料", "{\"cate_id\":2}");
        has(host, "可乐", "矿泉水");
        assertFalse(host.texts().contains("橙汁"));
    }

    @Test
    public void CAT_4_browseCategories() throws Exception {
        pickSite();
        Host host = new Host(StoreCategoryActivity.class).run(2000);
        has(host, "零食", "饮料", "日用", "薯片", "锅巴");
        // Tapping 饮料 in the left list swaps the right grid to that category's goods.
        host.tap("饮料").run(1500);
        has(host, "可乐", "酸奶");
        host.tap("可乐").run(1500);
        assertTrue(host.top() instanceof GoodItemDetailActivity);
    }

    @Test
    public void aCategoryTappedWhileAnotherLoadsShowsItsOwnGoods() throws Exception {
        pickSite();
        Host host = new Host(StoreCategoryActivity.class).run(2000);
        ListView categories = (ListView) host.top().findViewById(R.id.leftListView);
        // Two taps back to back: position 1 starts a load and position 2 starts another before the
        // first answers. The screen must end on position 2's goods (纸巾) and drop the first answer
        // (可乐), even if that answer arrives last.
        categories.performItemClick(null, 1, 0);
        categories.performItemClick(null, 2, 0);
        has(host.run(1500), "纸巾");
        assertFalse(host.texts(), host.texts().contains("可乐"));
    }

    @Test
    public void CAT_5_listCategoryGoodsSorted() throws Exception {
        Host host = open(CategoryItemActivity.class, "饮料", "{\"cate_id\":2}");
        has(host, "饮料", "可乐", "橙汁");
        // After price_tab the list is reordered. Comparing indexOf in the screen text checks that
        // 矿泉水 now comes before 可乐.
        host.click(R.id.price_tab).run(1500);
        String shown = host.texts();
        assertTrue(shown, shown.indexOf("矿泉水") < shown.indexOf("可乐"));
    }

    @Test
    public void CAT_6_viewSubject() throws Exception {
        Host host = open(SubjectItemsActivity.class, "开学季", "{\"subject_id\":1}");
        has(host, "开学季", "薯片", "可乐", "纸巾");
    }

    @Test
    public void CAT_7_searchGoods() throws Exception {
        // This screen uses the framework SearchView, and setQuery with submit true fires the
        // search as if the user pressed enter.
        Host host = new Host(SearchActivity.class).run(500);
        ((SearchView) host.top().findViewById(R.id.searchView)).setQuery("可乐", true);
        host.run(1500);
        // Prices show here as 3.0, whereas the shop search in CAT_8 shows 3.00.
        has(host, "可乐", "3.0");
        ((SearchView) host.top().findViewById(R.id.searchView)).setQuery("火锅", true);
        host.run(1500);
        // A query with no match shows the empty-result text.
        has(host, "没有找到商品");
    }

    @Test
    public void CAT_8_searchShopProducts() throws Exception {
        // The shop is passed as a ShopInfo parsed from JSON under extra_shop_info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreProductsActivity.class)
                .putExtra("extra_shop_info", new Gson().fromJson("{\"id\":1,\"name\":\"北大便利店\"}", ShopInfo.class));
        Host host = new Host(intent).run(300);
        // Unlike CAT_7, this screen uses the support-library SearchView.
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) host.top().findViewById(R.id.search_view);
        search.setQuery("可乐", true);
        has(host.run(1500), "可乐", "3.00");
        search.setQuery("橙汁", true);
        has(host.run(1500), "没有找到商品");
        // With submit false, 可 is only typed, so 可乐 is tapped from what the partial query lists
        // rather than from a submitted search.
        search.setQuery("可", false);
        host.run(1000).tap("可乐").run(1500);
        has(host, "3.00");
    }

    @Test
    public void CAT_9_viewItem() throws Exception {
        Host host = open(GoodItemDetailActivity.class, "薯片", "{\"rid\":1}");
        // A ListView lays out only the rows in view, so selecting the last position brings the
        // bottom rows, where 锅巴 shows, into the screen text.
        ListView overview = (ListView) ((GoodItemDetailActivity) host.top()).overviewPage.view;
        overview.setSelection(overview.getCount() - 1);
        has(host.run(500), "薯片", "锅巴");
        host.click(R.id.second_tab).run(1500);
        has(host, "品牌：校园优选", "包装方式：袋装", "配料：马铃薯、植物油、食盐");
        // No field may render as the literal text null when its value is missing.
        assertFalse(host.texts().contains("null"));
        host.click(R.id.third_tab).run(1500);
        has(host, "薯片很脆");
    }

    @Test
    public void CAT_10_likeItem() throws Exception {
        // Liking needs a logged-in user; likeNeedsLogin covers the guest case.
        Host.login();
        Host host = open(GoodItemDetailActivity.class, "可乐", "{\"rid\":5}");
        Button like = (Button) host.top().findViewById(R.id.btn_collect);
        assertFalse(like.isSelected());
        host.click(R.id.btn_collect).run(1000);
        assertTrue(like.isSelected());
        // A second screen for the same rid starts already selected, so the like outlives the first
        // screen.
        assertTrue(open(GoodItemDetailActivity.class, "可乐", "{\"rid\":5}").top().findViewById(R.id.btn_collect).isSelected());
    }

    @Test
    public void CAT_11_shareItem() throws Exception {
        Host host = open(GoodItemDetailActivity.class, "薯片", "{\"rid\":1}").click(R.id.btn_share);
        // The share button starts a chooser, and the send intent sits inside it under
        // EXTRA_INTENT, where Intent.createChooser stores it.
        Intent chooser = shadowOf(host.top()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the name, the price after ￥ and the item's web address, separated
        // by spaces.
        assertEquals("薯片 ￥6.5 http://www.shop.example/food/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }


    @Test
    public void CAT_12_addToCart() throws Exception {
        Host host = open(GoodItemDetailActivity.class, "薯片", "{\"rid\":1}");
        // The quantity starts at 1, so two add clicks make 3 before the goods go to the cart.
        host.click(R.id.btn_add).click(R.id.btn_add).click(R.id.btn_add_to_cart);
        final BadgeView badge = ((GoodItemDetailActivity) host.top()).cartBadge;
        // The badge updates only after the cart call returns, so it is polled rather than read at
        // once.
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return badge.isShown() && badge.getText().toString().equals("3");
            }
        });
        host.click(R.id.btn_cart).run(1000);
        assertTrue(host.top() instanceof CartActivity);
        has(host, "薯片");
    }

    @Test
    public void quantityStaysWithin1To99() throws Exception {
        Host host = open(GoodItemDetailActivity.class, "薯片", "{\"rid\":1}");
        ViewGroup counter = (ViewGroup) host.top().findViewById(R.id.count_select_view_container);
        // The CountSelectView is held as the tag of the container's first child, which is how the
        // test reaches it.
        CountSelectView count = (CountSelectView) counter.getChildAt(0).getTag();
        // 99 is the top of the range, and add turns off there.
        count.onSelect("99", true);
        assertFalse(host.top().findViewById(R.id.btn_add).isEnabled());
        // Going back to 1, the bottom of the range, turns minus off and add on again.
        count.onSelect("1", true);
        assertFalse(host.top().findViewById(R.id.btn_minus).isEnabled());
        assertTrue(host.top().findViewById(R.id.btn_add).isEnabled());
    }

    @Test
    public void CAT_13_recentlyViewed() throws Exception {
        Host.login();
        // Opening a detail while logged in is expected to record it, and the history screen then
        // lists it.
        open(GoodItemDetailActivity.class, "牙膏", "{\"rid\":10}");
        Host host = new Host(HistoryItemActivity.class).run(1500);
        has(host, "牙膏");
    }

    @Test
    public void CAT_14_likedGoods() throws Exception {
        Host.login();
        // Liking while logged in puts the item on the likes screen.
        open(GoodItemDetailActivity.class, "纸巾", "{\"rid\":9}").click(R.id.btn_collect).run(1000);
        Host host = new Host(MyLikesActivity.class).run(1500);
        has(host, "纸巾");
    }

    @Test
    public void noSiteOpensTheCityPicker() throws Exception {
        // A fresh Site has no school set, so the store picker hands over to the city picker right
        // away.
        UserAccount.currentAccount().setCurrentSite(new Site());
        Host host = new Host(ConvenienceStoreActivity.class).run(300);
        assertTrue(host.top() instanceof CitySelectActivity);
    }

    @Test
    public void lastPageSaysNoMore() throws Exception {
        pickSite();
        Host host = new Host(StoreCategoryActivity.class).run(2000);
        PullToRefreshGridView pull = (PullToRefreshGridView) host.top().findViewById(R.id.right_grid_view);
        GridView grid = pull.getRefreshableView();
        // the user flings the grid to its end
        pull.onScroll(grid, 0, grid.getCount(), grid.getCount());
        // The onScroll call before this line passes firstVisible 0 and a visible count equal to
        // the total, which reports the last item as visible. The idle state that follows is when
        // the grid asks for the next page.
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.run(1500);
        // The seed holds no further page, so the expected answer is the no-more toast.
        assertEquals("没有更多了", Host.toast());
    }

    @Test
    public void unknownItemShowsTheServersMessage() throws Exception {
        // rid 99 is not in the seed data, and the title is null so that extra is left out. The
        // screen is expected to show the server's message as a toast.
        open(GoodItemDetailActivity.class, null, "{\"rid\":99}");
        assertEquals("商品不存在", Host.toast());
    }

    @Test
    public void likeNeedsLogin() throws Exception {
        Host host = open(GoodItemDetailActivity.class, "可乐", "{\"rid\":5}");
        // The item screen is kept before the tap because the login screen goes on top of it.
        Activity item = host.top();
        host.click(R.id.btn_collect);
        assertTrue(host.top() instanceof LoginActivity);
        // logging in reloads the item below: its pictures show again
        Host.login();
        host.run(1500);
        // Pictures in the ViewPager after login show that the item was loaded again.
        assertTrue(((ViewPager) item.findViewById(R.id.viewPager)).getChildCount() > 0);
    }
}
