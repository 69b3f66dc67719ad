/*
 * Forwards each radio group change to CheckoutActivity.handleGroupChecked. Passing the group lets
 * one listener serve both groups while the activity tells them apart.
 */
package unnamed;

import android.widget.RadioGroup;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：配送方式和送达日期两组单选按钮
 */
public class DeliveryCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private CheckoutActivity activity;

    public DeliveryCheckedListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CheckoutActivity.handleGroupChecked(activity, group, checkedId);
    }
}
