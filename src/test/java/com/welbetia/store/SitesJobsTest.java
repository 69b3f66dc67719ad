/*
 * Robolectric tests that drive the site choice end to end: a location fix, the city and school
 * pickers, a dorm building, floor and room, a campus address with its shop, and the dorm phone and
 * room on the order screen. Each test opens an activity through Host and then taps texts, clicks
 * view ids and types text. It runs the host for a given number of milliseconds before checking the
 * screen texts and the activity on top. The fix comes from the system property welbetia.location,
 * which the location client reads as "latitude,longitude" on each request. Results are checked in
 * the singletons SessionManager and DormSettings and in the intents the screens send.
 */
package com.welbetia.store;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.RadioButton;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.ui.activity.CitySelectActivity;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.DormPhoneActivity;
import com.welbetia.store.ui.activity.DormRoomActivity;
import com.welbetia.store.ui.activity.DormSiteActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.SearchCityActivity;
import com.welbetia.store.ui.activity.SelectAddressActivity;
import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.activity.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import unnamed.DormSettings;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sites jobs: locate, city, school, dorm room, campus address, dorm phone and room. */
@RunWith(RobolectricTestRunner.class)
public class SitesJobsTest {

    /** A fresh install that has its token, as after the splash. */
    @Before
    public void freshInstall() throws Exception {
        // Waits.freshInstall starts the server replacement and shuts down the current UserAccount.
        // It then idles the main looper until the account has a token again, failing after 10 s,
        // so each test begins with a new guest token.
        Waits.freshInstall();
    }

    @After
    public void noFix() {
        // The location client reads this property again on every start() or requestLocation(). A
        // fix left by one test would therefore reach the screens of the next, so removing it here
        // makes "no fix" the starting state of every test.
        System.clearProperty("welbetia.location");
    }

    /** The locate screen, as RootActivity opens it when no open site is chosen. */
    private static Host locate(String fix) throws Exception {
        // With null the property stays unset and the client posts nothing, which is how the
        // failure tests reach 定位失败.
        if (fix != null) System.setProperty("welbetia.location", fix);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsLocationActivity.class);
        intent.putExtra("should_select_entry", true);
        // The 1500 ms give the posted fix and the nearby list time to arrive before the caller
        // reads the texts.
        return new Host(intent).run(1500);
    }

    /** The schools of Beijing, as the selection chain opens them. */
    private static Intent sites(int selectType) {
        City city = new City();
        // Only the id is filled in; the expected 海淀区 and 北京大学 show that the list is looked up by
        // this id alone.
        city.id = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("select_type", selectType);
        return intent;
    }

    private static void see(Host host, String... texts) {
        // Each text is checked on its own against the whole screen text, and a failure prints that
        // screen. Since contains matches parts, "1号楼" would also pass on a screen showing only
        // "1号楼小卖部  营业中".
        for (String text : texts) assertTrue(text + " not in\n" + host.texts(), host.texts().contains(text));
    }

    @Test
    public void SITE_1_locateAndPickANearbySchool() throws Exception {
        Host host = locate("39.99,116.31");
        see(host, "附近的学校", "北京大学", "1号楼小卖部  营业中", "清华大学");
        // The Shanghai school must be absent for a Beijing fix, so the list is not every known
        // school.
        assertTrue(!host.texts().contains("复旦大学"));
        host.tap("北京大学").run(1500);
        assertEquals(DormSiteActivity.class, host.top().getClass());
        see(host, "东区", "1号楼");
        // The choice is kept in the SessionManager singleton, not only on screen, so later screens
        // and tests can read it.
        assertEquals("北京大学", SessionManager.getInstance().site.name);
    }

    @Test
    public void aFirstStartWithAFixAsksForTheCity() throws Exception {
        // The property is set before the splash, so the first request on this start already finds
        // a fix.
        System.setProperty("welbetia.location", "39.99,116.31");
        Host host = new Host(LoadingActivity.class).run(2000);
        ShellJobsTest.swipeGuide(host);
        host.click(R.id.iv_land).run(1500);
        assertEquals(CitySelectActivity.class, host.top().getClass());
        see(host, "北京", "上海");
        host.tap("北京").run(1500).tap("北京大学").run(3000);
        assertEquals(MainActivity.class, host.top().getClass());
        // with the school chosen, the picker lists its located city first
        Host picker = new Host(CitySelectActivity.class).run(1500);
        // Of the two leading 北京 entries, the first is the located city and the second the list
        // entry; startsWith also pins the order before 上海.
        assertTrue(picker.texts(), picker.texts().startsWith("北京\n北京\n上海"));
    }

    @Test
    public void noFixShowsFailureAndATapLocatesAgain() throws Exception {
        Host host = locate(null);
        see(host, "定位失败");
        // The fix is set before the tap because the retry makes a new request, and that request
        // reads the property afresh.
        System.setProperty("welbetia.location", "39.99,116.31");
        // The failure text itself serves as the retry control.
        host.tap("定位失败").run(1500);
        see(host, "附近的学校", "北京大学");
    }

    @Test
    public void anUnopenedDormOffersTheLandlordApplication() throws Exception {
        Host host = locate("39.99,116.31");
        host.tap("2号楼").run(500);
        see(host, "2号楼小卖部未开通，是否申请楼主？");
        host.tap("申请楼主").run(500);
        assertEquals(WebviewActivity.class, host.top().getClass());
        // The building's entry id (2) ends the application URL handed to WebviewActivity.
        assertEquals("http://apply.shop.example/dorm/apply/dormentry_id/2", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void SITE_2_pickACityBySearch() throws Exception {
        // Manual choice is reachable from the failure screen, which is why no fix is given.
        Host host = locate(null).tap("手动选择").run(1500);
        see(host, "热门城市", "北京");
        // The two letters "sh" are enough to find 上海, so the search matches on pinyin and not only
        // on the Chinese name.
        host.tap("搜索城市").run(1000).type(R.id.search_edittext, "sh").run(500);
        host.tap("上海").run(1500);
        assertEquals(SiteActivity.class, host.top().getClass());
        see(host, "杨浦区", "复旦大学");
    }

    @Test
    public void SITE_3_pickASchoolByName() throws Exception {
        Host host = new Host(sites(2)).run(1500);
        see(host, "海淀区", "北京大学", "清华大学");
        // A part of the name, "清华", finds the school.
        host.tap("搜索学校").run(1000).type(R.id.site_search_edittext, "清华").run(1000);
        host.tap("清华大学").run(1500);
        assertEquals(DormSiteActivity.class, host.top().getClass());
        assertEquals("清华大学", SessionManager.getInstance().site.name);
    }

    @Test
    public void SITE_4_pickMyDormRoomForTheSnackTab() throws Exception {
        CatalogJobsTest.pickSite();
        Host host = new Host(MainActivity.class).run(2000);
        host.click(R.id.rbtn_foodie).run(1500);
        host.tap("切换城市").run(1500).tap("北京").run(1500).tap("北京大学").run(1500);
        // The chain runs building, then floor, then room; only after the room does control return
        // to MainActivity.
        host.tap("1号楼").run(1500).tap("3层").run(1500).tap("302").run(2000);
        assertEquals(MainActivity.class, host.top().getClass());
        // The snack tab header then shows school and building shop together.
        see(host, "北京大学1号楼小卖部");
    }

    @Test
    public void backingOutOfTheDormChoiceReturnsToTheHomeTab() throws Exception {
        CatalogJobsTest.pickSite();
        Host host = new Host(MainActivity.class).run(2000).click(R.id.rbtn_foodie).run(1500);
        // Back is pressed on the dorm choice opened by the snack tab; the run lets the finish take
        // effect.
        host.top().onBackPressed();
        host.run(500);
        assertEquals(MainActivity.class, host.top().getClass());
        // Leaving the choice switches the main screen back to the home tab rather than leaving the
        // snack tab selected.
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_index)).isChecked());
    }

    @Test
    public void aBuildingWithNoFloorsSaysSo() throws Exception {
        Host host = locate("39.99,116.31").tap("北京大学").run(1500);
        // The area tab 西区 must be tapped first; its 2号楼 has no floors, unlike the 1号楼 of 东区.
        host.tap("西区").run(500).tap("2号楼").run(1500);
        see(host, "该楼暂未开通");
    }

    @Test
    public void SITE_5_chooseCampusAddressAndShop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        intent.putExtra("select_type", 21);
        // Type 21 opens the address chain, where the city row starts the city choice.
        Host host = new Host(intent).run(1000).click(R.id.city).run(1000);
        host.tap("北京").run(1000);
        see(host, "北京大学", "清华大学");
        assertTrue(!host.texts().contains("复旦大学"));
        host.tap("北京大学").run(1000).tap("1号楼3层").run(1000).tap("1号楼小卖部").run(1000);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast counts, so earlier broadcasts of the test cannot satisfy the
        // check.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.welbetia.store.floor.result", result.getAction());
        // The address joins school, floor and building, then the shop in parentheses: tapping
        // "1号楼3层" and "1号楼小卖部" at 北京大学 gives "北京大学3层1号楼(1号楼小卖部)", with the floor before the
        // building.
        assertEquals("北京大学3层1号楼(1号楼小卖部)", result.getStringExtra("b_key_address"));
    }

    @Test
    public void aCityFoundByPinyinIsReturned() throws Exception {
        Host host = new Host(SearchCityActivity.class).run(1000);
        ((SearchView) host.top().findViewById(R.id.search_view)).setQuery("bj", false);
        // The query is set without submitting, so only the text-change search runs; "bj" finds 北京
        // by pinyin initials.
        host.run(200).tap("北京");
        assertEquals("北京", shadowOf(host.top()).getResultIntent().getStringExtra("result"));
        // Picking a city hands it back in the result extra "result" and finishes the search
        // screen.
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void theSchoolListOffersTheNearbySchools() throws Exception {
        // a list left before its location timed out (about 21 s) reports nothing into the next one
        new Host(sites(2)).run(500);
        System.setProperty("welbetia.location", "39.99,116.31");
        Host host = new Host(sites(2)).run(1500);
        // The real-time sleep of 23 s passes the timeout of the first, unfixed list before the
        // second list is used.
        Thread.sleep(23000);
        host.run(100);
        // The nearby schools appear as one entry whose text joins their names with a comma;
        // tapping it offers each school on its own.
        host.tap("北京大学,清华大学").run(300).tap("清华大学").run(1500);
        assertEquals(DormSiteActivity.class, host.top().getClass());
        assertEquals("清华大学", SessionManager.getInstance().site.name);
    }

    @Test
    public void SITE_6_setTheDormPhoneAndRoom() throws Exception {
        // Tapping the open dorm shop from the nearby list chooses it, which the order screen
        // needs.
        locate("39.99,116.31").tap("1号楼小卖部").run(1000);
        Host host = new Host(DormConfirmOrderActivity.class).run(1000);
        // The phone is typed with surrounding spaces to check that they are dropped before it is
        // shown and stored.
        host.click(R.id.dorm_header_phone_row).run(500).type(R.id.phoneEdittext, " 13812345678 ").click(R.id.phoneSaveButton).run(500);
        host.click(R.id.dorm_header_room_row).run(500).type(R.id.roomNumbersEdittext, "302").click(R.id.roomSaveButton).run(500);
        assertEquals(DormConfirmOrderActivity.class, host.top().getClass());
        see(host, "13812345678", "302");
        // DormSettings holds the phone without the spaces.
        assertEquals("13812345678", DormSettings.getInstance().getPhone());
    }

    @Test
    public void thePhoneMustHave11DigitsAndTheRoomANumber() throws Exception {
        // The host is not run, so typing and saving happen straight after the screen opens.
        Host host = new Host(DormPhoneActivity.class).type(R.id.phoneEdittext, "").click(R.id.phoneSaveButton);
        assertTrue(ShadowToast.showedToast(host.top().getString(R.string.error_phone_empty)));
        // Ten digits, one short of eleven, give the format error rather than the empty one.
        host.type(R.id.phoneEdittext, "1381234567").click(R.id.phoneSaveButton);
        assertTrue(ShadowToast.showedToast(host.top().getString(R.string.error_phone_error)));
        // A room of a single space counts as empty.
        host = new Host(DormRoomActivity.class).type(R.id.roomNumbersEdittext, " ").click(R.id.roomSaveButton);
        assertTrue(ShadowToast.showedToast(host.top().getString(R.string.error_roomnumber_empty)));
        // A rejected save leaves the room screen open.
        assertTrue(!host.top().isFinishing());
    }
}
