/*
 * Opens the agreement when its clickable span is tapped, and the screen that built the listener
 * decides the target. The instalment constructor hands off to that screen's own agreement opener.
 * The wallet-opening constructor starts the web view screen with the card agreement address and a
 * localized title, passed as the url and title extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.InstalmentActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.view.custom.PartClickableTextView;

/**
 * 点击协议文字：分期页打开分期协议，开通页打开钱包服务协议。
 */
public class AgreementTextClickListener implements PartClickableTextView.OnPartTextClickListener {

    private static final String CARD_AGREEMENT_URL = "https://www.shop.example/creditcard/agreement";

    private InstalmentActivity instalmentActivity;
    private WalletApplyOpenActivity applyOpenActivity;

    public AgreementTextClickListener(InstalmentActivity activity) {
        this.instalmentActivity = activity;
    }

    public AgreementTextClickListener(WalletApplyOpenActivity activity) {
        this.applyOpenActivity = activity;
    }

    @Override
    public void onSpanClick(View view) {
        // Each constructor sets only its own activity field, so a non-null instalment screen
        // selects this branch.
        if (instalmentActivity != null) {
            InstalmentActivity.openAgreement(instalmentActivity);
        } else {
            Intent intent = new Intent(applyOpenActivity, WebviewActivity.class);
            intent.putExtra("url", CARD_AGREEMENT_URL);
            intent.putExtra("title", applyOpenActivity.getString(com.welbetia.store.R.string.wallet_agreement_title));
            applyOpenActivity.startActivity(intent);
        }
    }
}
