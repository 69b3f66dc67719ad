/*
 * Observer that, on any notification from its Observable, empties the fragment's bill cache and
 * then reloads the bills.
 */
package unnamed;

import com.welbetia.store.ui.fragment.ConsumeBillFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * 账单有变化：清掉缓存重新加载。
 */
public class BillObserver implements Observer {

    private ConsumeBillFragment fragment;

    public BillObserver(ConsumeBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Cleared first so the reload cannot reuse bills cached before the change.
        ConsumeBillFragment.getBillCache(fragment).clear();
        ConsumeBillFragment.loadBills(fragment);
    }
}
