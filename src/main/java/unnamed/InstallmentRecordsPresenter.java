/*
 * Drives the installment-records list. The constructor builds a row adapter, hands it to the view
 * and loads page 0. Each non-empty successful response advances page and appends its rows through
 * the view. reload resets page to 0, so the next response clears the adapter before appending.
 * Every response, success or error, ends with onLoadFinished(false).
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.HashMap;
import java.util.List;

/**
 * 分期记录：按页加载（每页 20 条），下拉从第一页重新加载。
 */
public class InstallmentRecordsPresenter {

    /**
     * Sent as the size parameter on every request.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private InstallmentRecordsView view;
    private CommonListAdapter<InstallmentRecordsResponse.InstallmentRecord> adapter;
    /**
     * Index of the next page to request. It grows only after a non-empty page, so after an empty
     * page the next load asks for the same page again.
     */
    private int page = 0;

    public InstallmentRecordsPresenter(final Context context, InstallmentRecordsView view) {
        this.context = context;
        this.view = view;
        adapter = new CommonListAdapter<InstallmentRecordsResponse.InstallmentRecord>(context, R.layout.item_bill) {
            // The title shows the total through a format string, the date slot shows repaid/total
            // (e.g. 3/12), and the amount slot is cleared.
            @Override
            protected void convert(View row, InstallmentRecordsResponse.InstallmentRecord record) {
                ((TextView) row.findViewById(R.id.tv_bill_item_title)).setText(context.getString(R.string.repayment_total_format, record.getTotalAmount()));
                ((TextView) row.findViewById(R.id.tv_bill_item_date)).setText(record.getRepaidCount() + "/" + record.getTotalCount());
                ((TextView) row.findViewById(R.id.tv_bill_item_amount)).setText("");
            }
        };
        view.setListAdapter(adapter);
        load();
    }

    /* 加载下一页 */
    public void load() {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(PAGE_SIZE));
        ApiClient.request(3029, ApiRequest.create(params, "creditcard/installment_records", ApiRequest.GET),
                InstallmentRecordsResponse.class, new RequestCallback<InstallmentRecordsResponse>(context) {
                    @Override
                    protected void onSuccess(InstallmentRecordsResponse result) {
                        List<InstallmentRecordsResponse.InstallmentRecord> records = result.getRecords();
                        // On page 0 the adapter is emptied before the new rows arrive, so a reload
                        // replaces the list instead of adding to it.
                        if (page == 0) {
                            adapter.setData(null);
                        }
                        if (records != null && !records.isEmpty()) {
                            page++;
                            view.appendRecords(records);
                        }
                        view.onLoadFinished(false);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        super.onError(error);
                        view.onLoadFinished(false);
                    }
                });
    }

    /* 从第一页重新加载 */
    public void reload() {
        page = 0;
        load();
    }

    public InstallmentRecordsResponse.InstallmentRecord getRecord(int position) {
        return adapter.getItem(position);
    }
}
