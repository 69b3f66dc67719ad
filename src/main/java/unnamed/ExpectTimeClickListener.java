/*
 * Opens a list dialog of the time slots for the checkout screen's selected date and writes the
 * picked slot's name into the expected-time text view. Only the name is kept, so the slot must
 * later be matched back by that text.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：点击送达时间，弹出所选日期的时间段；提交时按显示的文字找回时间段
 */
public class ExpectTimeClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public ExpectTimeClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeliveryMode.DateOption date = CheckoutActivity.getSelectedDate(activity);
        // With no date selected, the click does nothing.
        if (date == null) {
            return;
        }
        final String[] names = new String[date.timeSlots.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = date.timeSlots.get(i).name;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes names, which was built in the same order as timeSlots, so it names
                // the tapped slot.
                CheckoutActivity.getExpectTimeText(activity).setText(names[which]);
            }
        }).show();
    }
}
