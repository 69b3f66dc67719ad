/*
 * Base for an order detail screen that supplies the shared layout, looks up its views into fields,
 * and leaves loading and the filling of each section to subclasses. A subclass passes one order of
 * type T to bind, which runs the four fill steps in a fixed order and then installs a new adapter.
 * bind reads itemList, which only initViews assigns, so initViews has to run first.
 */
package com.welbetia.base.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.R;

import unnamed.ToastUtil;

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
        return R.layout.orderDetail;
    }

    @Override
    protected void initViews() {
        toolbar = (NomalTitleToolBar) findViewById(R.id.toolbar);
        orderNumberText = (TextView) findViewById(R.id.orderNumber);
        orderDateText = (TextView) findViewById(R.id.orderDate);
        orderStatusText = (TextView) findViewById(R.id.orderStatus);
        payButton = (Button) findViewById(R.id.payButton);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        totalText = (TextView) findViewById(R.id.total);
        discountText = (TextView) findViewById(R.id.discount);
        paidText = (TextView) findViewById(R.id.paid);
        remainingText = (TextView) findViewById(R.id.remaining);
        amountText = (TextView) findViewById(R.id.amount);
        itemList = (RecyclerView) findViewById(R.id.itemList);
        noteText = (TextView) findViewById(R.id.noteText);
    }

    /**
     * Subclasses start loading the order here; nothing in this class calls it or bind, so the
     * subclass decides when bind receives its order.
     */
    protected abstract void requestData();

    protected abstract void getPresenter();

    protected abstract void fillHeader(T order);

    protected abstract void fillSummary(T order);

    protected abstract void fillPayments(T order);

    protected abstract void fillFooter(T order);

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Header, summary, payments and footer are filled in that order, then createAdapter is called
     * and its adapter replaces whatever itemList held before.
     */
    public void bind(T order) {
        fillHeader(order);
        fillSummary(order);
        fillPayments(order);
        fillFooter(order);
        itemList.setAdapter(createAdapter());
    }

    protected void showToast(String message) {
        ToastUtil.show(this, message);
    }
}
