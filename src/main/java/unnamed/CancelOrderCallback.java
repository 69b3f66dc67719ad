/*
 * Callback for drink order actions: either way the loading dialog closes, then, only if the
 * activity is still active, success reloads the order and an error gets the base handling.
 */
package unnamed;

import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;

/**
 * 饮品订单：取消订单、改为货到付款的结果，成功后重新加载订单
 */
public class CancelOrderCallback extends RequestCallback<BaseResult> {
    private DrinkOrderDetailsActivity activity;

    public CancelOrderCallback(DrinkOrderDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        LoadingDialog.dismiss(activity);
        // The dialog is dismissed first in both paths; reload and error display are skipped once
        // the activity is no longer active.
        if (DrinkOrderDetailsActivity.isActive(activity)) {
            DrinkOrderDetailsActivity.loadOrder(activity);
        }
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.dismiss(activity);
        if (DrinkOrderDetailsActivity.isActive(activity)) {
            super.onError(error);
        }
    }
}
