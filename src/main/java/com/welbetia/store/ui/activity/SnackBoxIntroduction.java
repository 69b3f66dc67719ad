/*
 * Displays the introduction layout and hands taps on its apply button to a SnackBoxClickListener.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.welbetia.store.R;

import unnamed.SnackBoxClickListener;

/**
 * Shows the layout and its apply button; update and reload do nothing.
 */
public class SnackBoxIntroduction extends BaseActivity {

    /**
     * Built during construction, before onCreate, and attached once the layout exists.
     */
    private View.OnClickListener clickListener = new SnackBoxClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_box_introduction);
        findViewById(R.id.btn_apply_box).setOnClickListener(clickListener);
    }


    /*
     * Internal
     */

    @Override
    public final void onUpdate(Object data) {

    }


    @Override
    public final void onReload() {

    }
}
