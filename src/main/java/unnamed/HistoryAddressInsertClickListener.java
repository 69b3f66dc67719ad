/*
 * On a tap, opens the address edit screen from the history address screen with an intent that
 * carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.EditGoodAddressActivity;
import com.welbetia.store.ui.activity.HistoryAddressActivity;

/**
 * 历史地址：新增地址，打开地址编辑页
 */
public class HistoryAddressInsertClickListener implements View.OnClickListener {
    private HistoryAddressActivity activity;

    public HistoryAddressInsertClickListener(HistoryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EditGoodAddressActivity.class));
    }
}
