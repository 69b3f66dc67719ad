/*
 * When run, calls WalletApplyOpenActivity.doQueryOpenResult for the activity given to the
 * constructor, so posting it with a delay spaces out repeated queries.
 */
package unnamed;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 延时任务：查询开通结果。
 */
public class OpenResultQueryTask implements Runnable {

    private WalletApplyOpenActivity activity;

    public OpenResultQueryTask(WalletApplyOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WalletApplyOpenActivity.doQueryOpenResult(activity);
    }
}
