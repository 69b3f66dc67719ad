package com.welbetia.store;

import android.support.v4.view.ViewPager;

import com.welbetia.store.ui.activity.CitySelectActivity;
import com.welbetia.store.ui.activity.IndexActivity;
import com.welbetia.store.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example (not part of the normal test run): starts the server replacement,
 * launches the launcher activity the way the host does and prints the screen on top with its texts:
 * on a first run the splash leads to the guide, which the example swipes through and leaves with
 * "land"; then the main screen, which asks for the city and school first (the example picks 北京, 北京大学)
 * and then lists the home page. A second start then goes from the splash straight to the main screen,
 * which lists the home page of the remembered school.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host(LoadingActivity.class);
        show("first run", host);
        show("first run, after the splash", host.run(3000));
        if (host.top() instanceof IndexActivity) {
            ViewPager pages = (ViewPager) host.top().findViewById(R.id.viewPager_text);
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                host.run(300);
            }
            host.click(R.id.iv_land).run(3000);
            show("after the guide", host);
            if (host.top() instanceof CitySelectActivity) {
                show("after picking the school", host.tap("北京").run(1500).tap("北京大学").run(3000));
            }
        }
        host = new Host(LoadingActivity.class);
        show("second run", host);
        show("second run, after the splash", host.run(3000));
    }

    private static void show(String when, Host host) {
        System.out.println("== " + when + ": " + host.top().getClass().getName());
        System.out.print(host.texts());
    }
}
