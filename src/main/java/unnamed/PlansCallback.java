/*
 * Handles the instalment-plans reply: it stores the plans on the activity, rebuilds the plan list
 * with one tappable row per plan, and then selects the first plan. Selecting a plan writes its
 * index back to the activity and fills the fee, first-payment, interest and total texts before
 * showSelection runs. The plans must therefore be stored on the activity before any select call.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.InstalmentActivity;

import java.util.List;

/**
 * 分期方案的返回：每个方案一行，点一行即选中它；默认选中第一个。
 */
public class PlansCallback extends RequestCallback<InstalmentPlansResponse> {

    private InstalmentActivity activity;

    public PlansCallback(InstalmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(InstalmentPlansResponse result) {
        List<InstalmentPlansResponse.InstalmentPlan> plans = result.getPlans();
        // A missing or empty list returns early, leaving the earlier rows and selection as they
        // were.
        if (plans == null || plans.isEmpty()) {
            return;
        }
        InstalmentActivity.setPlans(activity, plans);
        LinearLayout list = InstalmentActivity.getInstallmentList(activity);
        // Old rows are removed first, so a repeated reply does not add duplicate rows.
        list.removeAllViews();
        for (int i = 0; i < plans.size(); i++) {
            TextView row = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
            row.setText(activity.getString(R.string.instalment_plan_format, plans.get(i).getPeriod(), plans.get(i).getFeePerPeriod()));
            // Copied into a final local because the anonymous listener can only capture final
            // values; each row keeps its own index.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            list.addView(row);
        }
        select(0);
    }

    private void select(int index) {
        InstalmentActivity.setSelectedIndex(activity, index);
        // Reads the plans stored on the activity rather than the local list, so this still works
        // when a row click calls it after onSuccess has returned.
        InstalmentPlansResponse.InstalmentPlan plan = (InstalmentPlansResponse.InstalmentPlan) InstalmentActivity.getPlans(activity).get(index);
        InstalmentActivity.getFeeText(activity).setText(activity.getString(R.string.price_format, plan.getFee()));
        InstalmentActivity.getFirstPayText(activity).setText(activity.getString(R.string.price_format, plan.getFirstPay()));
        InstalmentActivity.getInterestText(activity).setText(activity.getString(R.string.price_format, plan.getInterest()));
        InstalmentActivity.getTotalFeeText(activity).setText(activity.getString(R.string.price_format, plan.getTotalFee()));
        InstalmentActivity.showSelection(activity);
    }
}
