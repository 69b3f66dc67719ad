/*
 * Opens WebviewActivity on the credit rules page. It passes the URL from Const under the key url
 * and a localised title under the key title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WebviewActivity;

/**
 * 标题栏右侧“说明”：打开钱包额度说明页。
 */
public class WalletTitleRightClickListener implements View.OnClickListener {

    private WalletActivity activity;

    public WalletTitleRightClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", Const.CREDIT_RULE_URL);
        intent.putExtra("title", activity.getString(R.string.wallet_help_title));
        activity.startActivity(intent);
    }
}
