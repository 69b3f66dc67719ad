/*
 * Lets the checkout screen pick its area from the site's address list. A click opens a dialog
 * listing each address's address1. The chosen name is written into the screen's address1 field and
 * then passed to the screen's selection handler together with that field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welbetia.store.model.site.SiteAddress;
import com.welbetia.store.ui.activity.CheckoutActivity;

import java.util.List;

/**
 * 结算页：点击小区，弹出站点的小区列表，选中后更新地址显示
 */
public class AddressAreaClickListener implements View.OnClickListener {
    private CheckoutActivity activity;

    public AddressAreaClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Final so the dialog's inner listener can index this same list by the tapped position;
        // the names array shares its indices.
        final List<SiteAddress> addresses = CheckoutActivity.getAddresses(activity);
        String[] names = new String[addresses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = addresses.get(i).address1;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = addresses.get(which).address1;
                CheckoutActivity.getAddress1Text(activity).setText(name);
                CheckoutActivity.handleAddressSelected(activity, name, CheckoutActivity.getAddress1Text(activity));
            }
        }).show();
    }
}
