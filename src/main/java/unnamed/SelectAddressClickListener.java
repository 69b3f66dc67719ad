/*
 * Click handler that opens the checkout activity's history-address picker for the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：选择历史地址
 */
public class SelectAddressClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public SelectAddressClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckoutActivity.openHistoryAddresses(activity);
    }
}
