/*
 * Hosts a StoreCategoryFragment in fragment_container together with a cart button whose badge
 * shows the cart's item count. The badge is set from CartManager on creation. A CartUpdateObserver
 * is registered for three cart notifications in onCreate and removed in onDestroy. A TokenObserver
 * is registered under kTokenRefreshed on every resume and removed on pause, so it listens only
 * between those two calls.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.welbetia.store.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.Observer;

import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.utility.NotificationCenter;
import unnamed.Analytics;
import unnamed.CartClickListener;
import unnamed.CartUpdateObserver;
import unnamed.CategoryLoadRunnable;
import unnamed.LocationHelper;
import unnamed.SessionManager;
import unnamed.StoreCategoryFragment;
import unnamed.TokenObserver;

public class StoreCategoryActivity extends BaseActivity {

    public StoreCategoryFragment fragment;
    public ImageButton cartButton;
    public BadgeView cartBadge;
    private Observer tokenObserver;
    private Observer cartObserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_category);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragment = new StoreCategoryFragment();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved. The
        // commit runs later, but the check below reads the new fragment's categories field
        // directly.
        fragmentTransaction.commitAllowingStateLoss();
        // load categories shortly after start when none are loaded yet
        if (fragment.categories.size() == 0 && SessionManager.getInstance().token != null
                && LocationHelper.getInstance().getLocation().getSite().isAvailable()) {
            // Besides an empty category list, this needs a session token and an available site for
            // the current location; the load then starts 500 ms later.
            new Handler().postDelayed(new CategoryLoadRunnable(fragment), 500L);
        }
        cartButton = (ImageButton) findViewById(R.id.cartButton);
        cartButton.setOnClickListener(new CartClickListener(this));

        // The badge is anchored to the cart button and starts hidden; refreshCartBadge decides
        // whether it shows.
        cartBadge = new BadgeView(this, cartButton);
        cartBadge.setVisibility(View.INVISIBLE);
        cartBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        cartBadge.setBadgeMargin(0, 0);
        cartBadge.show();
        refreshCartBadge();
        // One observer instance serves three notification names. It is kept in a field because
        // onDestroy must pass the same instance to removeObserver.
        cartObserver = new CartUpdateObserver(this);
        NotificationCenter.getInstance().addObserver("kUpdateCartNotification", cartObserver);
        NotificationCenter.getInstance().addObserver("kUpdateCartCountComplete", cartObserver);
        NotificationCenter.getInstance().addObserver("kAddToCartNotification", cartObserver);
    }

    // cart item count
    public void refreshCartBadge() {
        // A null cart or a count of 0 hides the badge and sets its text to "0"; a count of 3 shows
        // "3".
        Cart cart = CartManager.getInstance().getCart();
        if (cart != null && cart.count != 0) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText("" + cart.count);
        } else {
            cartBadge.setVisibility(View.GONE);
            cartBadge.setText("0");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
        // Pairs with the registration in onResume. Each resume creates a new TokenObserver and
        // stores it here, so the one removed is the one last added.
        NotificationCenter.getInstance().removeObserver("kTokenRefreshed", tokenObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("kUpdateCartNotification", cartObserver);
        NotificationCenter.getInstance().removeObserver("kUpdateCartCountComplete", cartObserver);
        NotificationCenter.getInstance().removeObserver("kAddToCartNotification", cartObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        NotificationCenter.getInstance().addObserver("kTokenRefreshed", tokenObserver = new TokenObserver(this));

    }

    @Override
    public final void onUpdate(Object data) {
    }

    @Override
    public final void onReload() {
        fragment.reload();
    }


}
