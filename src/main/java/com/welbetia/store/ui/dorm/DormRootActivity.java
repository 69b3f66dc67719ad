/*
 * Hosts the dorm section inside a DrawerLayout whose start drawer holds the menu, and exposes the
 * drawer queries, the toggle and the lock calls that menu code uses. Its BaseActivity navigation
 * hooks turn ids, titles and urls into Intent extras and start the detail, category, cart, web and
 * other screens. openActivity tags its launches with actName "dorm", the value applyDormTitleStyle
 * looks for in an activity's intent. Every touch first goes to listeners added through
 * addTouchListener, and the back key exits only on a second press. A child result of 98 switches
 * the saved site to "main" and closes this activity.
 */
package com.welbetia.store.ui.dorm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.CartActivity;
import com.welbetia.store.ui.activity.CategoryItemActivity;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.UserDefaults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.Analytics;
import unnamed.SessionManager;

public class DormRootActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public boolean drawerEnabled = true;
    /**
     * Raw list of TouchListener objects kept in the order they were added; dispatchTouchEvent
     * calls each one for every event.
     */
    private ArrayList touchListeners = new ArrayList(10);
    private Date lastBackPressTime = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorm_root);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ARGB string: the scrim is black at alpha 0x90 and is drawn over the content while the
        // drawer is open.
        drawerLayout.setScrimColor(Color.parseColor("#90000000"));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPause(this);
        Analytics.reportPageEnd(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that no child view handled, returning true for all of them.
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only result code 98 is handled, whatever the requestCode. The "main_or_dorm" preference
        // is committed before this activity finishes, and kSiteChanged is then posted with no
        // payload.
        if (resultCode == 98) {
            UserDefaults.getInstance().putString("main_or_dorm", "main");
            UserDefaults.getInstance().commit();
            finish();
            NotificationCenter.getInstance().post("kSiteChanged", null);
        }
    }

    public boolean isDrawerOpen() {
        // Checks the START-gravity drawer, the same side that toggleDrawer and the shadow use.
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void lockDrawer() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures until
        // unlockDrawer restores LOCK_MODE_UNLOCKED.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public interface TouchListener {
        /**
         * dispatchTouchEvent ignores the boolean result, so a listener cannot stop an event from
         * reaching the views.
         */
        public boolean onTouch(MotionEvent ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("event", keyCode + "");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at 0 ms and 1500 ms exit, since 1500 < 2000. Presses at 0 ms and 2500 ms
            // only move lastBackPressTime to the second press and show app_exit_warning again.
            Date now = new Date();

            // a second back press within two seconds exits the app
            if (lastBackPressTime != null && now.getTime() - lastBackPressTime.getTime() < 2000) {
                AppDelegate.getInstance().exit();
                setResult(100);
                finish();
            } else {
                lastBackPressTime = now;

                Toast.makeText(this, R.string.app_exit_warning, Toast.LENGTH_SHORT)
                        .show();
            }

            // Both branches return true, which keeps the default back handling from finishing the
            // activity on the first press.
            return true;
        }

        // Unlike the back branch, this branch falls through to super.onKeyDown after finishing.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AppDelegate.getInstance().exit();
            setResult(100);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * check if user has logined in, if not, open login page
     */
    @Override
    public boolean checkLogin() {
        // Returns false right after starting LoginActivity, so callers must stop rather than wait
        // for the login result.
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        if (!loggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void openGoodItem(int rid, String extra, int promotionId) {
        Bundle bundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only positive ids go into params. For example, rid 5 with promotionId 0 puts only rid
        // into params; when both ids are zero or negative, no params extra is added at all.
        if (rid > 0)
            params.put("rid", rid);
        if (promotionId > 0)
            params.put("promotion_id", promotionId);

        if (params.size() > 0) {
            try {
                bundle.putString("params", JsonHelper.toJSON(params).toString());
            } catch (Exception e) {
                Log.d("action parse params error", "");
            }
        }

        if (extra != null) {
            bundle.putString("title", extra);
        }
        Intent intent = new Intent(this, GoodItemDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openCart() {
        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCategory(int cateId, String extra) {
        Bundle bundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A cateId of 0 or less leaves params empty. CategoryItemActivity then gets no params
        // extra, only the title when extra is non-null.
        if (cateId > 0)
            params.put("cate_id", cateId);

        if (params.size() > 0) {
            try {
                bundle.putString("params", JsonHelper.toJSON(params).toString());
            } catch (Exception e) {
                Log.d("action parse params error", "");
            }
        }

        if (extra != null) {
            bundle.putString("title", extra);
        }
        Intent intent = new Intent(this, CategoryItemActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openActivity(Class pClass) {
        Intent intent = new Intent(this, pClass);
        // The "dorm" value matches what applyDormTitleStyle checks in an activity's intent.
        intent.putExtra("actName", "dorm");
        startActivity(intent);
    }

    @Override
    public void trackEvent(int goodId, int quantity, int promotionId) {
        // Adds quantity of goodId, with promotionId, to the dorm cart held by DormCartManager;
        // nothing else happens in this method.
        DormCartManager.getInstance().addToCart(goodId, quantity, promotionId);
    }

    @Override
    public void openWebview(String url, String title) {
        Bundle bundle = new Bundle();
        // A null url or title is simply left out of the bundle. Unlike openActivity, this method
        // sets no actName extra.
        if (url != null) {
            bundle.putString("url", url);
        }
        if (title != null) {
            bundle.putString("title", title);
        }

        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void applyDormTitleStyle() {
        String name = getIntent().getStringExtra("actName");
        // Tints titleView with main_color only when this activity was started with actName "dorm"
        // and the current layout contains that view; otherwise the title keeps its layout colour.
        if (name != null && "dorm".equals(name) && findViewById(R.id.titleView) != null)
            findViewById(R.id.titleView).setBackgroundColor(
                    getResources().getColor(R.color.main_color));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each registered listener sees the event before the views do, since
        // super.dispatchTouchEvent runs after the loop.
        Iterator it = touchListeners.iterator();
        while (it.hasNext()) {
            TouchListener listener = (TouchListener) it.next();
            listener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(TouchListener listener) {
        // Nothing checks for duplicates, so adding the same listener twice makes it run twice per
        // event.
        touchListeners.add(listener);
    }

    public void setDrawerEnabled(boolean enabled) {
        drawerEnabled = enabled;
    }

    @Override
    public void reload() {

    }

    @Override
    public void reloadWith(Object object) {

    }
}
