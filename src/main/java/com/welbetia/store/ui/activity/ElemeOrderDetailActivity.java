/*
 * Shows one order's details, fetched by the order serial number passed in the launching intent.
 * onCreate reads the serial, starts the loading view and requests the order info. The static
 * showOrder then stores the order, stops loading and fills the status block, address block, shop
 * header, total price, and the food, fee and discount rows. The stored order is shared state read
 * by the click handlers, the refund dialog and the payment callbacks. Payment runs through
 * PayTask: startPayment creates and starts it, onPayConfirmed calls pay on it, and the three
 * result callbacks show a dialog and may post change notifications.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.PartClickableTextView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ApiClient;
import unnamed.ApiParams;
import com.welbetia.store.R;
import unnamed.ChoiceDialog;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.AlertDialogBuilder;
import unnamed.ElemeDiscount;
import unnamed.ElemeOrder;
import unnamed.ElemeOrderAddressHolder;
import unnamed.ElemeOrderItem;
import unnamed.ElemeOrderResponse;
import unnamed.ElemeOrderStatusHolder;
import com.welbetia.store.utility.NotificationCenter;
import unnamed.OrderActionHost;
import unnamed.OrderInfoCallback;
import unnamed.OrderStatusActionListener;
import unnamed.PayResultCancelListener;
import unnamed.PayResultSuccessListener;
import unnamed.PayResultCancelListener;
import unnamed.PayResultSuccessListener;
import unnamed.PayTask;
import unnamed.PhoneChoiceListener;
import unnamed.ApiRequest;
import com.welbetia.store.utility.StringHelper;
import unnamed.ToastUtil;

public class ElemeOrderDetailActivity extends PayBaseActivity implements View.OnClickListener, OrderActionHost.OrderActionListener, PayTask.PaymentCallback {

    /**
     * Intent extra key for the order serial number that onCreate reads and loadOrder sends.
     */
    public final static String ORDER_SN = "order_sn";
    private String orderSn;
    /**
     * Set only by the static showOrder, so it stays null until the order info has been delivered.
     */
    private ElemeOrder order;
    private FrameLayout statusContainer;
    private FrameLayout addressContainer;
    private FrameLayout shopPhoneLayout;
    private FrameLayout riderPhoneLayout;
    private ImageView shopImage;
    private TextView shopNameText;
    private LinearLayout foodListLayout;
    private LinearLayout feeListLayout;
    private LinearLayout discountListLayout;
    private PartClickableTextView totalPriceText;
    private RefreshBackgroundView loadingView;

    private ElemeOrderStatusHolder orderStatusView;
    private ElemeOrderAddressHolder addressView;
    private RelativeLayout refundLayout;
    private Button actionButton;

    private DisplayImageOptions imageOptions;

    /**
     * A new instance is made on each startPayment, and onPayConfirmed calls pay on that instance,
     * so confirmation has to follow a startPayment call.
     */
    private PayTask payTask;

    // Accessor used by the confirm dialog and the status block.
    public static void startPayment(ElemeOrderDetailActivity activity) {
        activity.startPayment();
    }

    // Accessor used by the order detail callback.
    public static void showOrder(ElemeOrderDetailActivity activity, ElemeOrder order) {
        // The field is assigned before showOrder runs because every bind and text below reads the
        // order from it.
        activity.order = order;
        activity.loadingView.stopLoading();
        activity.showOrder();
    }

    /**
     * initViews runs before loading starts because loadingView is only assigned there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_order_detail);
        initViews();
        Intent intent = getIntent();
        orderSn = intent.getStringExtra(ORDER_SN);
        loadingView.startLoading();
        loadOrder();
    }

    private void initViews() {
        statusContainer = (FrameLayout) findViewById(R.id.eleme_order_detail_status_container);
        addressContainer = (FrameLayout) findViewById(R.id.eleme_order_detail_address_container);
        shopImage = (ImageView) findViewById(R.id.eleme_order_detail_shop_image);
        shopNameText = (TextView) findViewById(R.id.eleme_order_detail_shop_name);
        shopPhoneLayout = (FrameLayout) findViewById(R.id.eleme_order_detail_shop_phone);
        riderPhoneLayout = (FrameLayout) findViewById(R.id.eleme_order_detail_rider_phone);
        foodListLayout = (LinearLayout) findViewById(R.id.eleme_order_detail_food_list);
        feeListLayout = (LinearLayout) findViewById(R.id.eleme_order_detail_fee_list);
        discountListLayout = (LinearLayout) findViewById(R.id.eleme_order_detail_discount_list);
        totalPriceText = (PartClickableTextView) findViewById(R.id.eleme_order_detatil_price_part_clickableview);
        loadingView = (RefreshBackgroundView) findViewById(R.id.eleme_order_detail_loading_bg_view);
        refundLayout = (RelativeLayout) findViewById(R.id.eleme_order_detail_refund_container);
        actionButton = (Button) findViewById(R.id.eleme_order_detail_button);
        // Each holder builds its own root view, which is then attached to its container here.
        orderStatusView = new ElemeOrderStatusHolder(this, statusContainer);
        statusContainer.addView(orderStatusView.rootView);
        addressView = new ElemeOrderAddressHolder(this, addressContainer);
        addressContainer.addView(addressView.rootView);

        // The shop image falls back to default_image when loading fails or the URI is empty, and
        // is cached in memory and on disk. resetViewBeforeLoading clears the view first, so an
        // earlier image does not linger while the new one loads.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading()
                .showImageOnFail(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
                .cacheInMemory().cacheOnDisc().build();
        shopPhoneLayout.setOnClickListener(this);
        riderPhoneLayout.setOnClickListener(this);
        // Actions from the status block come back to this activity through
        // OrderStatusActionListener.
        orderStatusView.setOnActionListener(new OrderStatusActionListener(this));
        actionButton.setOnClickListener(this);
    }

    private void showOrder() {
        orderStatusView.bind(order);
        addressView.bind(order);
        ImageLoader.getInstance().displayImage(order.getRestaurantImage(), shopImage, imageOptions);
        shopNameText.setText(order.getRestaurantName());
        // The full text is the label, a space, then the formatted total. The same formatted string
        // is then marked as the clickable part, so both format calls must produce identical text.
        totalPriceText.setText(StringHelper.ls(R.string.order_total_label) + " " +
                String.format(StringHelper.ls(R.string.price_format), order.getTotalPrice()));
        totalPriceText.setClickableText(
                String.format(StringHelper.ls(R.string.price_format), order.getTotalPrice()));

        // Food rows are cleared on every call, so a reload with no foods leaves the list empty
        // rather than stale.
        foodListLayout.removeAllViews();
        if (order.getFoods() != null && order.getFoods().size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // i counts rows so the last one can hide its divider. With three foods, rows 0 and 1
            // show a divider and row 2 hides it.
            int i = 0;
            for (ElemeOrderItem item : order.getFoods()) {
                View itemView = inflater.inflate(R.layout.item_eleme_order_food, foodListLayout, false);
                TextView nameText = (TextView) itemView.findViewById(R.id.eleme_order_detail_shop_name);
                TextView priceText = (TextView) itemView.findViewById(R.id.eleme_order_detail_item_price);
                TextView countText = (TextView) itemView.findViewById(R.id.eleme_order_detail_item_count);
                TextView totalText = (TextView) itemView.findViewById(R.id.eleme_order_detatil_item_price);
                ImageView divider = (ImageView) itemView.findViewById(R.id.eleme_order_detail_item_divider);
                nameText.setText(item.getName());
                priceText.setText(String.format(StringHelper.ls(R.string.price_format), item.getPrice()));
                countText.setText(item.getQuantity() + "");
                totalText.setText(String.format(StringHelper.ls(R.string.price_format), item.getTotal()));
                if (i == order.getFoods().size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                foodListLayout.addView(itemView);
                i++;
            }
        }

        // Fee rows are cleared and rebuilt only when the order has at least one fee.
        if (order.getFees() != null && order.getFees().size() > 0) {
            feeListLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (ElemeOrderItem item : order.getFees()) {
                View itemView = inflater.inflate(R.layout.item_eleme_order_fee, feeListLayout, false);
                TextView nameText = (TextView) itemView.findViewById(R.id.eleme_order_detail_fee_item_name);
                TextView valuText = (TextView) itemView.findViewById(R.id.eleme_order_detail_fee_item_price);
                nameText.setText(item.getName());
                valuText.setText(String.format(StringHelper.ls(R.string.price_format), item.getPrice()));
                feeListLayout.addView(itemView);
            }
        }

        // Discounts reuse the fee row layout, recoloured with discount_text_color and shown as a
        // negative amount. An amount of 3.5 renders as "-￥ 3.50".
        if (order.getDiscounts() != null && order.getDiscounts().size() > 0) {
            discountListLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (ElemeDiscount item : order.getDiscounts()) {
                View itemView = inflater.inflate(R.layout.item_eleme_order_fee, discountListLayout, false);
                TextView nameText = (TextView) itemView.findViewById(R.id.eleme_order_detail_fee_item_name);
                TextView valuText = (TextView) itemView.findViewById(R.id.eleme_order_detail_fee_item_price);
                nameText.setTextColor(getResources().getColor(R.color.discount_text_color));
                valuText.setTextColor(getResources().getColor(R.color.discount_text_color));
                nameText.setText(item.getName());
                valuText.setText(String.format("-￥ %.2f", item.getAmount()));
                discountListLayout.addView(itemView);
            }
        }

        // Status -5 shows the refund area and sets the action button's text. Any other status
        // hides the refund area.
        if (order.getStatus() == -5) {
            refundLayout.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.eleme_order_button_text);
        } else {
            refundLayout.setVisibility(View.GONE);
        }
    }

    private void loadOrder() {
        // Sends a GET for the order info under request code 2040. The reply is parsed as
        // ElemeOrderResponse and handed to OrderInfoCallback, which holds this activity.
        ApiClient.request(2040, ApiRequest.build(ApiParams.orderInfo(orderSn),
                        "elemeapi/eleme/order/info", ApiRequest.GET),
                ElemeOrderResponse.class, new OrderInfoCallback(this)
        );
    }

    /**
     * Exactly one number is dialled directly, two or more open a chooser, and a null or empty
     * array shows a toast.
     */
    private void callPhone(String[] phones) {
        if (phones != null && phones.length == 1) {
            dialPhone(phones[0]);
        } else if (phones != null && phones.length > 1) {
            showPhoneChooser(phones);
        } else {
            ToastUtil.show(this, "当前餐厅不存在联系号码");
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void dialPhone(String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_DIAL);
        it.setData(uri);
        startActivity(it);
    }

    /**
     * The same array is given to both the dialog and PhoneChoiceListener.
     */
    public void showPhoneChooser(final String[] phones) {
        ChoiceDialog.show(this, R.string.select_phone_title, phones, new PhoneChoiceListener(this, phones));
    }

    /**
     * Opened by the action button. The dialog receives the order's pay info and total, and its
     * listener holds this activity.
     */
    public void showRefundDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, order.getPayInfo(), order.getTotalPrice(), false, new ConfirmDialogListener(this));
        confirmDialog.show();
    }

    /**
     * This activity is both the context and the payment callback. The total is passed to start,
     * and pay is called later from onPayConfirmed.
     */
    private void startPayment() {
        payTask = new PayTask(this, this);
        payTask.start(order.getTotalPrice());
    }

    @Override
    public void initData() {

    }

    @Override
    void onPayStatusChanged(int initiatorType) {
        // Only initiator type 0 reloads the order; any other type is ignored.
        if (initiatorType == 0) {
            loadOrder();
        }
    }

    @Override
    public void onDataReceived(Object parm) {
    }

    @Override
    public void onClick(View v) {
        // The shop and rider rows pass their phone arrays to callPhone, and the action button
        // opens the refund dialog.
        int id = v.getId();
        if (id == R.id.eleme_order_detail_shop_phone) {
            callPhone(order.getRestaurantPhones());
        } else if (id == R.id.eleme_order_detail_rider_phone) {
            callPhone(order.getRiderPhones());
        } else if (id == R.id.eleme_order_detail_button) {
            showRefundDialog();
        }
    }

    @Override
    public void onPayResult(String result, String resultStatus, String memo) {
        // result is parsed as an integer for each comparison. 9000 posts both change notifications
        // and shows success. 6001 shows resultStatus, or a default text when it is null or empty.
        // 4000 shows failure. Any other code shows resultStatus only when it is non-empty, and
        // otherwise shows nothing.
        if (Integer.valueOf(result) == 9000) {
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object) null);
            NotificationCenter.getInstance().post("kElemeOrderStatusChanged", order);
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage("支付成功")
                    .setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
        } else if (Integer.valueOf(result) == 6001) {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage(resultStatus == null || resultStatus.length() <= 0
                            ? "用户取消" : resultStatus).setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        } else if (Integer.valueOf(result) == 4000) {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage("支付失败")
                    .setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        } else if (resultStatus != null && resultStatus.length() > 0) {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage(resultStatus)
                    .setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }
    }

    @Override
    public void onPayConfirmed() {
        // Sends the order id, serial, total, the first food's name and the pay description,
        // together with fixed constants. Reading foods at index 0 requires the order to hold at
        // least one food item.
        payTask.pay(order.getOrderId(),
                1,
                6,
                order.getOrderSn(),
                order.getTotalPrice(),
                order.getFoods().get(0).getName(),
                order.getPayDescription(),
                1,
                "");
    }

    @Override
    public void onPaymentComplete(String orderId, String thirdPartyTradeNumber, long paymentAmount, int customAttribute) {
        // Only PayTask.SUCCESS_CODE counts as success. This path posts the order-status notice
        // before the pay-status one, the reverse of the order used in onPayResult and
        // onPayFinished.
        if (customAttribute == PayTask.SUCCESS_CODE) {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage("支付成功")
                    .setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
            NotificationCenter.getInstance().post("kElemeOrderStatusChanged", order);
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object) null);
        } else {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage("支付失败")
                    .setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }
    }

    @Override
    void onPayFinished(int resultCode, String resultContent) {
        // -1 is the value of Activity.RESULT_OK and takes the success path. Any other code shows
        // resultContent as the dialog message.
        if (resultCode == -1) {
            NotificationCenter.getInstance().post("kPayStatusChanged", (Object) null);
            NotificationCenter.getInstance().post("kElemeOrderStatusChanged", order);
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage("支付成功")
                    .setConfirmText("确定").setListener(new PayResultSuccessListener(this)).show();
        } else {
            AlertDialogBuilder.create(this).setTitle("支付结果")
                    .setMessage(resultContent)
                    .setConfirmText("确定").setListener(new PayResultCancelListener(this)).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
