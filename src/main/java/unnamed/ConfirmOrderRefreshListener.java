/*
 * Retry action for the refresh background on the confirm order screen. It puts the view back into
 * loading and asks the activity to load the saved contact again.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 联系人加载失败后点重试。
 */
public class ConfirmOrderRefreshListener implements RefreshBackgroundView.IRefreshListener {
    private ElemeConfirmOrderActivity activity;

    public ConfirmOrderRefreshListener(ElemeConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ElemeConfirmOrderActivity.getRefreshView(activity).startLoading();
        ElemeConfirmOrderActivity.loadAddress(activity);
    }
}
