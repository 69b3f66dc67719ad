/*
 * Sends the user to customer service through Navigator from the given activity.
 */
package unnamed;

import android.app.Activity;

/**
 * 关闭或确认钱包都要联系客服。
 */
public class WalletHelper {

    public static void openService(Activity activity) {
        Navigator.toCustomerService(activity);
    }
}
