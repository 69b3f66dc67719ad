/*
 * Pull-to-refresh hook for the instalment top-up order detail screen: each pull asks the
 * activity's order presenter to load the order again.
 */
package unnamed;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.InstallmentTopUpOrderDetailsActivity;

/**
 * 下拉重新加载分期充值订单。
 */
public class OrderRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private InstallmentTopUpOrderDetailsActivity activity;

    public OrderRefreshListener2(InstallmentTopUpOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The presenter, order number and order type are all fetched through the activity's static
        // accessors on every pull, so current values are used; refreshView is not needed.
        InstallmentTopUpOrderDetailsActivity.getOrderPresenter(activity).loadOrder(
                InstallmentTopUpOrderDetailsActivity.getOrderSn(activity), InstallmentTopUpOrderDetailsActivity.getOrderType(activity));
    }
}
