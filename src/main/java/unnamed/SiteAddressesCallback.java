/*
 * Receives the site address list for checkout, hides the loading dialog, and either refills the
 * activity's address list or shows an error dialog.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.site.SiteAddress;
import com.welbetia.store.ui.activity.CheckoutActivity;

import java.util.List;

/**
 * 结算页：站点小区列表返回后填入并显示第一个
 */
public class SiteAddressesCallback {
    private CheckoutActivity activity;

    public SiteAddressesCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String msg, List<SiteAddress> addresses) {
        LoadingDialog.dismiss(activity);
        if (code == Const.ErrorCode.kNoError && addresses != null) {
            // The list is cleared and refilled in place, so the activity keeps the same list
            // object. An empty result still counts as loaded.
            CheckoutActivity.getAddresses(activity).clear();
            CheckoutActivity.getAddresses(activity).addAll(addresses);
            CheckoutActivity.onAddressesLoaded(activity);
        } else {
            CheckoutActivity.showMessageDialog(activity, "加载地址失败", msg);
        }
    }
}
