/*
 * When run, sends a device update with the app's device token, null as the second argument, and
 * the push client id for the activity, but only if the session is logged in.
 */
package unnamed;

import com.igexin.sdk.PushManager;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.model.request.DeviceUpdateRequest;
import com.welbetia.store.ui.activity.MainActivity;

/**
 * 主页面打开 1 秒后：已登录时把设备号和推送 client id 报给服务器（device/update）。
 */
public class DelayedStartTask implements Runnable {

    private MainActivity activity;

    public DelayedStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A logged-out session skips the report completely, and nothing here retries it later.
        if (SessionManager.getInstance().isLoggedIn()) {
            new DeviceUpdateRequest().startUpdateWith(AppDelegate.getApp().getDeviceToken(), null,
                    PushManager.getInstance().getClientid(activity));
        }
    }
}
