package com.welbetia.store.ui.activity;

import android.os.Bundle;

import com.welbetia.store.R;

/**
 * Only sets the layout; update and reload do nothing.
 */
public class SetNewPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
    }

    @Override
    public final void onUpdate(Object data) {

    }

    @Override
    public final void onReload() {

    }
}
