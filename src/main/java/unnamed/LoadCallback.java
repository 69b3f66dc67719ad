/*
 * Request callback for an order's details; it updates the order details screen only through that
 * screen's static accessors.
 */
package unnamed;

import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 订单详情加载结果
 */
public class LoadCallback extends RequestCallback<OrderResult> {
    private MyOrderDetailsActivity activity;

    public LoadCallback(MyOrderDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(OrderResult result) {
        // The order info is stored before the loading overlay stops and the views refresh, so the
        // redraw reads the new result.
        MyOrderDetailsActivity.setOrderInfo(activity, result);
        MyOrderDetailsActivity.getRefreshBackground(activity).stopLoading();
        MyOrderDetailsActivity.triggerRefreshViews(activity);
    }

    @Override
    protected void onError(RequestError error) {
        MyOrderDetailsActivity.getRefreshBackground(activity).stopLoadingWithError();
        // Refresh is turned back on so the user can retry, and the base class's onError still runs
        // afterwards.
        MyOrderDetailsActivity.setRefreshEnabled(activity, true);
        super.onError(error);
    }
}
