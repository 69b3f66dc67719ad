/*
 * Runnable that makes the checkout screen load its site data when it runs, so the load can be
 * posted to happen after the screen opens.
 */
package unnamed;

import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页打开后稍后加载站点的地址和配送信息
 */
public class CheckoutInitRunnable implements Runnable {
    private CheckoutActivity activity;

    public CheckoutInitRunnable(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckoutActivity.loadSiteData(activity);
    }
}
