/*
 * Receives delivery modes for checkout, hides the loading dialog, and either replaces the
 * activity's options or shows an error dialog.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.ui.activity.CheckoutActivity;

import java.util.List;

/**
 * 结算页：配送方式返回后刷新配送选项和合计
 */
public class SiteDeliveryCallback {
    private CheckoutActivity activity;

    public SiteDeliveryCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String msg, List<DeliveryMode> modes) {
        LoadingDialog.dismiss(activity);
        if (code == Const.ErrorCode.kNoError && modes != null) {
            // The options are refilled in place, and the options view is rebuilt before the totals
            // are recomputed, so the totals see the new list.
            CheckoutActivity.getDeliveryOptions(activity).clear();
            CheckoutActivity.getDeliveryOptions(activity).addAll(modes);
            CheckoutActivity.reloadDeliveryOptions(activity);
            CheckoutActivity.refreshTotals(activity);
        } else {
            CheckoutActivity.showMessageDialog(activity, "加载配送方式失败", msg);
        }
    }
}
