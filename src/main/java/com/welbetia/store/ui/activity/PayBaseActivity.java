package com.welbetia.store.ui.activity;

/**
 * Base of the order screens that pay (drink, Eleme and store order details): the pay-state and
 * pay-result hooks that their pay flows call.
 */
public abstract class PayBaseActivity extends BaseActivity {

    void onPayStatusChanged(int status) {
    }

    void onPayStateChanged(int state) {
    }

    void onPayFinished(int resultCode, String resultContent) {
    }

    void onResultReceived(int resultCode, String resultContent) {
    }

    void onPayResult(int resultCode, String resultContent) {
    }
}
