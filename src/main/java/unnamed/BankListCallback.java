/*
 * Fills the bank picker. On success, the activity's banks list is replaced by the reply, the
 * adapter is notified, pull-to-refresh and the refresh background stop, and the empty view shows
 * when no banks came back. On error, loading stops, the background shows its error state and the
 * base class handles the error.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.SelectBankActivity;

/**
 * 银行列表的返回。
 */
public class BankListCallback extends RequestCallback<BankListResponse> {

    private SelectBankActivity activity;

    public BankListCallback(SelectBankActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BankListResponse result) {
        activity.hideLoading();
        // Cleared in place because the adapter reads this same list. A null bank list leaves it
        // empty rather than keeping the old rows.
        activity.banks.clear();
        if (result.getBanks() != null) {
            activity.banks.addAll(result.getBanks());
        }
        activity.adapter.notifyDataSetChanged();
        activity.bankListView.onRefreshComplete();
        SelectBankActivity.getRefreshBackground(activity).stopLoading();
        // The check runs after the list is filled, so the empty view reflects the new contents.
        SelectBankActivity.getEmptyView(activity).setVisibility(activity.banks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        activity.bankListView.onRefreshComplete();
        SelectBankActivity.getRefreshBackground(activity).stopLoadingWithError();
        super.onError(error);
    }
}
