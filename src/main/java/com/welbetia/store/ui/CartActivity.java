/*
 * Hosts the cart fragment as a screen of its own. onCreate adds the fragment, marked standalone,
 * and loads it if canLoad allows. onResume registers a fresh token observer and onPause removes
 * it, alongside ActivityTracker calls. The class extends FragmentActivity rather than
 * BaseActivity, so it does this bookkeeping itself. refresh forwards to the fragment.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbetia.store.R;

import java.util.Observer;

import unnamed.ActivityTracker;
import unnamed.CartFragment;
import unnamed.CartTokenObserver;
import unnamed.EventBus;

public class CartActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        cartFragment = new CartFragment();
        // standalone is set before the fragment is added, so it is already set when the
        // transaction runs.
        cartFragment.standalone = true;
        transaction.add(R.id.fragment_container, cartFragment);
        transaction.show(cartFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved. The
        // commit is scheduled rather than run at once.
        transaction.commitAllowingStateLoss();
        if (cartFragment.canLoad()) {
            cartFragment.load();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
        EventBus.getInstance().removeObserver("kTokenRefreshed", this.tokenObserver);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        // Each resume makes a new observer. The same reference is kept in the field, so onPause
        // removes exactly this one.
        this.tokenObserver = new CartTokenObserver(this);
        EventBus.getInstance().addObserver("kTokenRefreshed", this.tokenObserver);
    }
    
    /**
     * cartFragment is set in onCreate, so this must only be called after onCreate has run.
     */
    public void refresh() {
        cartFragment.refresh();
    }
    
    private CartFragment cartFragment;
    private Observer tokenObserver;
}
