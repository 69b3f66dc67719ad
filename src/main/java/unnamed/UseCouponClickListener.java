/*
 * On the checkout screen, a tap starts coupon code validation through CheckoutActivity's static
 * helper.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：使用优惠券码
 */
public class UseCouponClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public UseCouponClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckoutActivity.startCouponValidation(activity);
    }
}
