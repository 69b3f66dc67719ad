/*
 * Loads the user's bill summary from the server and shows one row for spending and one for
 * borrowing, together with a coloured total. onCreate binds the views, starts the asynchronous
 * request, and then calls updateView at once; because bill is still null at that point, the empty
 * image shows until a response arrives. A successful response stores the summary and calls
 * updateView again, and an error shows a toast and puts the refresh view into its error state. A
 * pull on the refresh view runs the whole load again.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import com.welbetia.store.R;
import unnamed.DateUtil;
import com.welbetia.store.utility.StringHelper;
import unnamed.Navigator;
import unnamed.RequestError;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BillSummary;
import unnamed.BillSummaryResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class MyBillActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTotalAmount;
    private RefreshBackgroundView mRefreshBackground;
    private ImageView mEmptyView;
    private BillSummary bill;

    @Override
    public void onReload() {
    }

    @Override
    public void onDataReceived(Object object) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        //初始化控件
        initViews();
        //加载数据
        loadBillSummary();
        //更新界面
        updateView();
    }

    //加载账单信息
    private void loadBillSummary() {
        mEmptyView.setVisibility(View.GONE);
        mRefreshBackground.startLoading();
        // Sends GET to "bill/sum" with the base parameters under request id 3004, and the result
        // comes back through onBillLoaded or onLoadError.
        ApiClient.request(3004, ApiRequest.create(ApiParams.buildBaseParams(), "bill/sum", ApiRequest.GET)
                , BillSummaryResponse.class
                , new RequestCallback<BillSummaryResponse>(this) {

                    @Override
                    protected void onSuccess(BillSummaryResponse info) {
                        onBillLoaded(info);
                    }


                    @Override
                    protected void onError(RequestError error) {
                        onLoadError(error);
                    }
                });
    }

    private void onBillLoaded(BillSummaryResponse response) {
        // A null response or null summary shows the empty image and leaves any earlier bill in
        // place, so the rows already shown stay as they were.
        if (response == null || response.getSummary() == null) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            bill = response.getSummary();
            updateView();
        }
        // Loading stops in both branches, so the refresh indicator never stays spinning after a
        // reply.
        mRefreshBackground.stopLoading();
    }

    private void onLoadError(RequestError error) {
        ToastUtil.show(this, error.getMessage());
        // The error state lets the refresh view offer a retry, which leads back to loadBillSummary
        // through the listener set in initViews.
        mRefreshBackground.stopLoadingWithError();
    }

    //初始化控件
    private void initViews() {
        mTotalAmount = (TextView) findViewById(R.id.tv_bill_total);
        mRefreshBackground = (RefreshBackgroundView) findViewById(R.id.refresh_background);
        mEmptyView = (ImageView) findViewById(R.id.iv_bill_empty);
        // Each refresh calls loadBillSummary again, which hides the empty image and starts the
        // loading state before the new request.
        mRefreshBackground.setiRefreshListener(new RefreshBackgroundView.IRefreshListener() {
            @Override
            public void onRefresh() {
                loadBillSummary();
            }
        });
    }

    //查看账单
    @Override
    public void onClick(View v) {
        //白花花按钮
        int id = v.getId();
        // Both branches record a Navigator event before opening the matching bill list screen, and
        // clicks on any other view are ignored.
        if (id == R.id.ll_spend_bill) {
            Navigator.getInstance().navigate(this, Navigator.Event.baihuahua_check_bill);
            startActivity(new Intent(MyBillActivity.this, SpendBillsActivity.class));
        } else if (id == R.id.ll_borrow_bill) {
            //白借借按钮
            Navigator.getInstance().navigate(this, Navigator.Event.baijiejie_check_bill);
            startActivity(new Intent(MyBillActivity.this, BorrowBillsActivity.class));
        }

    }

    //更新界面
    private void updateView() {

        // A missing or empty item list shows the empty image and returns early, so neither the
        // rows nor the total are touched.
        if (bill == null || bill.getItems() == null || bill.getItems().size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        //加载账单信息列表
        if (bill.getItems() != null) {
            // Each item is bound to the fixed row for its type; types other than spend and borrow
            // are skipped, and if two items share a type the later one overwrites the row.
            for (BillSummary.Item item : bill.getItems()) {
                if (item.getType() == BillSummary.Item.TYPE_SPEND) {
                    bindBillItem(R.id.ll_spend_bill, R.id.tv_spend_title, R.id.tv_spend_amount, R.id.tv_spend_date, item);
                } else if (item.getType() == BillSummary.Item.TYPE_BORROW) {
                    bindBillItem(R.id.ll_borrow_bill, R.id.tv_borrow_title, R.id.tv_borrow_amount, R.id.tv_borrow_date, item);
                }
            }
        }
        //加载账单总数
        if (bill.getTotal() != 0) {
            // The total is wrapped in a font tag and passed through Html.fromHtml so that only the
            // number shows in the highlight colour inside the formatted string.
            mTotalAmount.setText(Html.fromHtml(String.format(StringHelper.ls(R.string.bill_total_format)
                    , "<font color='#FC6D41'>" + bill.getTotal() + "</font>")));
        }
    }

    /**
     * Makes the row's wrapper visible and fills its three text views. The amount is prefixed with
     * "¥" after formatting, and the date is converted from the yyyy-MM-dd form into a
     * month-and-day form.
     */
    private void bindBillItem(int wrapper, int titleId, int amountId, int dateId, BillSummary.Item billItem) {
        findViewById(wrapper).setVisibility(View.VISIBLE);
        ((TextView) findViewById(titleId)).setText(billItem.getTitle());
        ((TextView) findViewById(amountId)).setText("¥" + StringHelper.formatPrice(billItem.getAmount()) + "");
        ((TextView) findViewById(dateId)).setText(DateUtil.convert(billItem.getDate(), "yyyy-MM-dd", "M月d日"));
    }
}
