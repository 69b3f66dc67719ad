/*
 * Applies the platform's built-in slide animations to the next activity transition.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面切换动画。
 */
public class ActivityHelper {

    /* 返回时页面向右滑出 */
    public static void finishWithTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
