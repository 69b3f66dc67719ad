/*
 * Opens a URL in the in-app web view screen from anywhere, with an empty title, starting it from
 * the application context.
 */
package unnamed;

import android.content.Intent;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.activity.WebviewActivity;

/**
 * 在网页页面打开一个链接。
 */
public class LinkOpener {

    public static void open(String url) {
        Intent intent = new Intent(AppDelegate.getApp(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        // The intent is started from the application context, which has no task of its own, so
        // Android requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppDelegate.getApp().startActivity(intent);
    }
}
