/*
 * Each pull on the bank list asks SelectBankActivity to fetch the banks again, passing the
 * activity given at construction, so the listener itself holds no list state.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.SelectBankActivity;

/**
 * 下拉刷新银行列表。
 */
public class BankListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private SelectBankActivity activity;

    public BankListRefreshListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        SelectBankActivity.requestBankList(activity);
    }
}
