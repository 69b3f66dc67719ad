/*
 * Handles the reply to submitting a restock. It hides the loading indicator either way.
 */
package unnamed;

import com.welbetia.store.ui.activity.AddBoxNewProductConfirmActivity;

/**
 * 补货提交（box/box/item/add）的回调：成功后把结果交回选品页。
 */
public class AddBoxNewProductConfirmCallback extends RequestCallback<BaseResult> {
    private AddBoxNewProductConfirmActivity activity;

    public AddBoxNewProductConfirmCallback(AddBoxNewProductConfirmActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        // On success, it returns the same result that the apply path returns without a request.
        AddBoxNewProductConfirmActivity.returnSuccessResult(activity);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        super.onError(error);
    }
}
