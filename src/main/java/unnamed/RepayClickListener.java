/*
 * Looks up the cached bill for the card currently shown, using its card id. It then opens the
 * instalment screen with that bill's id and passes the bill's amount for both amount arguments.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.InstalmentActivity;
import com.welbetia.store.ui.fragment.ConsumeBillFragment;

/**
 * 还款按钮：把当前卡的账单分期。
 */
public class RepayClickListener implements View.OnClickListener {

    private ConsumeBillFragment fragment;

    public RepayClickListener(ConsumeBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BillInfo bill = ConsumeBillFragment.getBillCache(fragment).get(ConsumeBillFragment.getCurrentCard(fragment).getCardId());
        InstalmentActivity.launch(fragment.getActivity(), bill.getId(), bill.getAmount(), bill.getAmount());
    }
}
