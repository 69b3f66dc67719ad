/*
 * Presenter for the repayment progress screen. The constructor gives the view a list adapter that
 * shows each repayment as a status, a date and an amount. loadData fetches one page of an
 * instalment record, passes its info to the view and reports whether the refresh succeeded.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.net.result.RepaymentInfo;

import java.util.HashMap;

/**
 * 还款进度：一笔分期的总额、已还期数和每期还款。
 */
public class RepaymentProgressPresenter {

    private Context context;
    private RepaymentProgressView view;

    public RepaymentProgressPresenter(final Context context, RepaymentProgressView view) {
        this.context = context;
        this.view = view;
        // The status labels are read once here and captured by the adapter.
        final String[] states = context.getResources().getStringArray(R.array.repayment_states);
        view.showAdapter(new CommonListAdapter<RepaymentInfo>(context, R.layout.item_bill) {
            @Override
            protected void convert(View row, RepaymentInfo info) {
                ((TextView) row.findViewById(R.id.tv_bill_item_title)).setText(info.status >= 0 && info.status < states.length ? states[info.status] : "");
                ((TextView) row.findViewById(R.id.tv_bill_item_date)).setText(DateUtil.format(info.date, "yyyy-MM-dd"));
                ((TextView) row.findViewById(R.id.tv_bill_item_amount)).setText(String.format("%.2f", info.amount));
            }
        });
    }

    public void loadData(int recordId, int page) {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("installment_id", String.valueOf(recordId));
        params.put("page", String.valueOf(page));
        ApiClient.request(3031, ApiRequest.create(params, "creditcard/installment_record", ApiRequest.GET),
                RepaymentRecord.class, new RequestCallback<RepaymentRecord>(context) {
                    @Override
                    protected void onSuccess(RepaymentRecord result) {
                        // loadData never touches the adapter built in the constructor; only
                        // showRecordInfo receives the result.
                        view.showRecordInfo(result.getInfo());
                        view.onRefreshDone(true);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        // super.onError shows the server's message as a toast, because this
                        // constructor leaves showError true. Then the view is told that the
                        // refresh failed.
                        super.onError(error);
                        view.onRefreshDone(false);
                    }
                });
    }
}
