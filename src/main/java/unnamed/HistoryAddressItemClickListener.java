/*
 * In selection mode, a tapped row's address is returned to the caller as the "result" extra with
 * RESULT_OK, and the history address screen closes. In browse-only mode, taps do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.ui.activity.HistoryAddressActivity;

/**
 * 历史地址：选择模式（browseOnly为false）下点选一行，作为结果"result"返回
 */
public class HistoryAddressItemClickListener implements AdapterView.OnItemClickListener {
    private HistoryAddressActivity activity;

    public HistoryAddressItemClickListener(HistoryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // browseOnly is a static flag on the activity class, so it applies to every instance
        // rather than to this activity alone.
        if (!HistoryAddressActivity.browseOnly) {
            // The address is taken from the list's adapter by position, so header rows would shift
            // what position maps to.
            UserAddress address = (UserAddress) parent.getAdapter().getItem(position);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", address));
            activity.finish();
        }
    }
}
