/*
 * Hides the period list container first and then lets InstalmentActivity.showSelection display
 * what was picked; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.InstalmentActivity;

/**
 * 方案列表下的确定：收起列表，显示所选方案。
 */
public class SubmitClickListener implements View.OnClickListener {

    private InstalmentActivity activity;

    public SubmitClickListener(InstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InstalmentActivity.getPeriodListContainer(activity).setVisibility(View.GONE);
        InstalmentActivity.showSelection(activity);
    }
}
