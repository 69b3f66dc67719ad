/*
 * Retry button of the consumption bill screen: it reloads the cards through
 * ConsumeBillFragment.loadBills and leaves the bill cache as it is.
 */
package unnamed;

import com.welbetia.store.ui.fragment.ConsumeBillFragment;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 重试：重新加载有账单的卡。
 */
public class BillRetryListener implements RefreshBackgroundView.IRefreshListener {

    private ConsumeBillFragment fragment;

    public BillRetryListener(ConsumeBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ConsumeBillFragment.loadBills(fragment);
    }
}
