/*
 * Click listener that starts CartActivity from the activity it was given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.CartActivity;

/**
 * Cart button: opens the cart.
 */
public class CartClickListener implements View.OnClickListener {

    private final Activity activity;

    public CartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CartActivity.class));
    }
}
