/*
 * Hosts a CartFragment, marked as pushed, in the fragment container, and decides on create whether
 * to start a fresh load or let CartManager refresh. A new CartTokenObserver listens for the
 * token-refreshed notification while the activity is resumed. It is added in onResume and removed
 * in onPause, so each resume replaces the held reference. refresh restarts the fragment's load.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.ui.tabs.CartFragment;
import com.welbetia.store.utility.NotificationCenter;

import java.util.Observer;

import unnamed.CartTokenObserver;
import unnamed.Analytics;

public class CartActivity extends BaseActivity {
    public CartFragment cartFragment;
    private Observer tokenObserver;

    /**
     * Empty: notifications delivered to this activity are ignored.
     */
    @Override
    public final void onNotification(Object obj) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setTransition(0);
        this.cartFragment = new CartFragment();
        this.cartFragment.isPushed = true;
        t.add(R.id.fragment_container, this.cartFragment);
        t.show(this.cartFragment);
        // Does not throw if state was already saved, but the transaction can then be lost on
        // restore.
        t.commitAllowingStateLoss();
        CartFragment fragment = this.cartFragment;
        // Three cases. An adapter that is present and empty starts the fragment's own refresh. A
        // non-empty adapter refreshes through CartManager only when shouldRefresh is set. With no
        // adapter, nothing happens.
        if (CartFragment.getAdapter(fragment) == null || CartFragment.getAdapter(fragment).getCount() != 0) {
            if (CartFragment.getAdapter(fragment) != null) {
                CartManager cartManager = CartManager.getInstance();
                if (cartManager.shouldRefresh) {
                    cartManager.refresh();
                }
            }
        } else {
            fragment.startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
        NotificationCenter.getInstance().removeObserver("kTokenRefreshed", this.tokenObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        // A new observer is made on each resume, and onPause removes the current one before it is
        // replaced.
        this.tokenObserver = new CartTokenObserver(this);
        NotificationCenter.getInstance().addObserver("kTokenRefreshed", this.tokenObserver);
    }

    @Override
    public final void refresh() {
        this.cartFragment.startRefresh();
    }
}
