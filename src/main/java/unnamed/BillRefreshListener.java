/*
 * One listener type for two screens: the pull-to-refresh callback works on a ConsumeBillFragment,
 * and the retry callback reloads a StagesBillFragment. Each constructor fills just one of the two
 * fields, so an instance must only be attached where its own fragment is used.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.fragment.ConsumeBillFragment;
import com.welbetia.store.ui.fragment.StagesBillFragment;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 账单刷新：消费账单下拉重新加载当前卡，分期账单重试时重新请求（消费账单的重试是 BillRetryListener）。
 */
public class BillRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>, RefreshBackgroundView.IRefreshListener {

    private ConsumeBillFragment consumeFragment;
    private StagesBillFragment stagesFragment;

    public BillRefreshListener(ConsumeBillFragment fragment) {
        this.consumeFragment = fragment;
    }

    public BillRefreshListener(StagesBillFragment fragment) {
        this.stagesFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cache is emptied first so the bill is fetched again rather than read back from
        // memory.
        ConsumeBillFragment.getBillCache(consumeFragment).clear();
        // With a card selected only that card's bill is reloaded; with none, the whole list of
        // cards is.
        if (ConsumeBillFragment.getCurrentCard(consumeFragment) != null) {
            ConsumeBillFragment.loadBillDetail(consumeFragment, ConsumeBillFragment.getCurrentCard(consumeFragment).getCardId());
        } else {
            ConsumeBillFragment.loadBills(consumeFragment);
        }
    }

    @Override
    public void onRefresh() {
        StagesBillFragment.reloadBill(stagesFragment);
    }
}
