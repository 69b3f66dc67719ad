/*
 * Drives a credit order detail screen that is either an OrderActionListener or an
 * OrderDetailsView. The constructor used sets one view and leaves the other null, and every helper
 * branches on actionView to reach the right one. Loading fetches the detail and ends the view's
 * refresh on both success and failure. Cancel, refund and confirm first show a loading state and
 * then send the action. On success they hide the loading, show a done message and reload the
 * detail; on failure they hide it and show the error.
 */
package unnamed;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.BaseActivity;

/**
 * 信用订单详情的逻辑，两个详情页共用：加载详情，取消、退款、确认收货后重新加载。
 */
public class CreditOrderPresenter {

    /**
     * Exactly one of actionView and detailsView is set. Every branch below treats a null
     * actionView as meaning detailsView is present.
     */
    private OrderActionListener actionView;
    private OrderDetailsView detailsView;
    private CreditOrderModel model;

    public CreditOrderPresenter(OrderActionListener view, CreditOrderModel model) {
        this.actionView = view;
        this.model = model;
    }

    public CreditOrderPresenter(OrderDetailsView view, CreditOrderModel model) {
        this.detailsView = view;
        this.model = model;
    }

    /**
     * Called both when a callback is built and inside its handlers, so the view must still return
     * an activity when the reply arrives.
     */
    private BaseActivity getActivity() {
        return actionView != null ? actionView.getBaseActivity() : detailsView.getActivityContext();
    }

    public void loadOrderDetail(String orderSn, int orderType) {
        // Each branch updates the view first and then ends its refresh, so a pull refresh stops
        // whether the load succeeds or fails.
        model.loadOrderDetail(orderSn, orderType, new RequestCallback<OrderDetail>(getActivity(), false) {
            @Override
            protected void onSuccess(OrderDetail detail) {
                if (actionView != null) {
                    actionView.showOrderDetail(detail);
                    actionView.stopRefresh();
                } else {
                    detailsView.showOrderInfo(detail);
                    detailsView.onRefreshDone();
                }
            }

            @Override
            protected void onError(RequestError error) {
                if (actionView != null) {
                    actionView.showLoadError(error.getMessage());
                    actionView.stopRefresh();
                } else {
                    detailsView.showLoadError(error.getMessage());
                    detailsView.onRefreshDone();
                }
            }
        });
    }

    /**
     * Delegates unchanged to loadOrderDetail.
     */
    public void loadOrder(String orderSn, int orderType) {
        loadOrderDetail(orderSn, orderType);
    }

    public void cancelOrder(String orderSn, int orderType) {
        // Loading is shown before sending, so the hideLoading call in actionCallback has something
        // to close on either outcome.
        showLoading();
        model.cancelOrder(orderSn, actionCallback(orderSn, orderType));
    }

    public void applyRefund(String orderSn, int orderType) {
        showLoading();
        model.applyRefund(orderSn, actionCallback(orderSn, orderType));
    }

    public void confirmReceipt(String orderSn, int orderType) {
        showLoading();
        model.confirmReceipt(orderSn, actionCallback(orderSn, orderType));
    }

    /**
     * Maps to showLoading or showLoadingDialog, depending on which view is set.
     */
    private void showLoading() {
        if (actionView != null) {
            actionView.showLoading();
        } else {
            detailsView.showLoadingDialog();
        }
    }

    /**
     * Maps to showMessage or showToast; the same helper is used for the success text and for error
     * messages.
     */
    private void showMessage(String message) {
        if (actionView != null) {
            actionView.showMessage(message);
        } else {
            detailsView.showToast(message);
        }
    }

    /* 操作完成后提示并重新加载详情 */
    private RequestCallback<BaseResult> actionCallback(final String orderSn, final int orderType) {
        return new RequestCallback<BaseResult>(getActivity(), false) {
            @Override
            protected void onSuccess(BaseResult result) {
                // The steps run in order: hide loading, report, then reload.
                getActivity().hideLoading();
                showMessage(getActivity().getString(R.string.credit_order_action_done));
                // Reloads with the orderSn and orderType captured when the action started, so the
                // screen shows the order's state after the action.
                loadOrderDetail(orderSn, orderType);
            }

            @Override
            protected void onError(RequestError error) {
                getActivity().hideLoading();
                // On error there is no reload, and the detail shown stays as it was.
                showMessage(error.getMessage());
            }
        };
    }
}
