package com.welbetia.store;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.IndexActivity;
import com.welbetia.store.ui.activity.LoadingActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.SiteActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import unnamed.HashUtil;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Before
    public void freshApp() {
        SessionManager.onExit();
    }

    @Test
    public void SHELL_1_startApp() throws Exception {
        Host host = new Host(LoadingActivity.class);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.rlayout_default_splash).getVisibility());
        // the server's answers are kept: a guest token, the launch ad and its image
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppDelegate.getPreferences().getString("launch_ad_info", "").contains("launch.png");
            }
        });
        assertEquals(0, Server.uidOf(AppDelegate.getPreferences().getString("token", null)));
        host.run(100);
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return new File(Const.getStoragePath() + "launchAd/" + HashUtil.hash("http://www.shop.example/img/launch.png")).exists();
            }
        });
        assertTrue(host.run(2000).top() instanceof IndexActivity);
        // the next start shows the ad, then the main screen
        host = new Host(LoadingActivity.class);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.image_splash_ad).getVisibility());
        assertTrue(host.run(2000).top() instanceof MainActivity);
    }

    @Test
    public void SHELL_2_firstRunGuide() throws Exception {
        Host host = new Host(LoadingActivity.class).run(2000);
        ViewPager pages = (ViewPager) host.top().findViewById(R.id.viewPager_text);
        View land = host.top().findViewById(R.id.iv_land);
        assertEquals(View.GONE, land.getVisibility());
        for (int i = 1; i < 5; i++) {
            pages.setCurrentItem(i);
            host.run(250);
            pages.computeScroll(); // the last frames of the swipe
            pages.computeScroll();
            host.run(100);
        }
        assertEquals(View.VISIBLE, land.getVisibility());
        host.click(R.id.iv_land).run(1000);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.texts().contains("首页"));
    }

    @Test
    public void SHELL_3_mainTabs() throws Exception {
        AppDelegate.getPreferences().edit().putBoolean("guide_2_0", false).commit();
        Host host = new Host(LoadingActivity.class).run(2000);
        host.click(R.id.rbtn_foodie);
        assertTrue(host.top() instanceof SiteActivity);
        host.top().finish();
        host.run(200);
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_index)).isChecked());
        host.click(R.id.rbtn_purse);
        assertTrue(host.top() instanceof LoginActivity);
        host.type(R.id.name_edit_text, "13812345678").type(R.id.psw_edit_text, "secret").click(R.id.btn_login).run(1000);
        assertTrue(((RadioButton) host.top().findViewById(R.id.rbtn_purse)).isChecked());
        assertTrue(host.texts().contains("2500"));
        host.click(R.id.rbtn_my_59);
        assertTrue(host.texts().contains("小明"));
        host.top().onBackPressed();
        assertEquals("再按一次退出程序", Host.toast());
        host.top().onBackPressed();
        assertTrue(host.top().isFinishing());
    }
}
