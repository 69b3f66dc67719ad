package com.welbetia.base.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import unnamed.OrderDetailResources;
import unnamed.ToastUtils;

/**
 * Shared order detail screen for order type T. Subclasses fill the views from one order, and every
 * view field stays null until initViews has run.
 */
public abstract class BaseOrderDetailActivity<T> extends BaseActivity {
    protected NomalTitleToolBar toolbar;
    protected TextView orderNumberText;
    protected TextView orderDateText;
    protected TextView orderStatusText;
    protected Button payButton;
    protected ImageView statusIcon;
    protected TextView totalText;
    protected TextView discountText;
    protected TextView paidText;
    protected TextView remainingText;
    protected TextView amountText;
    public TextView noteText;
    protected RecyclerView itemList;

    @Override
    protected int getLayoutId() {
        return OrderDetailResources.Layout.orderDetail;
    }

    @Override
    protected void initViews() {
        // Each id must exist in the orderDetail layout with the cast type shown, or this cast
        // fails at runtime.
        toolbar = (NomalTitleToolBar) findViewById(OrderDetailResources.Id.toolbar);
        orderNumberText = (TextView) findViewById(OrderDetailResources.Id.orderNumber);
        orderDateText = (TextView) findViewById(OrderDetailResources.Id.orderDate);
        orderStatusText = (TextView) findViewById(OrderDetailResources.Id.orderStatus);
        payButton = (Button) findViewById(OrderDetailResources.Id.payButton);
        statusIcon = (ImageView) findViewById(OrderDetailResources.Id.statusIcon);
        totalText = (TextView) findViewById(OrderDetailResources.Id.total);
        discountText = (TextView) findViewById(OrderDetailResources.Id.discount);
        paidText = (TextView) findViewById(OrderDetailResources.Id.paid);
        remainingText = (TextView) findViewById(OrderDetailResources.Id.remaining);
        amountText = (TextView) findViewById(OrderDetailResources.Id.amount);
        itemList = (RecyclerView) findViewById(OrderDetailResources.Id.itemList);
        noteText = (TextView) findViewById(OrderDetailResources.Id.noteText);
    }

    public abstract void requestData();

    public abstract void getPresenter();

    public abstract void fillHeader(T order);

    public abstract void fillSummary(T order);

    public abstract void fillPayments(T order);

    public abstract void fillFooter(T order);

    public abstract RecyclerView.Adapter createAdapter();

    /**
     * Runs the four fill steps in a fixed order: header, summary, payments, footer. It then sets a
     * newly created adapter on every call, so itemList must already be bound by initViews.
     */
    public void bind(T order) {
        fillHeader(order);
        fillSummary(order);
        fillPayments(order);
        fillFooter(order);
        itemList.setAdapter(createAdapter());
    }

    /**
     * Shows the toast with this activity as the context.
     */
    protected void showToast(String message) {
        ToastUtils.show(this, message);
    }
}
