/*
 * Maps the numeric account status to OpenStatus, and stores each user's last status in shared
 * preferences as one JSON object.
 */
package unnamed;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.utility.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 白花花账户的开通状态（credit_pay/account_info 的 status）。
 */
public class SpendAccount {

    public enum OpenStatus {
        notOpened, opened, frozen, closed, noLimit, overdue;

        public static OpenStatus fromCode(int code) {
            // Codes index the enum in declared order, so 1 is opened and 5 is overdue; negative
            // codes, or 6 and above, fall back to notOpened.
            return code >= 0 && code < values().length ? values()[code] : notOpened;
        }
    }

    /** 按用户记下开通状态（偏好 spend_open_status，uid → status） */
    public static void saveOpenStatus(int status) {
        String key = "spend_open_status";
        Map<String, Object> statuses = new HashMap<String, Object>();
        String saved = AppDelegate.getPreferences().getString(key, null);
        if (saved != null) {
            // Entries for other users are kept, while the current uid's entry is overwritten.
            statuses.putAll(JsonHelper.toMap(saved));
        }
        statuses.put(SessionManager.getInstance().uid + "", status);
        AppDelegate.getPreferences().edit().putString(key, JsonHelper.toJSON(statuses).toString()).commit();
    }
}
