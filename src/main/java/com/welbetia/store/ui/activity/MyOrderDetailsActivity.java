/*
 * Shows one order's details and drives its payment. onCreate reads the order number and type from
 * the launching intent, starts loadOrderDetail, and registers a StatusObserver on
 * kPayStatusChanged, which onDestroy removes. refreshViews draws the stored OrderResult into the
 * status view, the item rows, the fee rows, the buttons and the share grid. The pay button opens a
 * ConfirmDialog, and payment then runs through PayTask: startPayment asks for a pay method,
 * onPaymentReady submits the order, and each result callback shows a dialog and, on success, posts
 * kPayStatusChanged. Launch type 19 marks a box order, which changes the request, the buttons and
 * the pay body.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.OrderItemViewCell;
import com.welbetia.store.ui.view.OrderShareInfoGrid;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.StringHelper;

import java.util.Observer;

import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.BottomBarView;
import unnamed.CancelOrderListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.ElemeDiscount;
import unnamed.ExtraItemAdapter;
import unnamed.LoadCallback;
import unnamed.OrderActionHost;
import unnamed.OrderRequester;
import unnamed.OrderResult;
import unnamed.PayResultCancelListener;
import unnamed.PayResultSuccessListener;
import unnamed.PayTask;
import unnamed.RefreshListener;
import unnamed.StatusObserver;
import unnamed.StatusView;

public class MyOrderDetailsActivity extends PayBaseActivity implements View.OnClickListener, OrderActionHost.OrderActionListener, PayTask.PaymentCallback {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_ONE_ALT = 1;
    public static final int TYPE_TWO_ALT = 2;
    public static final String EXTRA_ORDER_TYPE = "orderType";
    public static final String EXTRA_ORDER_SN = "orderSn";
    private TextView totalPriceText;
    private TextView itemCountText;
    private ImageView statusIcon;
    private FrameLayout statusContainer;
    private StatusView statusView;
    private FrameLayout bottomContainer;
    private BottomBarView bottomBar;
    private LinearLayout itemsContainer;
    private LinearLayout feeContainer;
    private ListViewForScrollView itemListView;
    private LinearLayout buttonContainer;
    private TextView payButton;
    private TextView cancelButton;
    private LinearLayout extraContainer;
    private OrderShareInfoGrid shareInfoGrid;
    private View shareLayout;
    /**
     * Built anew by each startPayment call; onPaymentReady uses it, so that callback relies on
     * startPayment having run first.
     */
    PayTask paymentHelper;
    /**
     * Null until a loaded order is stored through setOrderInfo. refreshViews, showOrderDialog and
     * the payment methods dereference it, while onBackPressed checks it for null.
     */
    private OrderResult orderInfo;
    private String orderSn;
    private int orderType;
    /**
     * Set once in onCreate from the launch type and not recomputed when refreshViews rewrites
     * orderType.
     */
    private boolean isBoxOrder;
    private boolean refreshEnabled = true;
    private RefreshBackgroundView refreshBackground;
    private boolean bottomBarHidden;
    /**
     * Stays -1 until the first refreshViews records the pay status it saw. Example: the order is
     * first shown at pay status 0 and later refreshed to 1, so a back press posts
     * kDormOrBoxOrderStatusChanged.
     */
    private int lastPayStatus = -1;
    private Observer statusObserver;
    private final int initialState = 1;

    public MyOrderDetailsActivity() {
    }

    /**
     * The extras are written under the same keys that onCreate reads; an intent without a type
     * reads as 0 there.
     */
    public static void launch(Activity activity, String orderSn, int orderType) {
        Intent intent = new Intent(activity, MyOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        activity.startActivity(intent);
    }

    @Override
    public void onReload() {
    }

    @Override
    void onPayStateChanged(int state) {
        if(state == 0) {
            this.loadOrderDetail();
        }

    }

    @Override
    public void onDataChanged(Object arg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_order_details);
        this.bindViews();
        this.bindListeners();
        this.orderType = this.getIntent().getIntExtra("orderType", 0);
        this.orderSn = this.getIntent().getStringExtra("orderSn");
        this.isBoxOrder = this.orderType == 19;
        this.refreshBackground.startLoading();
        this.loadOrderDetail();
        // The observer is kept in a field so that onDestroy can remove the same instance it
        // registered here.
        NotificationCenter.getInstance().addObserver("kPayStatusChanged", this.statusObserver = new StatusObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("kPayStatusChanged", this.statusObserver);
    }

    private void bindViews() {
        this.shareLayout = this.findViewById(R.id.share_layout);
        this.refreshBackground = (RefreshBackgroundView)this.findViewById(R.id.refresh_background);
        this.itemsContainer = (LinearLayout)this.findViewById(R.id.items_container);
        this.extraContainer = (LinearLayout)this.findViewById(R.id.extra_container);
        this.itemListView = (ListViewForScrollView)this.findViewById(R.id.item_list);
        this.feeContainer = (LinearLayout)this.findViewById(R.id.fee_container);
        this.buttonContainer = (LinearLayout)this.findViewById(R.id.button_container);
        this.shareInfoGrid = (OrderShareInfoGrid)this.findViewById(R.id.share_info_grid);
        this.totalPriceText = (TextView)this.findViewById(R.id.total_price);
        this.itemCountText = (TextView)this.findViewById(R.id.item_count);
        this.statusIcon = (ImageView)this.findViewById(R.id.status_icon);
        this.statusContainer = (FrameLayout)this.findViewById(R.id.status_container);
        // StatusView and BottomBarView are built in code and inserted into placeholder frames. The
        // bottom bar is attached only while bottomBarHidden is false, and refreshViews binds it
        // under the same condition.
        this.statusView = new StatusView(this, this.statusContainer);
        this.statusContainer.addView(this.statusView.view);
        this.bottomContainer = (FrameLayout)this.findViewById(R.id.bottom_container);
        this.bottomBar = new BottomBarView(this, this.bottomContainer);
        if(!this.bottomBarHidden) {
            this.bottomContainer.addView(this.bottomBar.view);
        }

        this.payButton = (TextView)this.findViewById(R.id.pay_button);
        this.cancelButton = (TextView)this.findViewById(R.id.cancel_button);
        this.refreshBackground.setiRefreshListener(new RefreshListener(this));
    }

    private void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole order screen from orderInfo, so it needs a loaded order. It can run
     * repeatedly because the item and fee containers are cleared before they are refilled.
     */
    private void refreshViews() {
        int visible = View.VISIBLE;
        if(this.lastPayStatus == -1) {
            this.lastPayStatus = this.orderInfo.getPayStatus();
        }

        this.statusView.bind(this.orderInfo, this.isBoxOrder);
        this.itemsContainer.removeAllViews();

        // count sums each item's quantity, not the number of rows: items with counts 2 and 3 give
        // 5.
        int count = 0;
        for(int i = 0; i < this.orderInfo.getItems().size(); ++i) {
            OrderItemViewCell itemView = new OrderItemViewCell(this, this.itemsContainer);
            itemView.setOrderItem(this.orderInfo.getItems().get(i));
            this.itemsContainer.addView(itemView.mView);
            count = this.orderInfo.getItems().get(i).count + count;
        }

        // Null and empty extras both hide the section, but the adapter below is still built from
        // the same value.
        if(this.orderInfo.getExtraItems() != null && this.orderInfo.getExtraItems().size() != 0) {
            this.extraContainer.setVisibility(View.VISIBLE);
        } else {
            this.extraContainer.setVisibility(View.GONE);
        }

        ExtraItemAdapter extraAdapter = new ExtraItemAdapter(this, this.orderInfo.getExtraItems());
        this.itemListView.setAdapter(extraAdapter);
        // Types other than 4 and 19 are rewritten to 0 here, and that rewritten orderType is what
        // onPaymentReady later passes to pay.
        if(this.orderType == 4) {
            this.statusIcon.setImageResource(R.drawable.ic_order_type_four);
            this.itemCountText.setText(String.format(StringHelper.ls(R.string.item_count_format), new Object[]{Integer.valueOf(count)}));
        } else if(this.orderType == 19) {
            this.orderType = 19;
            this.itemCountText.setText(String.format(StringHelper.ls(R.string.item_count_format), new Object[]{Integer.valueOf(count)}));
            this.statusIcon.setImageResource(R.drawable.ic_order_box);
        } else {
            this.orderType = 0;
            this.statusIcon.setImageResource(R.drawable.ic_order_default);
            this.itemCountText.setText(String.format(StringHelper.ls(R.string.item_count_format), new Object[]{Integer.valueOf(count)}));
        }

        // Example: a total of 12.5 shows as ￥12.50.
        this.totalPriceText.setText(String.format("￥%.2f", new Object[]{Float.valueOf(this.orderInfo.getTotalPrice())}));
        if(!this.isBoxOrder) {
            // For non-box orders, cancel needs pay status 0. Pay needs a pay status of at most 0,
            // a nonzero pay method and an order status other than 10, so pay status 0, method 1
            // and order status 3 show both buttons.
            this.cancelButton.setVisibility(this.orderInfo.getPayStatus() == 0?View.VISIBLE:View.GONE);
            this.payButton.setVisibility(this.orderInfo.getPayStatus() <= 0 && this.orderInfo.getPayMethod() != 0 && this.orderInfo.getOrderStatus() != 10?View.VISIBLE:View.GONE);
        } else {
            // Box orders show both buttons only at pay status 0 and relabel the pay button.
            this.cancelButton.setVisibility(this.orderInfo.getPayStatus() == 0?View.VISIBLE:View.GONE);
            this.payButton.setVisibility(this.orderInfo.getPayStatus() == 0?View.VISIBLE:View.GONE);
            this.payButton.setText(StringHelper.ls(R.string.box_pay_button_text));
        }

        // This runs after both buttons are set, so the whole row disappears when neither button is
        // visible.
        if(this.cancelButton.getVisibility() == View.GONE && this.payButton.getVisibility() == View.GONE) {
            this.buttonContainer.setVisibility(View.GONE);
        } else {
            this.buttonContainer.setVisibility(View.VISIBLE);
        }

        if(!this.bottomBarHidden) {
            this.bottomBar.bind(this.orderInfo, this.isBoxOrder);
        }

        // Each fee item inflates one row showing its name and its amount as a deduction, so 3.0
        // becomes -￥ 3.00. A null or empty fee list leaves the container empty.
        this.feeContainer.removeAllViews();
        if(this.orderInfo.getFeeItems() != null && this.orderInfo.getFeeItems().size() > 0) {
            LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");

            for(ElemeDiscount item : this.orderInfo.getFeeItems()) {
                View view = inflater.inflate(R.layout.item_order_fee, this.feeContainer, false);
                TextView nameTv = (TextView)view.findViewById(R.id.fee_name);
                TextView priceTv = (TextView)view.findViewById(R.id.fee_amount);
                nameTv.setText(item.getName());
                priceTv.setText(String.format("-￥ %.2f", new Object[]{Float.valueOf(item.getAmount())}));
                this.feeContainer.addView(view);
            }
        }

        this.shareInfoGrid.setmShareInfos(this.orderInfo.getShareInfos());
        // View.GONE hides the section when share infos are null or empty. Otherwise `visible`,
        // which holds View.VISIBLE, shows it.
        this.shareLayout.setVisibility(this.orderInfo.getShareInfos() == null || this.orderInfo.getShareInfos().size() == 0 ? View.GONE : visible);
    }

    /**
     * Each call sends a fresh request with the current order number and box flag, and the result
     * arrives through LoadCallback.
     */
    private void loadOrderDetail() {
        (new OrderRequester()).requestOrderDetail(this.orderSn, this.isBoxOrder, new LoadCallback(this));
    }

    /**
     * Paints the detail content with the dorm colour only when the argument equals "dorm"; any
     * other value, including null, leaves the background unchanged.
     */
    private void applyDormBackground(String as) {
        if(as != null && "dorm".equals(as)) {
            this.findViewById(R.id.detail_content).setBackgroundColor(this.getResources().getColor(R.color.dorm_background));
        }

    }

    @Override
    void onPayResult(int statusCode, String message) {
        if(statusCode == -1) {
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付成功").setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object)null);
        } else {
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付失败").setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }

    }

    @Override
    public void onBackPressed() {
        if(this.orderInfo != null && this.lastPayStatus != this.orderInfo.getPayStatus()) {
            NotificationCenter.getInstance().post("kDormOrBoxOrderStatusChanged", this.orderInfo);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returning RESULT_OK starts payment. Cancelled results and other requests
        // are ignored.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            this.startPayment();
        }

    }

    /**
     * Needs a loaded orderInfo for the order id and total; ConfirmDialogListener decides what
     * happens after the user confirms.
     */
    public void showOrderDialog() {
        (new ConfirmDialog(this, this.orderInfo.getOrderId(), this.orderInfo.getTotalPrice(), false, new ConfirmDialogListener(this))).show();
    }

    /**
     * Replaces any earlier PayTask, then asks it to choose a pay method for the order total. The
     * order itself is submitted later, in onPaymentReady.
     */
    private void startPayment() {
        this.paymentHelper = new PayTask(this, this);
        this.paymentHelper.choosePayMethod(this.orderInfo.getTotalPrice());
    }

    @Override
    public void onClick(View v) {
        // The pay button opens the confirmation dialog on both branches and then records the
        // pay_now analytics event. The cancel button only opens a confirmation dialog whose answer
        // CancelOrderListener handles.
        int id = v.getId();
        if(id == R.id.pay_button) {
            if(this.isBoxOrder) {
                this.showOrderDialog();
            } else {
                this.showOrderDialog();
            }

            Analytics.getInstance().track(this, ((Analytics.AnalyticsEvents)null).pay_now);
        } else if(id == R.id.cancel_button) {
            AlertDialogBuilder.create(this).setTitle(R.string.cancel_order_title).setMessage(R.string.cancel_order_message).setLeftText(R.string.cancel_order_left).setRightText(R.string.cancel_order_right).setListener(new CancelOrderListener(this)).show();
        }

    }

    @Override
    public void onPaymentResult(String resultStatus, String resultMessage, String result) {
        // status 9000 means the payment went through
        if(Integer.valueOf(resultStatus).intValue() == 9000) {
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object)null);
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付成功").setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
        } else {
            // Failures show the message carried by the payment result rather than a fixed text.
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage(resultMessage).setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }

    }

    @Override
    public void onPaymentFinished(String code, String id, long count, int type) {
        // Only type PayTask.PAY_SUCCESS shows success and posts kPayStatusChanged; any other type
        // shows the fixed failure dialog.
        if(type == PayTask.PAY_SUCCESS) {
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付成功").setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object)null);
        } else {
            AlertDialogBuilder.create(this).setTitle("支付结果").setMessage("支付失败").setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }

    }

    @Override
    public void onPaymentReady() {
        this.paymentHelper.pay(this.orderInfo.getOrderSn(), 1, this.orderType, this.orderInfo.getPaySubject(), this.orderInfo.getTotalPrice(), this.orderInfo.getItems().get(0).name, this.isBoxOrder?this.orderInfo.getBoxPayBody():this.orderInfo.getPayBody(), 1, this.orderInfo.getPayExtra());
    }

    /**
     * Static bridges that read or change the private state of the given activity or run its
     * private steps; the setters return the value they assigned.
     */
    public static OrderResult setOrderInfo(MyOrderDetailsActivity activity, OrderResult orderInfo) {
        return activity.orderInfo = orderInfo;
    }

    public static void triggerLoadOrderDetail(MyOrderDetailsActivity activity) {
        activity.loadOrderDetail();
    }

    public static boolean setRefreshEnabled(MyOrderDetailsActivity activity, boolean enabled) {
        return activity.refreshEnabled = enabled;
    }

    public static void triggerRefreshViews(MyOrderDetailsActivity activity) {
        activity.refreshViews();
    }

    public static boolean isRefreshEnabled(MyOrderDetailsActivity activity) {
        return activity.refreshEnabled;
    }

    public static RefreshBackgroundView getRefreshBackground(MyOrderDetailsActivity activity) {
        return activity.refreshBackground;
    }

    public static void triggerStartPayment(MyOrderDetailsActivity activity) {
        activity.startPayment();
    }

    public static OrderResult getOrderInfo(MyOrderDetailsActivity activity) {
        return activity.orderInfo;
    }

    public static boolean isBoxOrderType(MyOrderDetailsActivity activity) {
        return activity.isBoxOrder;
    }

}
