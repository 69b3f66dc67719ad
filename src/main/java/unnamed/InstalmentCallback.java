/*
 * Handles a bill installment request: on success it shows a toast, posts BILL_CHANGED with no
 * payload through NotificationCenter, and closes the activity. Errors use the base handling.
 */
package unnamed;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.InstalmentActivity;
import com.welbetia.store.utility.NotificationCenter;

/**
 * 账单分期的返回：成功后通知账单刷新并返回。
 */
public class InstalmentCallback extends RequestCallback<InstalmentResponse> {

    private InstalmentActivity activity;

    public InstalmentCallback(InstalmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(InstalmentResponse result) {
        ToastUtil.show(activity, R.string.instalment_success);
        NotificationCenter.getInstance().postNotification(EventKeys.BILL_CHANGED, null);
        activity.finish();
    }
}
