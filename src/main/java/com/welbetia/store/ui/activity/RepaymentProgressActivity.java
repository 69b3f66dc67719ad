/*
 * Shows the repayment progress of one record, passed in the intent by start. initData reads that
 * record and asks the presenter for its data with 0 as the second argument, or finishes the screen
 * if the extra is missing. The presenter then calls back: showAdapter installs the list adapter,
 * showRecordInfo fills the total, the progress and the list, and onRefreshDone closes the pull
 * indicator. showRecordInfo passes the repayments to the adapter, so showAdapter must have run
 * before it. Pulling the list reloads with the same arguments.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.base.BaseCommonActivity;
import com.welbetia.store.net.result.RepaymentInfo;

import com.welbetia.store.R;
import unnamed.CommonListAdapter;
import com.welbetia.store.utility.StringHelper;
import unnamed.RepaymentRecord;
import unnamed.RepaymentProgressPresenter;
import unnamed.RepaymentProgressView;

public class RepaymentProgressActivity extends BaseCommonActivity implements RepaymentProgressView {
    private static final String EXTRA_RECORD_INFO = "extra_recordinfo";

    private PullToRefreshListView listView;
    private TextView totalView;
    private TextView progressView;


    private RepaymentProgressPresenter presenter;
    private CommonListAdapter<RepaymentInfo> adapter;

    private RepaymentRecord.Info recordInfo;

    /**
     * The record passed here is the only source of the record id, and without it initData finishes
     * the screen.
     */
    public static void start(Context context, RepaymentRecord.Info recordInfo) {
        Intent intent = new Intent(context, RepaymentProgressActivity.class);
        intent.putExtra(EXTRA_RECORD_INFO, recordInfo);
        context.startActivity(intent);
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repayment_progress;
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.lv_repayment);
        totalView = (TextView) findView(R.id.tv_repayment_total);
        progressView = (TextView) findView(R.id.tv_repayment_progress);
    }

    @Override
    public void initPresenter() {
        presenter = new RepaymentProgressPresenter(this, this);
    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the recordInfo set in initData and always asks again with 0 as the second
                // argument.
                presenter.loadData(recordInfo.getRecordId(), 0);
            }
        });
    }

    @Override
    public void initConfig() {

    }

    @Override
    public void initData() {
        // With no extra, the screen closes before any request is made.
        if (getIntent().hasExtra(EXTRA_RECORD_INFO)) {
            recordInfo = (RepaymentRecord.Info) getIntent().getSerializableExtra(EXTRA_RECORD_INFO);
            presenter.loadData(recordInfo.getRecordId(), 0);
        } else {
            finish();
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onDataReceived(Object object) {

    }

    @Override
    public void showAdapter(CommonListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    @Override
    public void showRecordInfo(RepaymentRecord.Info recordInfo) {
        if (recordInfo != null) {
            // The progress reads as repaid count slash total count, so 3 repaid of 12 shows
            // "3/12".
            totalView.setText(String.format(StringHelper.ls(R.string.repayment_total_format), recordInfo.getTotalAmount()));
            progressView.setText(getString(R.string.repayment_progress_format, recordInfo.getRepaidCount() + "/" + recordInfo.getTotalCount()));
            adapter.setData(recordInfo.getRepayments());
        }
    }

    @Override
    public void onRefreshDone(boolean success) {
        // A failed load closes the pull indicator too.
        listView.onRefreshComplete();
    }
}
