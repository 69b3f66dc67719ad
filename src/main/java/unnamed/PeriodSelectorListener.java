/*
 * Each click toggles the activity's period list container between shown and hidden.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.welbetia.store.ui.activity.InstalmentActivity;

/**
 * 点击分期期数：展开或收起方案列表。
 */
public class PeriodSelectorListener implements View.OnClickListener {

    private InstalmentActivity activity;

    public PeriodSelectorListener(InstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout container = InstalmentActivity.getPeriodListContainer(activity);
        // Only VISIBLE switches to GONE; GONE and INVISIBLE both become VISIBLE, so two clicks
        // bring a shown list back to shown.
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
