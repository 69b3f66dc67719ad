/*
 * Screen shown after a password is retrieved, whose only control is a confirm button that hands
 * the click to a ConfirmClickListener built with this activity.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import com.welbetia.store.R;

import unnamed.ConfirmClickListener;

public class RetrievePwdSuccessActivity extends BaseActivity {
    private Button confirmButton;

    @Override
    public void onReload() {

    }

    @Override
    public void onDataReceived(Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_success);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

    }
}
