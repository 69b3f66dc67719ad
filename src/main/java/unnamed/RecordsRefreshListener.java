/*
 * Pull-to-refresh handler for the instalment records list. Each pull calls the presenter's reload,
 * and the refreshView argument is not used.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.store.ui.activity.InstallmentRecordsActivity;

/**
 * 下拉从第一页重新加载分期记录。
 */
public class RecordsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private InstallmentRecordsActivity activity;

    public RecordsRefreshListener(InstallmentRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        InstallmentRecordsActivity.getPresenter(activity).reload();
    }
}
