/*
 * Shows one credit order's details and lets the user act on it. loadData reads the order number
 * and type from the launching Intent, starts the loading background and asks CreditOrderPresenter
 * for the detail. The detail comes back through showOrderDetail, which fills the texts and the
 * goods and gift lists, then calls updateViewsByStatus to pick which action areas and time lines
 * show. Button taps open confirmation dialogs, a payment ConfirmDialog or other screens. Payment
 * runs through PayTask (preparePay, then onPayPrepared, then startPay), and each payment outcome
 * ends in showResultDialog, which reloads the detail on success.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welbetia.store.ui.view.OrderShareInfoGrid;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import com.welbetia.store.R;
import unnamed.DateUtil;
import com.welbetia.store.utility.StringHelper;
import unnamed.OrderActionHost;
import unnamed.PayTask;
import unnamed.CreditOrderModelImpl;
import unnamed.CreditOrderModel;
import unnamed.OrderDetail;
import unnamed.OrderGoods;
import unnamed.CreditOrderPresenter;
import unnamed.OrderRefreshListener;
import unnamed.OrderLoadingListener;
import unnamed.OrderRefundListener;
import unnamed.OrderConfirmListener;
import unnamed.OrderRetryListener;
import unnamed.GiftAdapter;
import unnamed.GoodsAdapter;
import unnamed.BaseFragment;
import unnamed.AlertDialogBuilder;
import unnamed.ConfirmDialog;
import unnamed.ToastUtil;
import unnamed.OrderActionListener;

public class CreditOrderDetailActivity extends PayBaseCommonActivity implements View.OnClickListener, OrderActionHost.Callback, PayTask.PaymentCallback, OrderActionListener {

    /**
     * Intent extra keys written by both start methods and read back in loadData.
     */
    private static final String EXTRA_ORDER_SN = "extra_order_sn";
    private static final String EXTRA_ORDER_TYPE = "extra_order_type";

    /**
     * Only the fragment variant of start passes this code; onActivityResult ignores it and reloads
     * for any result.
     */
    private static final int REQUEST_CODE = 1;

    protected NomalTitleToolBar titleBar;
    protected RefreshBackgroundView refreshBackground;
    protected PullToRefreshScrollView scrollView;
    protected RelativeLayout statusLayout;
    protected RelativeLayout actionLayout;
    protected ImageView statusImage;
    protected TextView statusText;
    protected TextView noticeText;
    protected TextView totalText;
    protected TextView orderSnText;
    protected TextView paymentTypeText;
    protected TextView orderTimeText;
    protected TextView remarkText;
    protected ListViewForScrollView goodsList;
    protected ListViewForScrollView giftList;
    protected TextView amountText;
    protected TextView payAmountText;
    protected TextView postageText;
    protected TextView discountText;
    protected TextView freightText;
    protected TextView refundText;
    protected TextView expressText;
    protected TextView payTimeText;
    protected TextView countDownText;
    protected TextView shipTimeText;
    protected TextView autoCancelText;
    protected TextView receiveTimeText;
    protected TextView finishTimeText;
    protected TextView closeTimeText;
    protected TextView refundTimeText;
    protected ViewStub payStub;
    protected ViewStub evaluateStub;
    protected ViewStub expressStub;
    protected ViewStub refundStub;
    protected Button evaluateButton;
    protected OrderShareInfoGrid shareGrid;

    private LinearLayout payLayout;
    private LinearLayout expressLayout;

    private Button cancelButton;
    private Button payButton;
    private Button applyRefundButton;
    private Button expressButton;
    private Button confirmButton;

    private PayTask payTask; // 支付任务
    private boolean paySuccess; // 支付是否成功

    private CreditOrderPresenter presenter;
    private CreditOrderModel model;

    /**
     * Null until the first showOrderDetail call; the dialogs, the pay path and onBackPressed all
     * read it, so they expect a loaded detail.
     */
    public OrderDetail orderDetail;
    public String orderSn;
    public int orderType;

    /**
     * Recomputed on each reload with a non-null previous detail, so a pay-state change followed by
     * a reload with an unchanged pay state sets it back to false.
     */
    private boolean orderChanged;

    /**
     * Action ids that showDialog hands to OrderConfirmListener together with this activity.
     */
    private final int actionCancel = 1;
    private final int actionReceive = 2;
    private final int actionRefund = 3;

    /**
     * Static accessors that give code outside this class the private presenter, the paySuccess
     * flag and payOrder.
     */
    public static CreditOrderPresenter getPresenter(CreditOrderDetailActivity activity) {
		return activity.presenter;
	}

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean setPaySuccess(CreditOrderDetailActivity activity, boolean paySuccess) {
		activity.paySuccess = paySuccess;
		return paySuccess;
	}

    /**
     * Goes through payOrder, so orderDetail must already be loaded.
     */
    public static void pay(CreditOrderDetailActivity activity) {
		activity.payOrder();
    }

    /**
     * Started for a result, so the fragment receives the detail that onBackPressed puts in the
     * result when orderChanged is true; the Activity variant below starts without a result.
     */
    public static void start(BaseFragment fragment, String orderSn, int orderType) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CreditOrderDetailActivity.class).putExtra(CreditOrderDetailActivity.EXTRA_ORDER_SN, orderSn).putExtra(CreditOrderDetailActivity.EXTRA_ORDER_TYPE, orderType), REQUEST_CODE);
    }

    public static void start(Activity activity, String orderSn, int orderType) {
        activity.startActivity(new Intent(activity, CreditOrderDetailActivity.class).putExtra(CreditOrderDetailActivity.EXTRA_ORDER_SN, orderSn).putExtra(CreditOrderDetailActivity.EXTRA_ORDER_TYPE, orderType));
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return super.getFragmentManagerCompat();
    }

    /**
     * The layout supplies its own NomalTitleToolBar, so the base class's default toolbar is turned
     * off.
     */
    @Override
    public boolean useDefaultToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_order_detail;
    }

    /**
     * Looks up every view from the layout and inflates all four ViewStubs once, so later
     * visibility changes can go through the stub fields.
     */
    @Override
    public void initViews() {
        titleBar = (NomalTitleToolBar) findViewById(R.id.title_bar);
        refreshBackground = (RefreshBackgroundView) findViewById(R.id.cart_refresh_background_view);
        shareGrid = (OrderShareInfoGrid) findViewById(R.id.order_share_info_grid);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.detail_scroll_view);
        statusLayout = (RelativeLayout) findViewById(R.id.detail_status_layout);
        actionLayout = (RelativeLayout) findViewById(R.id.detail_actions_layout);
        statusImage = (ImageView) findViewById(R.id.status_image);
        statusText = (TextView) findViewById(R.id.status_text);
        noticeText = (TextView) findViewById(R.id.notice_text);
        totalText = (TextView) findViewById(R.id.detail_order_amount_text);
        orderSnText = (TextView) findViewById(R.id.detail_order_sn_text);
        paymentTypeText = (TextView) findViewById(R.id.detail_payment_type_text);
        orderTimeText = (TextView) findViewById(R.id.detail_order_time_text);
        remarkText = (TextView) findViewById(R.id.detail_remark_text);
        goodsList = (ListViewForScrollView) findViewById(R.id.detail_goods_list);
        giftList = (ListViewForScrollView) findViewById(R.id.detail_gift_list);
        amountText = (TextView) findViewById(R.id.detail_amount_text);
        payAmountText = (TextView) findViewById(R.id.detail_pay_amount_text);
        postageText = (TextView) findViewById(R.id.detail_postage_text);
        discountText = (TextView) findViewById(R.id.detail_discount_text);
        freightText = (TextView) findViewById(R.id.detail_freight_text);
        refundText = (TextView) findViewById(R.id.detail_refund_text);
        expressText = (TextView) findViewById(R.id.detail_express_text);
        payTimeText = (TextView) findViewById(R.id.detail_pay_time_text);
        countDownText = (TextView) findViewById(R.id.detail_count_down_text);
        shipTimeText = (TextView) findViewById(R.id.detail_ship_time_text);
        closeTimeText = (TextView) findViewById(R.id.detail_close_time_text);
        refundTimeText = (TextView) findViewById(R.id.detail_refund_time_text);
        autoCancelText = (TextView) findViewById(R.id.detail_auto_cancel_text);
        receiveTimeText = (TextView) findViewById(R.id.detail_receive_time_text);
        finishTimeText = (TextView) findViewById(R.id.detail_finish_time_text);

        payStub = (ViewStub) findViewById(R.id.detail_pay_actions_stub);
        expressStub = (ViewStub) findViewById(R.id.detail_express_actions_stub);
        refundStub = (ViewStub) findViewById(R.id.refund_layout_stub);
        evaluateStub = (ViewStub) findViewById(R.id.evaluate_layout_stub);

        // After inflate, setVisibility on a ViewStub is applied to the inflated view, which is how
        // updateViewsByStatus shows and hides these areas; inflating a stub a second time throws
        // IllegalStateException.
        payLayout = (LinearLayout) payStub.inflate();
        cancelButton = (Button) payLayout.findViewById(R.id.detail_cancel_button);
        payButton = (Button) payLayout.findViewById(R.id.detail_pay_button);
        expressLayout = (LinearLayout) expressStub.inflate();
        expressButton = (Button) expressLayout.findViewById(R.id.detail_express_button);
        applyRefundButton = (Button) expressLayout.findViewById(R.id.detail_apply_refund_button);
        // The refund stub's root view is itself the button kept in evaluateButton, so hiding
        // refundStub also hides that button.
        evaluateButton = (Button) refundStub.inflate();

        // The confirm button lives in the evaluate stub's layout, so it is only reachable while
        // evaluateStub is visible.
        View evaluateView = evaluateStub.inflate();
        confirmButton = (Button) evaluateView.findViewById(R.id.detail_comfirm_button);
    }

    @Override
    public void initPresenter() {
        // The model is built first because the presenter takes it in its constructor.
        model = new CreditOrderModelImpl();
        presenter = new CreditOrderPresenter(this, model);
    }

    /**
     * Must run after initViews, since the buttons come from the inflated stubs and would still be
     * null.
     */
    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        applyRefundButton.setOnClickListener(this);
        expressButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Pull-down refresh and retry from the loading background are both handled by listener
        // classes that are given this activity.
        scrollView.setOnRefreshListener(new OrderRefreshListener(this));
        refreshBackground.setiRefreshListener(new OrderLoadingListener(this));
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void loadData() {
        // A missing order type becomes -1; a missing order number stays null and is passed on as
        // is.
        orderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, -1);
        // The background keeps loading until showOrderDetail stops it or showLoadError switches it
        // to its error state.
        refreshBackground.startLoading();

        presenter.loadOrderDetail(orderSn, orderType);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog(R.string.credit_loading_details);
    }

    /**
     * Ends the pull-to-refresh animation that OrderRefreshListener started.
     */
    @Override
    public void stopRefresh() {
        scrollView.onRefreshComplete();
    }

    @Override
    public void showOrderDetail(final OrderDetail orderDetail) {
        // Compares pay states only when both the previous and the new detail exist, so the first
        // load leaves orderChanged false.
        if (this.orderDetail != null && orderDetail != null) {
            orderChanged = this.orderDetail.getPayState() != orderDetail.getPayState();
        }
        this.orderDetail = orderDetail;
        refreshBackground.stopLoading();
        // Shows the name alone when the description is null or empty; otherwise it shows
        // "name(description)". For example, name A and description B give "A(B)".
        statusText.setText(orderDetail.getStatusDesc() == null ||"".equals(orderDetail.getStatusDesc()) ? orderDetail.getStatusName() : orderDetail.getStatusName() + "(" + orderDetail.getStatusDesc() + ")");
        statusText.setTextColor(getResources().getColor(orderDetail.getStatusColor()));
        statusImage.setImageResource(orderDetail.getStatusIcon());
        // Base and goods amounts are added before formatting, so 10 and 90 fill the placeholder
        // with 100.
        totalText.setText(String.format(StringHelper.ls(R.string.credit_detail_amount), orderDetail.getBaseAmount() + orderDetail.getGoodsAmount()));
        // String.format writes "null" for a null argument; replace removes it, along with any
        // other "null" text in the formatted string.
        orderSnText.setText(String.format(StringHelper.ls(R.string.credit_order_item_order_sn), orderDetail.getOrderSn()).replace("null", ""));
        paymentTypeText.setText(String.format(StringHelper.ls(R.string.credit_detail_payment_type), orderDetail.getPaymentType()));
        orderTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_order_time), orderDetail.getOrderTime()).replace("null", ""));
        remarkText.setText(String.format(StringHelper.ls(R.string.credit_detail_remark), orderDetail.getRemark()).replace("null", ""));
        amountText.setText(String.format(StringHelper.ls(R.string.credit_amount), orderDetail.getGoodsAmount()));
        payAmountText.setText(String.format(StringHelper.ls(R.string.credit_amount), orderDetail.getPayAmount()));
        postageText.setText(String.format(StringHelper.ls(R.string.credit_detail_postage), orderDetail.getFirstPayment()));
        discountText.setText(String.format(StringHelper.ls(R.string.credit_detail_discount), orderDetail.getDiscount()));
        // Installment amount and installment count fill the freight format in that order.
        freightText.setText(String.format(StringHelper.ls(R.string.credit_detail_freight), orderDetail.getInstallmentAmount(), orderDetail.getInstallmentCount()));
        expressText.setText(String.format(StringHelper.ls(R.string.credit_detail_has_ship), orderDetail.getOrderNo()));
        payTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_time_pay), DateUtil.format(orderDetail.getOrderTimestamp(), "yyyy-MM-dd HH:mm:ss")));
        // This text is set again near the end of this method with the auto-receive time, and that
        // later value is the one shown.
        receiveTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_auto_receive), orderDetail.getOrderNo()));
        finishTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_time_finish), DateUtil.format(orderDetail.getFinishTime(), "yyyy-MM-dd HH:mm:ss")));
        shipTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_time_ship), orderDetail.formatTime(orderDetail.getShipTime())));
        // A close time of zero or below shows "无" instead of a formatted date; the refund time
        // below uses the same rule.
        closeTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_time_close), orderDetail.getCloseTime() > 0 ? DateUtil.format(orderDetail.getCloseTime(), "yyyy-MM-dd HH:mm:ss") : "无"));
        refundTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_time_refund), orderDetail.getRefundTime() > 0 ? DateUtil.format(orderDetail.getRefundTime(), "yyyy-MM-dd HH:mm:ss") : "无"));

        // New adapters are built on every load, so each list shows the latest goods and gifts.
        GoodsAdapter goodsAdapter = new GoodsAdapter(this, orderDetail.getGoodsList());
        goodsList.setAdapter(goodsAdapter);

        GiftAdapter giftAdapter = new GiftAdapter(this, orderDetail.getGiftList());
        giftList.setAdapter(giftAdapter);

        countDownText.setText(String.format(StringHelper.ls(R.string.credit_detail_count_down), DateUtil.format(orderDetail.getPayDeadline(), "yyyy-MM-dd HH:mm:ss")));
        // this.orderDetail already holds the argument at this point, so both refer to the same
        // detail.
        autoCancelText.setText(String.format(StringHelper.ls(R.string.credit_detail_auto_cancel), orderDetail.formatTime(this.orderDetail.getAutoCancelTime())));
        receiveTimeText.setText(String.format(StringHelper.ls(R.string.credit_detail_auto_receive), orderDetail.formatTime(this.orderDetail.getAutoReceiveTime())));
        shareGrid.setmShareInfos(orderDetail.getShareInfos());
        // Visibility is decided after the texts are filled and reads this.orderDetail for the
        // installment and refund flags.
        updateViewsByStatus(orderDetail.getStatus());
    }

    @Override
    public void showLoadError(String err) {
        // Shows the error state on the background, whose retry goes through OrderLoadingListener,
        // and toasts the message.
        refreshBackground.stopLoadingWithError();
        ToastUtil.show(this, err);
    }

    @Override
    public void showMessage(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showTip(String err) {

    }

    /**
     * First resets the time lines and action layout to visible and hides the notice and evaluate
     * area, then each status case hides what it does not use. The reset is needed because the same
     * views are reused when a reload changes the status. Any status not listed keeps the reset
     * state, and the pay, express and refund stubs keep their visibility from the previous load.
     */
    private void updateViewsByStatus(int status) {
        countDownText.setVisibility(View.VISIBLE);
        shipTimeText.setVisibility(View.VISIBLE);
        autoCancelText.setVisibility(View.VISIBLE);
        receiveTimeText.setVisibility(View.VISIBLE);
        finishTimeText.setVisibility(View.VISIBLE);
        refundTimeText.setVisibility(View.VISIBLE);
        closeTimeText.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        evaluateStub.setVisibility(View.GONE);

        switch (status) {
            case 0:
                payStub.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                expressStub.setVisibility(View.GONE);
                refundStub.setVisibility(View.GONE);
                // Installment orders get the "支付首付" label and the others get "立即支付".
                // showConfirmDialog and payOrder pick the amount with the same rule.
                payButton.setText(orderDetail.isInstallment() ? "支付首付" : "立即支付");
                // In every listed status, the action layout shows only for installment orders.
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                countDownText.setVisibility(View.GONE);
                shipTimeText.setVisibility(View.GONE);
                autoCancelText.setVisibility(View.GONE);
                receiveTimeText.setVisibility(View.GONE);
                finishTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(View.GONE);
                closeTimeText.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                payStub.setVisibility(View.GONE);
                expressStub.setVisibility(View.GONE);
                refundStub.setVisibility(View.GONE);
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                countDownText.setVisibility(View.GONE);
                shipTimeText.setVisibility(View.GONE);
                autoCancelText.setVisibility(View.GONE);
                receiveTimeText.setVisibility(View.GONE);
                finishTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(View.GONE);
                closeTimeText.setVisibility(View.GONE);
                break;
            case 3:
                payStub.setVisibility(View.GONE);
                expressStub.setVisibility(View.VISIBLE);
                refundStub.setVisibility(View.GONE);
                finishTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(View.GONE);
                closeTimeText.setVisibility(View.GONE);
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                // Installment orders hide the ship time and show auto-cancel only when the first
                // payment is nonzero; other orders hide both the auto-cancel and receive times.
                if (orderDetail.isInstallment()) {
                    shipTimeText.setVisibility(View.GONE);
                    autoCancelText.setVisibility(orderDetail.getFirstPayment() != 0 ? View.VISIBLE : View.GONE);
                } else {
                    autoCancelText.setVisibility(View.GONE);
                    receiveTimeText.setVisibility(View.GONE);
                }
                break;
            case 4:
                payStub.setVisibility(View.GONE);
                expressStub.setVisibility(View.GONE);
                refundStub.setVisibility(View.GONE);
                evaluateStub.setVisibility(View.VISIBLE);
                finishTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(View.GONE);
                closeTimeText.setVisibility(View.GONE);
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                if (orderDetail.isInstallment()) {
                    shipTimeText.setVisibility(View.GONE);
                    autoCancelText.setVisibility(orderDetail.getFirstPayment() != 0 ? View.VISIBLE : View.GONE);
                } else {
                    autoCancelText.setVisibility(View.GONE);
                    receiveTimeText.setVisibility(View.GONE);
                }
                break;
            case 5:
                payStub.setVisibility(View.GONE);
                expressStub.setVisibility(View.GONE);
                // The refund area and its button show only while the order is not refunded, and
                // the refund time shows only once it is. INVISIBLE keeps the button's space,
                // unlike GONE.
                refundStub.setVisibility(orderDetail.isRefunded() ? View.GONE : View.VISIBLE);
                finishTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(orderDetail.isRefunded() ? View.VISIBLE : View.GONE);
                evaluateButton.setVisibility(orderDetail.isRefunded() ? View.INVISIBLE : View.VISIBLE);
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                if (orderDetail.isInstallment()) {
                    shipTimeText.setVisibility(View.GONE);
                    autoCancelText.setVisibility(orderDetail.getFirstPayment() != 0 ? View.VISIBLE : View.GONE);
                } else {
                    autoCancelText.setVisibility(View.GONE);
                    receiveTimeText.setVisibility(View.GONE);
                }
                break;
            // Unlike statuses 1 and 2, this case leaves the finish time visible.
            case 6:
                payStub.setVisibility(View.GONE);
                expressStub.setVisibility(View.GONE);
                refundStub.setVisibility(View.GONE);
                actionLayout.setVisibility(orderDetail.isInstallment() ? View.VISIBLE : View.GONE);
                countDownText.setVisibility(View.GONE);
                shipTimeText.setVisibility(View.GONE);
                autoCancelText.setVisibility(View.GONE);
                receiveTimeText.setVisibility(View.GONE);
                refundTimeText.setVisibility(View.GONE);
                closeTimeText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first payment for installment orders and the full pay amount otherwise, the same
     * amount payOrder prepares. The dialog's result goes to OrderRefundListener.
     */
    private void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, orderDetail.getSubject(), orderDetail.isInstallment() ? orderDetail.getFirstPayment() : orderDetail.getPayAmount(), orderDetail.isInstallment(), new OrderRefundListener(this));
        confirmDialog.show();
    }

    /**
     * A cancelTextId of 0 gives an empty negative button text; any other id is looked up as a
     * string.
     */
    private void showDialog(int actionId, int titleId, String message, int cancelTextId, int confirmTextId) {
        AlertDialogBuilder.with(this).setTitle(titleId).setMessage(message).setPositiveText(confirmTextId).setNegativeText((cancelTextId == 0) ? "" : StringHelper.ls(cancelTextId)).setListener(new OrderConfirmListener(this, actionId)).show();
    }

    /**
     * On success the reload starts before the dialog opens; on failure the dialog shows msg
     * instead of the success text.
     */
    private void showResultDialog(boolean succeed, String msg) {
        if (succeed) {
            presenter.loadOrderDetail(orderSn, orderType);
        }
        AlertDialogBuilder.with(this).setTitle(R.string.pay_dialog_title).setMessage(succeed ? StringHelper.ls(R.string.pay_dialog_success_content) : msg).setPositiveText(R.string.dialog_confirm).setListener(new OrderRetryListener(this)).show();
    }

    /**
     * A new PayTask is made for each payment. onPayPrepared reads this same field to start the
     * payment, so it must be set before preparation reports back.
     */
    private void payOrder() {
        payTask = new PayTask(this, this);
        payTask.preparePay(orderDetail.isInstallment() ? orderDetail.getFirstPayment() : orderDetail.getPayAmount());
    }

    @Override
    public void onPayResult(String resultCode, String resultStatus, String memo) {
        // Without a result code, memo is shown as the failure message; otherwise resultStatus is
        // the message used on failure.
        if (resultCode == null) {
            showResultDialog(false, memo);
        } else {
            // result code 9000 is treated as a successful payment
            showResultDialog(Integer.valueOf(resultCode) == 9000, resultStatus);
        }
    }

    @Override
    public void onPayPrepared() {
        // Passes 3 for installment orders and 1 otherwise, along with the installment count (1
        // when not an installment). It reads the first goods item's name, so the goods list must
        // not be empty.
        payTask.startPay(orderDetail.getOrderNo(), orderDetail.isInstallment() ? 3 : 1, orderDetail.getSubject(), orderDetail.getOrderTimestamp(), orderDetail.getPayAmount(), ((OrderGoods) orderDetail.getGoodsList().get(0)).getGoodsName(), orderDetail.getPayDescription(),
                orderDetail.isInstallment() ? orderDetail.getInstallmentCount() : 1, orderDetail.getPayExtra());
    }

    @Override
    void onPayCallback(int errorCode) {
        // An error code of 0 counts as success; any other code shows the pay-cancel text.
        showResultDialog(0 == errorCode, StringHelper.ls(R.string.pay_cancel));
    }

    @Override
    void onPayError(int errorCode, String errString) {
        showResultDialog(-1 == errorCode, StringHelper.ls(R.string.pay_cancel));
    }

    @Override
    public void onPayFinished(String orderNo, String payPrice, long timeStamp, int status) {
        // Success only when the status equals PayTask.STATUS_PAY_SUCCESSED; anything else shows
        // the pay-cancel text.
        showResultDialog(status == PayTask.STATUS_PAY_SUCCESSED, StringHelper.ls(R.string.pay_cancel));
    }

    @Override
    public void onClick(View v) {
        // Picks the action by view id: cancel, confirm-receipt and refund open a confirmation
        // dialog; pay opens the amount dialog; express opens logistics tracking for orderSn;
        // evaluate opens the evaluation screen.
        int id = v.getId();

        if (id == R.id.detail_cancel_button) {
            // The refund button below uses action 3. These match actionCancel and actionRefund.
            showDialog(1, R.string.credit_dialog_cancel, StringHelper.ls(R.string.credit_dialog_cancel_msg), R.string.credit_dialog_cancel_cancel, R.string.credit_dialog_cancel_submit);
        } else if (id == R.id.detail_comfirm_button) {
            showDialog(actionReceive, R.string.credit_dialog_title, StringHelper.ls(R.string.credit_dialog_receive_msg), R.string.credit_dialog_confirm_cancel, R.string.dialog_confirm);
        } else if (id == R.id.detail_pay_button) {
            showConfirmDialog();
        } else if (id == R.id.detail_express_button) {
            TrackLogisticsActivity.start(this, orderSn);
        } else if (id == R.id.detail_apply_refund_button) {
            showDialog(3, R.string.credit_dialog_cancel, StringHelper.ls(R.string.credit_dialog_refund_msg), R.string.credit_dialog_confirm_cancel, R.string.dialog_confirm);
        } else if (id == R.id.detail_evaluate_button) {
            // Uses the first goods item's id as a string, or "0" when the goods list is null or
            // empty.
            OrderEvaluateActivity.start(
                    this,
                    orderDetail.getGoodsList() == null || orderDetail.getGoodsList().size() <= 0 ? "0" : ((OrderGoods) orderDetail.getGoodsList().get(0)).getGoodsId() + "",
                    orderSn,
                    1);
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when a reload changed the pay state. The detail is put in the extra
        // "extra_order_details", so OrderDetail must be a type that Intent.putExtra accepts.
        if (orderChanged) {
            Intent intent = new Intent();
            intent.putExtra("extra_order_details", orderDetail);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onActionSuccess(Object result) {

    }

    @Override
    public void onOrderStateChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the detail after any returning activity, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.loadOrderDetail(orderSn, orderType);
    }
}
