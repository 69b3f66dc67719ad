/*
 * Gives every screen lifecycle-bound observers and navigation helpers. The account observer is
 * registered in onCreate and removed in onDestroy. The token observer is made anew in each
 * onResume and removed in onPause, so it is registered only while the screen is in the foreground,
 * which the resumed flag also records. The open helpers start detail, cart, category and web
 * screens. Where they pass ids, they pack them as a JSON string under "params" and any title under
 * "title".
 */
package com.welbetia.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.ui.activity.CartActivity;
import com.welbetia.store.ui.activity.CategoryItemActivity;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import unnamed.AccountChangedObserver;
import unnamed.Analytics;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.TokenObserver;

abstract public class BaseActivity extends FragmentActivity {

    public abstract void reload();

    public abstract void reloadWith(Object params);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.accountObserver = new AccountChangedObserver(this);
        NotificationCenter.getInstance().addObserver("kAccountChanged", this.accountObserver);
    }
    
    protected void onResume() {
        super.onResume();
        // resumed is true only between onResume and onPause.
        this.resumed = true;
        // A new observer is made on every resume. The same instance is kept in the field, so the
        // removal in onPause undoes exactly this registration.
        this.tokenObserver = new TokenObserver(this);
        NotificationCenter.getInstance().addObserver("kTokenRefreshed", this.tokenObserver);
        Analytics.onResume(this);
    }
    
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        hideKeyboard();
        NotificationCenter.getInstance().removeObserver("kTokenRefreshed", this.tokenObserver);
        Analytics.onPause(this);
        // The page-end report is sent after the pause callback, once the screen has left the
        // foreground.
        Analytics.reportPageEnd(this);
    }
    
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("kAccountChanged", this.accountObserver);
        // Closes any loading dialog this screen left open, such as the one shown by
        // AppRecommendActivity.loadApps.
        LoadingDialog.dismiss(this);
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, and then there is no keyboard
        // window to hide.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputManger = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Besides returning the login state, this starts LoginActivity when the user is not logged in,
     * so a caller that gets false should stop what it was doing.
     */
    public boolean checkLogin() {
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        if (!loggedIn) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return loggedIn;
    }

    /**
     * Only positive ids are packed. For example, rid 12 with promotion_id 0 gives params
     * {"rid":12}, and if both are zero or less, no "params" extra is set at all. If the JSON
     * conversion fails, only a debug log is written and the detail screen still opens without
     * params.
     */
    public void openGoodItem(int rid, String title, int promotion_id) {
        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<String, Object>();
        if (rid > 0)
            params.put("rid", rid);
        if (promotion_id > 0)
            params.put("promotion_id", promotion_id);
        if (params.size() > 0) {
            try {
                bundle.putString("params", JsonHelper.toJSON(params).toString());
            } catch (Exception e) {
                Log.d("action parse params error", "");
            }
        }
        if (title != null) {
            bundle.putString("title", title);
        }
        Intent intent = new Intent(this, GoodItemDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openCart() {
        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
    }

    /**
     * Packs the id the same way under "cate_id". CategoryItemActivity reads it back from "params",
     * and with a category id of zero or less it gets no id and never loads a page.
     */
    public void openCategory(int categoryID, String title) {
        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<String, Object>();
        if (categoryID > 0)
            params.put("cate_id", categoryID);
        if (params.size() > 0) {
            try {
                bundle.putString("params", JsonHelper.toJSON(params).toString());
            } catch (Exception e) {
                Log.d("action parse params error", "");
            }
        }
        if (title != null) {
            bundle.putString("title", title);
        }
        Intent intent = new Intent(this, CategoryItemActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Tags the started screen with actName "dorm", and applyDormTitleStyle in that screen checks
     * this tag.
     */
    public void openActivity(Class<?> cls) {
        final Intent intent = new Intent(this, cls);
        intent.putExtra("actName", "dorm");
        startActivity(intent);
    }
    
    public void trackEvent(int type, int value, int extra) {
        CartManager.getInstance().trackEvent(type, value, extra);
    }
    
    public void openWebview(String url, String title) {
        Bundle bundle = new Bundle();
        if (url != null)
            bundle.putString("url", url);
        if (title != null)
            bundle.putString("title", title);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public boolean resumed = false;
    private Observer tokenObserver = null;
    private Observer accountObserver = null;
    
    /**
     * The title bar is recolored only when the screen was opened through openActivity and its
     * layout has a titleView. Otherwise nothing changes.
     */
    public void applyDormTitleStyle() {
        final Intent intent = getIntent();
        final String actName = intent.getStringExtra("actName");
        if (actName != null && "dorm".equals(actName)) {
            if (findViewById(R.id.titleView) != null) {
                findViewById(R.id.titleView).setBackgroundColor(getResources().getColor(R.color.main_color));
            }
        }
    }
}
