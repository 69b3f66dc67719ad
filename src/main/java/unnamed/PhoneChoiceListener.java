/*
 * Dialog click handler that opens the phone dialer prefilled with the number the user picked. The
 * dialog's item index picks from the array given at construction, so the array must list numbers
 * in the same order as the dialog's items.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;

/**
 * 从几个号码里选一个拨打（打开拨号盘）。
 */
public class PhoneChoiceListener implements DialogInterface.OnClickListener {
    private ElemeOrderDetailActivity activity;
    private String[] phones;

    public PhoneChoiceListener(ElemeOrderDetailActivity activity, String[] phones) {
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the dialer and does not place the call; the user still has to
        // press call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[which])));
    }
}
