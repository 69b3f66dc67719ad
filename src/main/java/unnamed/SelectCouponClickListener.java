/*
 * Click handler that opens the checkout activity's coupon list for the activity passed in.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：选择优惠券
 */
public class SelectCouponClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public SelectCouponClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckoutActivity.openCouponList(activity);
    }
}
