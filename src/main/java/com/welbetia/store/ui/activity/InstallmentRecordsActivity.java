/*
 * Pull-to-refresh list of installment records driven by a presenter. The base class calls the
 * template methods for the layout, views, presenter and listeners. Requests go through loadRecords
 * to the presenter, which hands back an adapter through setListAdapter and adds pages of records
 * through appendRecords. onLoadFinished ends the refresh indicator.
 */
package com.welbetia.store.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.base.BaseCommonActivity;

import java.util.List;

import unnamed.InstallmentRecordsPresenter;
import unnamed.InstallmentRecordsResponse;
import unnamed.InstallmentRecordsView;
import com.welbetia.store.R;
import unnamed.CommonListAdapter;
import unnamed.RecordClickListener;
import unnamed.RecordsRefreshListener;

public class InstallmentRecordsActivity extends BaseCommonActivity implements InstallmentRecordsView {

    private PullToRefreshListView listView;

    private CommonListAdapter<InstallmentRecordsResponse.InstallmentRecord> listAdapter;

    private InstallmentRecordsPresenter presenter;

    public static InstallmentRecordsPresenter getPresenter(InstallmentRecordsActivity activity) {
        return activity.presenter;
    }

    @Override
    public boolean isEmptyEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_installment_records;
    }

    @Override
    public void bindViews() {
        listView = (PullToRefreshListView) findView(R.id.lv_installment_records);
        listView.setEmptyView(findView(android.R.id.empty));
    }

    @Override
    public void initPresenter() {
        presenter = new InstallmentRecordsPresenter(this, this);
    }

    @Override
    public void bindListeners() {
        listView.setOnRefreshListener(new RecordsRefreshListener(this));
        listView.setOnItemClickListener(new RecordClickListener(this));
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void loadRecords() {
        presenter.load();
    }

    @Override
    public void setListAdapter(CommonListAdapter adapter) {
        listAdapter = adapter;
        listView.setAdapter(listAdapter);
    }

    /**
     * listAdapter is only set by setListAdapter, so this requires the presenter to have supplied
     * the adapter first.
     */
    @Override
    public void appendRecords(List<InstallmentRecordsResponse.InstallmentRecord> installmentRecords) {
        listAdapter.addAll(installmentRecords);
    }

    @Override
    public void onLoadFinished(boolean isSelectionEmpty) {
        // The refresh indicator is completed only when isSelectionEmpty is false; otherwise it is
        // left running.
        if (!isSelectionEmpty) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void onRetry() {

    }
}
