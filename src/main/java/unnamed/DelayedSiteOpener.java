/*
 * Runnable that calls reload on the root activity when run; the delay depends on how the runnable
 * is posted.
 */
package unnamed;

import com.welbetia.store.ui.RootActivity;

/**
 * 上次停在主页时，启动后稍等再按记住的站点加载主页。
 */
public class DelayedSiteOpener implements Runnable {

    private RootActivity activity;

    public DelayedSiteOpener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
