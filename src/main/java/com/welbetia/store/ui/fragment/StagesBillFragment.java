/*
 * Shows the current installment bill: a list of bill items with a total, a footer carrying the
 * last digits of the repayment card, and a link to history. onViewCreated binds views, adds the
 * footer, attaches a refresh listener, creates the adapter and sends the first GET request for the
 * bill. The parsed response goes to BillRequestCallback, and static helpers let such objects
 * re-request, render a bill or reach the refresh view. The loading indicator starts in requestBill
 * and stops in showBill.
 */
package com.welbetia.store.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.ui.activity.InstallmentRecordsActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import com.welbetia.store.Const;
import unnamed.BaseFragment;
import unnamed.BillRefreshListener;
import unnamed.BillRequestCallback;
import unnamed.InstallmentBill;
import unnamed.InstallmentBillAdapter;
import com.welbetia.store.R;
import unnamed.ApiClient;
import com.welbetia.store.utility.StringHelper;
import unnamed.ApiRequest;
import unnamed.SessionManager;

/**
 * 分期当期账单Fragment
 */
public class StagesBillFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Static entry points for objects that hold this fragment: re-request the bill, render a
     * parsed bill, or reach the refresh view.
     */
    public static void reloadBill(StagesBillFragment fragment) {
        fragment.requestBill();
    }

    public static void updateBill(StagesBillFragment fragment, InstallmentBill bill) {
        fragment.showBill(bill);
    }

    public static RefreshBackgroundView getRefreshView(StagesBillFragment fragment) {
        return fragment.refreshView;
    }

    private ListView recordList;
    private TextView totalText;
    private InstallmentBillAdapter billAdapter;
    private View footerView;
    private RefreshBackgroundView refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Only inflates; binding and loading wait for onViewCreated, when the view exists.
    	return inflater.inflate(R.layout.fragment_installment_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first: setupAdapter sets the adapter on recordList, and requestBill
        // uses refreshView.
        initViews(view);
        setupRefresh();
        setupAdapter();
    }

    /* 初始化控件 */
    protected void initViews(View view) {
        recordList = (ListView) view.findViewById(R.id.installment_bill_recordlist);
        // The empty view takes the list's place while the adapter has no items.
        recordList.setEmptyView(view.findViewById(android.R.id.empty));
        totalText = (TextView) view.findViewById(R.id.installment_bill_total);
        refreshView = (RefreshBackgroundView) view.findViewById(R.id.stages_bill_refresh_view);
        view.findViewById(R.id.stages_bill_history).setOnClickListener(this);

        // The footer is added before setupAdapter calls setAdapter, the order ListView required on
        // older Android versions.
        addFooter();

        // The card tail is filled only when both the credit manager and its detail exist;
        // otherwise the footer keeps its layout text.
        if (SessionManager.getInstance().creditManager != null && SessionManager.getInstance().creditManager.getCreditInfo() != null) {
            showCardTail(SessionManager.getInstance().creditManager.getCreditInfo().getCardNo());
        }
    }

    /* 设置刷新相关策略 */
    private void setupRefresh() {
        refreshView.setiRefreshListener(new BillRefreshListener(this));
    }

    /* 设置适配器 */
    private void setupAdapter() {
        billAdapter = new InstallmentBillAdapter(getActivity());
        recordList.setAdapter(billAdapter);

        // First load starts here, once the adapter is in place to receive items.
        requestBill();
    }

    // 按钮点击
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stages_bill_history) { // 点击了历史记录
            openRecords();
        }
    }

    /** 请求当期账单信息 */
    private void requestBill() {
        refreshView.startLoading();
        // The response is parsed into InstallmentBill and handed to BillRequestCallback, which
        // holds this fragment.
        ApiClient.request(3028, ApiRequest.buildUrl(Const.getHost(), "creditcard/current_installment_bill", ApiRequest.GET),
                InstallmentBill.class, new BillRequestCallback(this));
    }

    //显示当期账单信息
    private void showBill(InstallmentBill info) {
        // Reads getData directly, so the bill must carry data; stopLoading runs only after the
        // list and total are set.
        billAdapter.setItems(info.getData().getItems());
        totalText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), info.getData().getTotalAmount()));
        refreshView.stopLoading();
    }

    /** 增加底部的View */
    private void addFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.stages_bill_footer, null);
        // Null data and false make the footer a non-selectable row.
        recordList.addFooterView(footerView, null, false);
    }

    /** 用于显示底部View的银行尾号 */
    private void showCardTail(String cardNo) {
        TextView cardTailText = (TextView) footerView.findViewById(android.R.id.text1);
        // Keeps only the last four characters, e.g. 6222001234567890 becomes 7890; four or fewer
        // are kept whole, and null or empty becomes an empty string.
        if (!TextUtils.isEmpty(cardNo)) {
            int length = cardNo.length();
            cardNo = length > 4 ? cardNo.substring(length - 4, length) : cardNo;
        } else {
            cardNo = "";
        }
        // Html.fromHtml lets the string resource carry markup around the inserted card tail.
        cardTailText.setText(Html.fromHtml(getString(R.string.credit_purchase_stages_wallet_bill_repayment_card_tail, cardNo)));
    }

    /* 打开历史账单记录页 */
    private void openRecords() {
        // Opened with plain startActivity, since no result is needed back.
        startActivity(new Intent(getActivity(), InstallmentRecordsActivity.class));
    }
}
