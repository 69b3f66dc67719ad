/*
 * Static holder for the main activity and its application context. init must run before either
 * field is read, and each call replaces both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 保存应用 context 和主页面，供静态工具类使用。
 */
public class ContextHolder {

    public static Context context;
    public static Activity activity;

    public static void init(Activity activity) {
        ContextHolder.activity = activity;
        ContextHolder.context = activity.getApplicationContext();
    }
}
