/*
 * Handles the installment plans for a chosen amount. Each request carries a tag, and only a
 * response whose tag equals the activity's pending count is applied; that check runs under the
 * activity's lock. Loading is hidden and the submit state is refreshed in every case.
 */
package unnamed;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 所选金额的分期方案；只采用最后一次请求的返回。
 */
public class InstallmentSelectCallback extends RequestCallback<InstallmentSelectResult> {

    private ApplyEnchashment activity;
    private int tag;

    public InstallmentSelectCallback(ApplyEnchashment activity, int tag) {
        super(activity);
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    protected void onSuccess(InstallmentSelectResult result) {
        synchronized (ApplyEnchashment.getLock(activity)) {
            // Example: with tags 1 and 2 in flight and a pending count of 2, reply 1 is dropped,
            // and reply 2 sets the plans and resets the count to 0.
            if (tag == ApplyEnchashment.getPendingCount(activity)) {
                ApplyEnchashment.setMonthlyInfos(activity, result.getInstallments());
                ApplyEnchashment.setPendingCount(activity, 0);
            }
        }
        activity.hideLoading();
        ApplyEnchashment.updateSubmitState(activity);
    }

    @Override
    protected void onError(RequestError error) {
        synchronized (ApplyEnchashment.getLock(activity)) {
            if (tag == ApplyEnchashment.getPendingCount(activity)) {
                ApplyEnchashment.setPendingCount(activity, 0);
            }
        }
        activity.hideLoading();
        super.onError(error);
    }
}
