/*
 * Shows an about screen with the app version and a phone number, and reacts to three taps: back
 * closes the screen, the phone text opens the dialer, and the index link opens IndexActivity.
 * onCreate binds the views and registers this activity as the single click listener, and onClick
 * tells the views apart by id.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.AppConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText;
    private TextView versionText;
    private TextView indexLink;

    @Override
    public void onRetry() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionText = (TextView) findViewById(R.id.tv_version);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        indexLink = (TextView) findViewById(R.id.tv_index_link);

        // The label is the localized version prefix followed directly by AppConfig's versionName,
        // with no separator added here.
        versionText.setText(getResources().getString(R.string.version) + AppConfig.getInstance().versionName);
        // 监听事件
        phoneText.setOnClickListener(this);
        indexLink.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ibtn_back) {
            finish();
        } else if (vid == R.id.tv_phone) {
            // The number is whatever the phone TextView currently shows; ACTION_DIAL only fills in
            // the dialer and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText().toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (vid == R.id.tv_index_link) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.welbetia.store.ui.activity.IndexActivity");
            startActivity(intent);
        }
    }

}
