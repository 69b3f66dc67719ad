/*
 * With no address selected the click does nothing. Otherwise the address's address2List becomes
 * the dialog items, and the tapped item is written into the checkout screen's second address
 * field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welbetia.store.model.site.SiteAddress;
import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：点击楼栋，弹出所选小区的楼栋列表
 */
public class SubAddressClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public SubAddressClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SiteAddress address = CheckoutActivity.getSelectedAddress(activity);
        if (address == null) {
            return;
        }
        // names is final so the dialog callback can index into it, with which being the row's
        // index in this same array.
        final String[] names = address.address2List.toArray(new String[0]);
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckoutActivity.getAddress2Text(activity).setText(names[which]);
            }
        }).show();
    }
}
