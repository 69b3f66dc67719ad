/*
 * Opens the link of a tapped row in the checkout-success recommendation list by passing the row's
 * item and the held activity to BoxCheckOutSucceedActivity.openResultLink.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;

/**
 * 点推荐列表的一行：打开它的链接。
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private BoxCheckOutSucceedActivity activity;

    public OrderItemClickListener(BoxCheckOutSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must hold PaymentResult.PaymentResultItem objects, or this cast
        // throws ClassCastException.
        BoxCheckOutSucceedActivity.openResultLink(activity, (PaymentResult.PaymentResultItem) parent.getItemAtPosition(position));
    }
}
