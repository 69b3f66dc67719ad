/*
 * Receives download-finished broadcasts and shows the launch ad on the loading page only when
 * result is 0, a current ad exists, and its image URL equals the broadcast's imgUrl. The image is
 * shown from the broadcast's filePath.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbetia.store.ui.activity.LoadingActivity;

/**
 * 广告图片下载完成（com.welbetia.store.download-finished）：图片属于当前广告时立即显示。
 */
public class DownloadFinishedReceiver extends BroadcastReceiver {

    private LoadingActivity activity;

    public DownloadFinishedReceiver(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LaunchAd ad = LoadingActivity.getLaunchAd(activity);
        // A missing result extra reads as -1, so such broadcasts are ignored. The ad check also
        // drops images downloaded for an ad that is no longer current.
        if (intent.getIntExtra("result", -1) == 0 && ad != null
                && ad.imageUrl.equals(intent.getStringExtra("imgUrl"))) {
            activity.showLaunchAd(intent.getStringExtra("filePath"), ad);
        }
    }
}
