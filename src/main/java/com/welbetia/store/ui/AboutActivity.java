/*
 * Shows an about screen with the app version, a phone number and a dorm link, and sends every tap
 * through one click handler. onCreate binds the views, fills in the version text and registers the
 * activity as listener. onClick then dispatches on the view id: back closes the screen, the phone
 * text opens the dialer, and the dorm text starts IndexActivity.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbetia.store.R;

import unnamed.AppInfo;

public class AboutActivity extends Activity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
        versionTextView = (TextView)findViewById(R.id.about_version_textView);
        phoneTextView = (TextView)findViewById(R.id.about_phoneTextView);
        dormTextView = (TextView)findViewById(R.id.about_dormTextView);
        // set version
        versionTextView.setText(getResources().getString(R.string.setting_version) + 
                AppInfo.getInstance().versionName);
        
        backButton.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        dormTextView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.about_phoneTextView:
                // The number is whatever text the phone view shows at tap time. ACTION_DIAL only
                // opens the dialer with it filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneTextView.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.about_dormTextView:
                Intent actIntent = new Intent(this, IndexActivity.class);
                startActivity(actIntent);
                break;
            default:
                break;
        }
    }
    
    /**
     * These fields are assigned in onCreate, which runs before any click can reach onClick.
     */
    private TextView versionTextView;
    private TextView phoneTextView;
    private TextView dormTextView;
}
