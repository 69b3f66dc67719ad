package unnamed;

import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.BaseListActivity;
import com.welbetia.store.ui.activity.HistoryAddressActivity;

/**
 * The delayed first load of a screen, posted from onResume while its list is empty. A list
 * screen shows the pull-to-refresh indicator and loads its first page.
 */
public class HistoryItemLoadRunnable implements Runnable {
    private BaseListActivity listActivity;
    private CouponActivity couponActivity;
    private HistoryAddressActivity addressActivity;

    public HistoryItemLoadRunnable(BaseListActivity activity) {
        this.listActivity = activity;
    }

    public HistoryItemLoadRunnable(CouponActivity activity) {
        this.couponActivity = activity;
    }

    public HistoryItemLoadRunnable(HistoryAddressActivity activity) {
        this.addressActivity = activity;
    }

    @Override
    public void run() {
        if (listActivity != null) {
            listActivity.pullToRefreshListView.setRefreshing();
            listActivity.loadFirstPage();
        } else if (couponActivity != null) {
            couponActivity.reload();
        } else {
            addressActivity.loadAddresses();
        }
    }
}
