/*
 * Inflates the wallet card layout once and keeps its three text views, then fills them from a
 * credit card info each time bind is called. The view is inflated without being attached, so the
 * caller adds getView() to a parent itself. bind may be called repeatedly, and each call
 * overwrites all three texts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.WalletActivity;

/**
 * 钱包页的卡片：总额度、可用额度与账单状态。
 */
public class WalletCardPresenter {

    private View view;
    private TextView totalLimitText;
    private TextView availableLimitText;
    private TextView billStateText;

    public WalletCardPresenter(WalletActivity activity, FrameLayout container) {
        // attachToRoot is false, so the container only supplies layout params for the inflated
        // root.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_wallet_card, container, false);
        totalLimitText = (TextView) view.findViewById(R.id.tv_wallet_total_limit);
        availableLimitText = (TextView) view.findViewById(R.id.tv_wallet_available_limit);
        billStateText = (TextView) view.findViewById(R.id.tv_wallet_bill_state);
    }

    public View getView() {
        return view;
    }

    public void bind(CreditCardResponse.CreditCardInfo info) {
        Context context = view.getContext();
        // Each limit is passed as-is to its format string resource.
        totalLimitText.setText(context.getString(R.string.wallet_total_limit_format, info.getTotalLimit()));
        availableLimitText.setText(context.getString(R.string.wallet_available_limit_format, info.getAvailableLimit()));
        String[] states = context.getResources().getStringArray(R.array.wallet_bill_states);
        // The bill state indexes the string array, and out-of-range values show an empty string.
        // With a three-entry array, states 0 to 2 show their entries, while 3 or -1 show nothing.
        billStateText.setText(info.getBillState() >= 0 && info.getBillState() < states.length ? states[info.getBillState()] : "");
    }
}
