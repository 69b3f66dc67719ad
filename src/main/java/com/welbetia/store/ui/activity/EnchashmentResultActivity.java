/*
 * Confirmation screen for a withdrawal request that displays the applied amount passed in by
 * launch. It wires the back button and records a page-tracking event once the screen is built.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.ActivityHelper;
import com.welbetia.store.AppDelegate;
import unnamed.BackClickListener;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

public class EnchashmentResultActivity extends BaseActivity {

    private final static String APPLY_AMOUNT_KEY = "apply_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment_result);

        TextView amountText = (TextView) findView(R.id.tv_apply_amount);
        // A missing extra falls back to 0, so the screen shows a zero amount instead of failing.
        amountText.setText(String.format(StringHelper.ls(R.string.price_format), getIntent().getFloatExtra(APPLY_AMOUNT_KEY, 0)));

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        AppDelegate.getInstance().pageTracker.track();
    }

    @Override
    public void onBackPressed() {
        // The transition-aware finish runs before super.onBackPressed.
        ActivityHelper.finishWithTransition(this);
        super.onBackPressed();
    }

    /**
     * The amount is stored as a float under APPLY_AMOUNT_KEY, matching the getFloatExtra read in
     * onCreate.
     */
    public static void launch(final Activity activity, float applyAmount) {
        Intent intent = new Intent(activity, EnchashmentResultActivity.class);
        intent.putExtra(APPLY_AMOUNT_KEY, applyAmount);
        activity.startActivity(intent);
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void onRetry() {

    }
}
