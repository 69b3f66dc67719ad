/*
 * Callback for the current installment bill: a result is handed to StagesBillFragment.updateBill,
 * and an error switches the fragment's refresh view into its error state.
 */
package unnamed;

import com.welbetia.store.ui.fragment.StagesBillFragment;

/**
 * 当期分期账单的返回。
 */
public class BillRequestCallback extends RequestCallback<InstallmentBill> {

    private StagesBillFragment fragment;

    public BillRequestCallback(StagesBillFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(InstallmentBill result) {
        StagesBillFragment.updateBill(fragment, result);
    }

    @Override
    protected void onError(RequestError error) {
        // The base onError is not called here; the refresh view's error state is the only
        // feedback.
        StagesBillFragment.getRefreshView(fragment).stopLoadingWithError();
    }
}
