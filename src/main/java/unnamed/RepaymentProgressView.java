/*
 * Screen contract used by RepaymentProgressPresenter: it receives the list adapter, the loaded
 * record info and the refresh outcome.
 */
package unnamed;

/**
 * 还款进度页。
 */
public interface RepaymentProgressView {

    void showAdapter(CommonListAdapter adapter);

    void showRecordInfo(RepaymentRecord.Info recordInfo);

    void onRefreshDone(boolean success);
}
