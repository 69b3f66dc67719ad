/*
 * Handles the reply to saving the bank card and returns the saved card to the calling screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welbetia.store.ui.activity.AddBankCardActivity;

/**
 * 保存银行卡的返回：把保存的卡带回申请页。
 */
public class AddBankCardSubmitCallback extends RequestCallback<BankCardResult> {

    private AddBankCardActivity activity;

    public AddBankCardSubmitCallback(AddBankCardActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BankCardResult result) {
        activity.hideLoading();
        // The result must be set before finish, or the caller would not receive the card.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AddBankCardActivity.EXTRA_BANK, result.getData()));
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        super.onError(error);
    }
}
