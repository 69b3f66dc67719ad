/*
 * Runnable that calls the detail activity's onReload, so a reload can be posted with a delay.
 */
package unnamed;

import com.welbetia.store.ui.activity.GoodItemDetailActivity;

/**
 * 延时加载商品详情
 */
public class ItemInfoLoadRunnable implements Runnable {
    private GoodItemDetailActivity activity;

    public ItemInfoLoadRunnable(GoodItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onReload();
    }
}
