/*
 * Pull-to-refresh hook for the credit order detail scroll view: each pull reloads the order
 * through the activity's presenter.
 */
package unnamed;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.CreditOrderDetailActivity;

/**
 * 下拉重新加载信用订单。
 */
public class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private CreditOrderDetailActivity activity;

    public OrderRefreshListener(CreditOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same presenter call as OrderLoadingListener, so a pull and a retry load the order with
        // the activity's current orderSn and orderType.
        CreditOrderDetailActivity.getPresenter(activity).loadOrderDetail(activity.orderSn, activity.orderType);
    }
}
