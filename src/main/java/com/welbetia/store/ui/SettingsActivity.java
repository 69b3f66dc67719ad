/*
 * Settings screen that reads and writes one boolean preference for the automatic update check,
 * empties the image loader's caches, opens the about screen and logs the user out. The checkbox is
 * loaded from preferences once in onCreate, while the logout button's visibility is recomputed on
 * every resume.
 */
package com.welbetia.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.ui.activity.AboutActivity;

import unnamed.BackClickListener;
import unnamed.SessionManager;

/**
 * Settings: automatic update check, clearing the image cache, about, and logout (shown only while
 * logged in).
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Preference key shared by isAutoUpdateEnabled and onCheckedChanged. Both must use the same
     * key for the toggle to take effect.
     */
    private static final String kAutoUpdate = "auto_update";

    private Button logoutButton;

    /**
     * Whether the update check runs at start; on unless turned off here.
     */
    public static boolean isAutoUpdateEnabled() {
        return AppDelegate.getSharedPreferences().getBoolean(kAutoUpdate, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        applyDormTitleStyle();

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        CheckBox autoUpdate = (CheckBox) findViewById(R.id.settings_auto_update);
        // The stored value is applied before the listener is attached, so this first setChecked
        // does not write the preference back.
        autoUpdate.setChecked(isAutoUpdateEnabled());
        autoUpdate.setOnCheckedChangeListener(this);
        findViewById(R.id.settings_clear_cache).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.settings_logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so logging in on another screen and coming back shows the
        // button, and logging out hides it.
        logoutButton.setVisibility(SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so a later isAutoUpdateEnabled call sees the new value at
        // once.
        AppDelegate.getSharedPreferences().edit().putBoolean(kAutoUpdate, isChecked).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_clear_cache:
                ImageLoader.getInstance().clearMemoryCache();
                // Both the memory and the disk cache are cleared; clearing only one would still
                // leave images cached in the other.
                ImageLoader.getInstance().clearDiskCache();
                Toast.makeText(this, R.string.settings_cache_cleared, Toast.LENGTH_SHORT).show();
                break;
            case R.id.settings_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.settings_logout:
                UserAccount.currentAccount().logout();
                // The screen closes right after logout instead of just hiding the button in place.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void reloadWith(Object params) {
    }
}
