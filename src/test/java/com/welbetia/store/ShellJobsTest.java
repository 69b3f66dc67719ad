/*
 * Robolectric tests for the app's shell: the splash and launch ad, the first-run guide, the main
 * tabs, pushed messages, web pages, the about and settings screens, and the message list. Each
 * test first calls SessionManager.onExit, then drives screens through Host and checks views,
 * toasts, preferences and the intents sent out of the app. mainScreen reaches the main screen by
 * picking a site and turning the guide flag off. The other helpers find a WebView, swipe through
 * the guide and count a message tab's rows.
 */
package com.welbetia.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.SettingsActivity;
import com.welbetia.store.ui.activity.CitySelectActivity;
import com.welbetia.store.ui.activity.IndexActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.MessageActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.activity.SiteActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import unnamed.HashUtil;
import unnamed.MessagePagerAdapter;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Before
    public void freshApp() {
        // SessionManager.onExit runs before every test, so each test begins after the session's
        // exit step.
        SessionManager.onExit();
    }

    @Test
    public void SHELL_1_startApp() throws Exception {
        Host host = new Host(LoadingActivity.class);
        // The splash layout is visible at once, before any server answer.
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.rlayout_default_splash).getVisibility());
        // the server's answers are kept: a guest token, the launch ad and its image
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppDelegate.getPreferences().getString("launch_ad_info", "").contains("launch.png");
            }
        });
        // uid 0 marks the guest token kept in the preferences.
        assertEquals(0, Server.uidOf(AppDelegate.getPreferences().getString("token", null)));
        host.run(100);
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                // The ad image is saved under launchAd/ with the hash of its URL as the file name,
                // and the test waits for that file.
                return new File(Const.getStoragePath() + "launchAd/" + HashUtil.hash("http://www.shop.example/img/launch.png")).exists();
            }
        });
        // After 2 s on this first start, the app is expected to show the guide screen,
        // IndexActivity.
        assertTrue(host.run(2000).top() instanceof IndexActivity);
        // the next start shows the ad, then the main screen with the remembered site as the server names it
        Site site = new Site();
        site.site_id = 1;
        SessionManager.getInstance().setSite(site);
        host = new Host(LoadingActivity.class);
        // On this start the saved ad image shows instead of the default splash.
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.image_splash_ad).getVisibility());
        // waitFor holds until the site's name appears, which only the server can supply since just
        // site_id was set locally.
        assertTrue(host.run(2000).waitFor("北京大学").top() instanceof MainActivity);
    }

    @Test
    public void SHELL_2_firstRunGuide() throws Exception {
        // The checks run after a rotation, on the screen as it is after the configuration change.
        Host host = new Host(LoadingActivity.class).run(2000).rotate();
        ViewGroup page = (ViewGroup) ((ViewPager) host.top().findViewById(R.id.viewPager_text)).getChildAt(0);
        assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
        View land = host.top().findViewById(R.id.iv_land);
        // iv_land stays hidden until the last page is reached.
        assertEquals(View.GONE, land.getVisibility());
        swipeGuide(host);
        assertEquals(View.VISIBLE, land.getVisibility());
        host.click(R.id.iv_land).run(1000);
        // the main screen's home page asks for the city first
        assertTrue(host.top() instanceof CitySelectActivity);
    }

    /** Swipes through the guide's pages to the last one, which shows its way in. */
    static void swipeGuide(Host host) throws Exception {
        ViewPager pages = (ViewPager) host.top().findViewById(R.id.viewPager_text);
        // Moves to pages 1 through 4 in turn, so the swipe ends on page 4.
        for (int i = 1; i < 5; i++) {
            pages.setCurrentItem(i);
            host.run(250);
            pages.computeScroll(); // the last frames of the swipe
            pages.computeScroll();
            host.run(100);
        }
    }

    @Test
    public void guideLeftWithBackClosesTheApp() throws Exception {
        Host host = new Host(LoadingActivity.class).run(2000);
        // Back on the guide is expected to finish the activity.
        host.top().onBackPressed();
        assertTrue(host.run(200).top().isFinishing());
    }

    /** A later start (a school picked before): the splash leads to the main screen. */
    static Host mainScreen() throws Exception {
        CatalogJobsTest.pickSite();
        // commit writes the flag at once, before the new LoadingActivity reads it.
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
        return new Host(LoadingActivity.class).run(2000);
    }

    static WebView webView(View view) {
        // Depth-first search returning the first WebView found, or null if there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void SHELL_3_mainTabs() throws Exception {
        Host host = mainScreen();
        // The foodie tab opens SiteActivity. Finishing it leaves the index tab checked.
        host.click(R.id.rbtn_foodie);
        assertTrue(host.top() instanceof SiteActivity);
        host.top().finish();
        host.run(200);
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_index)).isChecked());
        // The purse tab opens the login screen first. After logging in, waitFor holds until 2500
        // appears, and the purse tab is checked.
        host.click(R.id.rbtn_purse);
        assertTrue(host.top() instanceof LoginActivity);
        host.type(R.id.name_edit_text, "13812345678").type(R.id.psw_edit_text, "secret").click(R.id.btn_login).waitFor("2500");
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_purse)).isChecked());
        host.click(R.id.rbtn_my_59);
        assertTrue(host.texts().contains("小明"));
        // The first back only warns with a toast; the second finishes the activity.
        host.top().onBackPressed();
        assertEquals("再按一次退出程序", Host.toast());
        host.top().onBackPressed();
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void SHELL_4_openPushedMessage() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msg", "新品上架");
        // A push with a message but no url stays on the main screen.
        assertTrue(new Host(push).run(200).top() instanceof MainActivity); // no page to show
        // putExtra changes the same Intent, so this one carries both the message, shown as the
        // title, and the url.
        Host host = new Host(push.putExtra("url", "http://www.shop.example/news")).run(200);
        assertTrue(host.top() instanceof WebviewActivity);
        assertTrue(host.texts().contains("新品上架"));
        // Robolectric's WebView shadow records the last url passed to it.
        assertEquals("http://www.shop.example/news", shadowOf(webView(host.top().getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void SHELL_5_readWebPage() throws Exception {
        Host host = new Host(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://www.shop.example/invitation").putExtra("title", "邀请好友"));
        assertTrue(host.texts().contains("邀请好友"));
        assertEquals("http://www.shop.example/invitation", shadowOf(webView(host.top().getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void SHELL_6_aboutTheApp() throws Exception {
        Host host = mainScreen().click(R.id.rbtn_my_59).tap("设置").tap("关于");
        assertTrue(host.texts().contains("版本：2.0"));
        // Tapping the number sends a tel: intent out of the app, which Host keeps in outside.
        host.tap("4000000000");
        assertEquals("tel:4000000000", host.outside.get(0).getData().toString());
        // Re-viewing the guide opens IndexActivity. Finishing it and pressing ibtn_back leads back
        // to SettingsActivity.
        assertTrue(host.tap("再看一遍引导页").top() instanceof IndexActivity);
        host.top().finish();
        host.run(200).click(R.id.ibtn_back);
        assertTrue(host.top() instanceof SettingsActivity);
    }

    @Test
    public void SHELL_7_recommendedApps() throws Exception {
        Host host = mainScreen().click(R.id.rbtn_my_59).tap("应用推荐").waitFor("课表和考试提醒");
        host.tap("校园跑腿");
        // Tapping a recommended app sends its URL out of the app.
        assertEquals("http://www.shop.example/apps/errand", host.outside.get(0).getData().toString());
    }

    @Test
    public void SHELL_8_readMyMessages() throws Exception {
        // The message screen is opened with an account logged in.
        Host.login();
        final Host host = new Host(MessageActivity.class).waitFor("你的订单已送到宿舍");
        // Tab 0 starts with one row.
        assertEquals(1, rows(host, 0));
        assertTrue(host.top().findViewById(R.id.EJ).isEnabled());
        host.click(R.id.EJ);
        // Polls until tab 0 is empty and tab 1 holds two rows, both counted through the pager's
        // fragments.
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(host, 0) == 0 && rows(host, 1) == 2;
            }
        });
        assertFalse(host.top().findViewById(R.id.EJ).isEnabled());
        assertEquals(View.GONE, host.tap("已读").top().findViewById(R.id.EJ).getVisibility());
    }

    /** The rows of a tab of the message screen. */
    private static int rows(Host host, int tab) {
        ViewPager pages = (ViewPager) host.top().findViewById(R.id.Ke);
        // The tab's fragment must already have a ListView as its root view, or this call throws.
        return ((ListView) ((MessagePagerAdapter) pages.getAdapter()).getFragment(tab).getView()).getCount();
    }

    @Test
    public void SHELL_9_settings() throws Exception {
        Host.login();
        Host host = mainScreen().click(R.id.rbtn_my_59).tap("设置").click(R.id.settings_auto_update);
        // The click on settings_auto_update is expected to leave
        // SettingsActivity.isAutoUpdateEnabled false.
        assertFalse(SettingsActivity.isAutoUpdateEnabled());
        host.tap("清除缓存");
        assertEquals("缓存已清除", Host.toast());
        String token = SessionManager.getInstance().token;
        host.tap("退出登录");
        // After logout the main screen shows its login button. The test then polls until the
        // stored token is a guest one with uid 0.
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.btn_login).getVisibility());
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return Server.uidOf(SessionManager.getInstance().token) == 0;
            }
        });
    }
}
