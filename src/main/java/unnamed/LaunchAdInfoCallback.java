/*
 * Forwards each launch ad the request delivers to the loading activity's saveLaunchAd.
 */
package unnamed;

import com.welbetia.store.ui.activity.LoadingActivity;

/**
 * 新的广告信息：交给启动页保存。
 */
public class LaunchAdInfoCallback {

    private LoadingActivity activity;

    public LaunchAdInfoCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    public void onLaunchAd(LaunchAd ad) {
        LoadingActivity.saveLaunchAd(activity, ad);
    }
}
