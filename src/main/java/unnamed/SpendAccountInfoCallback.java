package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.activity.WalletNotOpenActivity;
import com.welbetia.store.utility.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 白花花账户查询结果：记下开通状态；已开通进入钱包，否则去申请开通。
 */
public class SpendAccountInfoCallback extends RequestCallback<SpendAccountInfo> {

    private WalletNotOpenActivity activity;

    public SpendAccountInfoCallback(WalletNotOpenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(SpendAccountInfo result) {
        LoadingDialog.dismiss(activity);
        SharedPreferences preferences = AppDelegate.getPreferences();
        String saved = preferences.getString("spend_open_status", null);
        Map<String, Object> statuses = saved == null ? new HashMap<String, Object>() : JsonHelper.toMap(saved);
        statuses.put(SessionManager.getInstance().uid + "", result.getStatus());
        preferences.edit().putString("spend_open_status", JsonHelper.toJSON(statuses).toString()).commit();
        if (SpendAccount.OpenStatus.fromCode(result.getStatus()) == SpendAccount.OpenStatus.opened) {
            activity.startActivity(new Intent(activity, WalletActivity.class).putExtra("isSpend", true));
            activity.finish();
        } else {
            WalletApplyOpenActivity.start(activity);
        }
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.dismiss(activity);
        super.onError(error);
    }
}
