/*
 * Opens the repayment progress screen for the tapped instalment record, which it gets from the
 * activity's presenter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.InstallmentRecordsActivity;
import com.welbetia.store.ui.activity.RepaymentProgressActivity;

/**
 * 点一条分期记录：查看它的还款进度。列表位置含下拉头，所以减一。
 */
public class RecordClickListener implements AdapterView.OnItemClickListener {

    private InstallmentRecordsActivity activity;

    public RecordClickListener(InstallmentRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the first record sits at list position 1 behind the header, so getRecord
        // receives 0.
        RepaymentProgressActivity.start(activity, InstallmentRecordsActivity.getPresenter(activity).getRecord(position - 1));
    }
}
