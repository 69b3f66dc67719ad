/*
 * Runs from LoadingActivity. showGuideIfNeeded both checks for and shows the guide, and a false
 * return means the main screen is opened instead.
 */
package unnamed;

import com.welbetia.store.ui.activity.LoadingActivity;

/**
 * 启动页显示结束：第一次启动先进引导页，否则直接进主页面。
 */
public class SplashFinishTask implements Runnable {

    private LoadingActivity activity;

    public SplashFinishTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!LoadingActivity.showGuideIfNeeded(activity)) {
            LoadingActivity.finishLaunchToMain(activity);
        }
    }
}
