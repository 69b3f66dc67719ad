/*
 * Click handler for the checkout submit button. It passes its activity to
 * CheckoutActivity.submitOrder and keeps no other state.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：提交订单
 */
public class NewOrderClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public NewOrderClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckoutActivity.submitOrder(activity);
    }
}
