// Stand-in for the SVProgressHUD library (not served by Maven): the three calls the app makes,
// delegating to the app's own loading HUD.
package org.lcsky;

import android.content.Context;

import unnamed.LoadingDialog;

public class SVProgressHUD {

    public static void showInView(Context context, String message, boolean cancelable) {
        LoadingDialog.show(context, message, cancelable);
    }

    public static void showInViewWithoutIndicator(Context context, String message, float seconds) {
        LoadingDialog.showMessage(context, message, seconds);
    }

    public static void dismiss(Context context) {
        LoadingDialog.dismiss(context);
    }
}
