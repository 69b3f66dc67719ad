/*
 * Screen contract driven by the records presenter: it receives the adapter, the appended records
 * and a load-finished signal.
 */
package unnamed;

import java.util.List;

/**
 * 分期记录页。
 */
public interface InstallmentRecordsView {

    void loadRecords();

    void setListAdapter(CommonListAdapter adapter);

    void appendRecords(List<InstallmentRecordsResponse.InstallmentRecord> records);

    void onLoadFinished(boolean isSelectionEmpty);
}
