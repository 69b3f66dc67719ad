/*
 * Shows an order-confirmation screen for a cart passed in the intent, lets the user choose a
 * contact, delivery time and remark, and submits the order to the server. onCreate reads the cart
 * and builds the delivery-time options. initViews then wires the clicks and gets a contact: a
 * logged-in user's address is loaded from the server, while a logged-out user's contact is
 * restored from JSON in preferences. refreshViews then draws everything. Server responses and
 * refresh/verification events go to separate listener and callback classes, which use the static
 * accessors below to read and update this activity's state. The submit button stays disabled while
 * there is no contact, and submitting while logged out first opens a phone verification dialog.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.view.custom.CustomPickerWindow;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.libview.CustomPicker;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import unnamed.SessionManager;
import com.welbetia.store.utility.StringHelper;
import unnamed.LocationHelper;
import unnamed.PayTask;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.ElemeCartInfo;
import unnamed.ElemeDiscount;
import unnamed.ElemeOrderItem;
import unnamed.ElemeContact;
import unnamed.AddressResponse;
import unnamed.OrderResult;
import unnamed.CreateOrderResponse;
import unnamed.ConfirmOrderRefreshListener;
import unnamed.ConfirmOrderVerifyListener;
import unnamed.ConfirmOrderAddressCallback;
import unnamed.ConfirmOrderCreateCallback;

public class ElemeConfirmOrderActivity extends BaseActivity implements View.OnClickListener, CustomPicker.OnSelectListener {
    /**
     * Intent key for the serialized ElemeCartInfo; onCreate casts and dereferences it straight
     * away, so callers must supply it.
     */
    public static String CART_INFO_EXTRA = "cart_info";
    /**
     * Intent key for the restaurant id; -1 is stored when the extra is absent.
     */
    public static String RESTAURANT_ID_EXTRA = "restaurant_id";

    private static final int REQUEST_REMARK = 1;
    private static final int REQUEST_INVOICE = 2;
    private static final int REQUEST_CONTACT = 3;

    /**
     * Current delivery contact; null means none is chosen yet, which shows the add-contact hint
     * and keeps submit disabled.
     */
    private ElemeContact contact;
    private String remark;
    private String invoice;
    private ElemeCartInfo cartInfo;
    private int restaurantId;
    /**
     * Delivery time sent by createOrder; an empty string when the default placeholder option is
     * the one chosen.
     */
    private String selectedDeliveryTime;
    /**
     * Picker options; the placeholder is added only when the cart has no delivery times, so the
     * list is never empty when refreshViews reads index 0.
     */
    private List<String> deliveryTimeOptions = new ArrayList<>();

    private PayTask pendingRequest;

    private ImageView contactArrowIcon;
    private TextView contactNameView;
    private TextView contactPhoneView;
    private TextView addressView;
    private TextView deliveryTimeView;

    private TextView remarkView;

    private RelativeLayout deliveryTimeLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout contactLayout;
    private LinearLayout cartItemsContainer;
    private LinearLayout discountsContainer;
    private LinearLayout extraFeesContainer;

    private RefreshBackgroundView refreshView;
    private Button submitButton;
    private TextView deliveryFeeView;
    private TextView totalPriceView;
    private TextView totalCountView;

    private PhoneVertificationDialog verificationDialog;
    /**
     * Held between callbacks through setPendingOrder and getPendingOrder; nothing in this class
     * reads it directly.
     */
    private OrderResult pendingOrder;

    // Accessors used by the request, refresh and verification callbacks.
    public static ElemeContact setContact(ElemeConfirmOrderActivity activity, ElemeContact contact) {
        activity.contact = contact;
        return contact;
    }

    public static OrderResult setPendingOrder(ElemeConfirmOrderActivity activity, OrderResult order) {
        activity.pendingOrder = order;
        return order;
    }

    public static void loadAddress(ElemeConfirmOrderActivity activity) {
        activity.loadAddress();
    }

    public static PhoneVertificationDialog getVerificationDialog(ElemeConfirmOrderActivity activity) {
        return activity.verificationDialog;
    }

    public static RefreshBackgroundView getRefreshView(ElemeConfirmOrderActivity activity) {
        return activity.refreshView;
    }

    public static ElemeContact getContact(ElemeConfirmOrderActivity activity) {
        return activity.contact;
    }

    public static void refreshViews(ElemeConfirmOrderActivity activity) {
        activity.refreshViews();
    }

    public static OrderResult getPendingOrder(ElemeConfirmOrderActivity activity) {
        return activity.pendingOrder;
    }

    public static int getRestaurantId(ElemeConfirmOrderActivity activity) {
        return activity.restaurantId;
    }

    public static ElemeCartInfo getCartInfo(ElemeConfirmOrderActivity activity) {
        return activity.cartInfo;
    }

    public static void createOrder(ElemeConfirmOrderActivity activity) {
        activity.createOrder();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_confirm_order);

        cartInfo = (ElemeCartInfo) getIntent().getSerializableExtra(CART_INFO_EXTRA);
        restaurantId = getIntent().getIntExtra(RESTAURANT_ID_EXTRA, -1);

        // Null or empty server times give a single placeholder option, which keeps
        // deliveryTimeOptions.get(0) valid.
        if (cartInfo.getDeliveryTimes() == null || cartInfo.getDeliveryTimes().length == 0) {
            deliveryTimeOptions.add(StringHelper.ls(R.string.default_delivery_time));
        }

        // Server times are appended in order, e.g. {"12:30","13:00"} gives options
        // ["12:30","13:00"] with no placeholder.
        if (cartInfo.getDeliveryTimes() != null) {
            for (String deliveryTime : cartInfo.getDeliveryTimes()) {
                deliveryTimeOptions.add(deliveryTime);
            }
        }

        initViews();

    }

    private void initViews() {
        contactNameView = (TextView) findViewById(R.id.tv_name);
        contactPhoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        contactArrowIcon = (ImageView) findViewById(R.id.iv_contact_arrow);
        deliveryTimeView = (TextView) findViewById(R.id.tv_delivery_time);
        remarkView = (TextView) findViewById(R.id.tv_remark);

        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.rl_delivery_time);
        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_contact);
        deliveryFeeView = (TextView) findViewById(R.id.tv_delivery_fee);
        totalCountView = (TextView) findViewById(R.id.tv_total_count);
        discountsContainer = (LinearLayout) findViewById(R.id.ll_discounts);
        cartItemsContainer = (LinearLayout) findViewById(R.id.ll_cart_items);
        extraFeesContainer = (LinearLayout) findViewById(R.id.ll_extra_fees);
        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_view);

        submitButton = (Button) findViewById(R.id.btn_submit);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);

        deliveryTimeLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        contactArrowIcon.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        refreshView.setiRefreshListener(new ConfirmOrderRefreshListener(this));

        // Logged-in users get a loading overlay while their address is requested; logged-out users
        // fall back to the contact ElemeContactActivity last saved as JSON under
        // PREFS_KEY_CONTACT, if one exists.
        if (SessionManager.getInstance().isLoggedIn()) {
            refreshView.startLoading();

            loadAddress();
        } else {
            if (!AppDelegate.getInstance().preferences.getString(ElemeContactActivity.PREFS_KEY_CONTACT, "").equals("")) {
                contact = new Gson().fromJson(AppDelegate.getInstance().preferences.getString(ElemeContactActivity.PREFS_KEY_CONTACT, ""), ElemeContact.class);
            }
        }
        // Draws the screen at once; for a logged-in user the address request may still be running,
        // so contact can be null and the hint shows until a contact is set and the views are
        // refreshed.
        refreshViews();
    }

    /**
     * Rebuilds the screen from cartInfo and contact. Each container is cleared before it is
     * refilled, so repeated calls add no duplicate rows. A null or empty list skips its section
     * entirely, including the clear.
     */
    private void refreshViews() {

        updateContactViews();

        totalPriceView.setText(String.format("￥ %.2f", cartInfo.getTotalPrice()));
        deliveryFeeView.setText(String.format(StringHelper.ls(R.string.delivery_fee_format), cartInfo.getDeliveryFee()));
        // Every refresh resets the shown time to the first option, replacing any earlier picker
        // choice.
        deliveryTimeView.setText(deliveryTimeOptions.get(0));
        // The placeholder maps to an empty string, so createOrder then sends no explicit delivery
        // time.
        selectedDeliveryTime = deliveryTimeOptions.get(0).equals(StringHelper.ls(R.string.default_delivery_time)) ? "" : deliveryTimeOptions.get(0);

        int totalCount = 0;

        if (cartInfo.getItems() != null && cartInfo.getItems().size() > 0) {

            cartItemsContainer.removeAllViews();

            View itemView = null;
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView name = null;
            TextView quantity = null;
            TextView price = null;
            TextView originalPrice = null;
            ImageView divider = null;
            int index = 0;
            for (ElemeOrderItem cartItem : cartInfo.getItems()) {

                itemView = factory.inflate(R.layout.item_order_cart, cartItemsContainer, false);

                name = (TextView) itemView.findViewById(R.id.tv_name);
                quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
                price = (TextView) itemView.findViewById(R.id.tv_price);
                originalPrice = (TextView) itemView.findViewById(R.id.tv_unit_price);
                divider = (ImageView) itemView.findViewById(R.id.iv_divider);

                name.setText(cartItem.getName());
                // The row total is unit price times quantity: 12.5 × 2 shows "￥ 25.00" here and "￥
                // 12.50" in the unit-price view.
                price.setText(String.format("￥ %.2f", cartItem.getPrice() * cartItem.getQuantity()));
                originalPrice.setText(String.format("￥ %.2f", cartItem.getPrice()));
                quantity.setText(cartItem.getQuantity() + "");

                // Only the last row hides its divider.
                divider.setVisibility(index == cartInfo.getItems().size() - 1 ? View.GONE : View.VISIBLE);

                cartItemsContainer.addView(itemView);

                // Quantities are summed, not rows: items with quantities 2 and 3 give a total
                // count of 5, and a cart without items gives 0.
                totalCount += cartItem.getQuantity();
                index++;
            }
        }

        if (cartInfo.getExtraFees() != null && cartInfo.getExtraFees().size() > 0) {

            extraFeesContainer.removeAllViews();

            View itemView = null;
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView name = null;
            TextView fee = null;

            for (ElemeOrderItem extraFee : cartInfo.getExtraFees()) {
                itemView = factory.inflate(R.layout.item_order_fee, extraFeesContainer, false);

                name = (TextView) itemView.findViewById(R.id.tv_fee_name);
                fee = (TextView) itemView.findViewById(R.id.tv_fee_value);

                name.setText(extraFee.getName());
                fee.setText(String.format("￥ %.2f", extraFee.getPrice()));

                extraFeesContainer.addView(itemView);
            }
        }

        if (cartInfo.getDiscounts() != null && cartInfo.getDiscounts().size() > 0) {

            discountsContainer.removeAllViews();

            View itemView = null;
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView name = null;
            TextView fee = null;

            for (ElemeDiscount discount : cartInfo.getDiscounts()) {
                itemView = factory.inflate(R.layout.item_order_fee, extraFeesContainer, false);

                name = (TextView) itemView.findViewById(R.id.tv_fee_name);
                fee = (TextView) itemView.findViewById(R.id.tv_fee_value);

                name.setTextColor(getResources().getColor(R.color.discount_text));
                fee.setTextColor(getResources().getColor(R.color.discount_text));

                name.setText(discount.getName());
                // Discounts are shown as negatives; an amount of 3 shows "-￥ 3.00".
                fee.setText(String.format("-￥ %.2f", discount.getAmount()));

                discountsContainer.addView(itemView);
            }
        }

        totalCountView.setText(String.format(StringHelper.ls(R.string.total_count_format), totalCount));

    }

    /**
     * Shows the contact's name, phone and region-prefixed address, or, when contact is null, a
     * hint plus the region name alone. The layout is visible in both cases so it can still be
     * tapped to add a contact. The method ends by syncing the submit button with contact.
     */
    private void updateContactViews() {
        if (contact != null) {

            contactLayout.setVisibility(View.VISIBLE);

            contactNameView.setTextColor(getResources().getColor(R.color.contact_text));
            contactNameView.setText(contact.getName() != null ? contact.getName() : "");
            contactPhoneView.setText(contact.getPhone() != null ? contact.getPhone() : "");

            // The region name is prefixed with two spaces, e.g. region "Downtown" and address "5
            // Main St" show "Downtown  5 Main St".
            String regionName = SessionManager.getUserInfo().getRegion().getName();

            addressView.setText(regionName + "  " + contact.getAddress());

        } else {
            contactLayout.setVisibility(View.VISIBLE);

            contactNameView.setTextColor(getResources().getColor(R.color.hint_text));
            contactNameView.setText(R.string.add_contact_hint);

            addressView.setText(SessionManager.getUserInfo().getRegion().getName());
        }

        updateSubmitButton();
    }

    @Override
    public void onClick(View view) {
        // Submit is enabled only while contact is non-null. A logged-in user goes straight to
        // order creation. Otherwise a verification dialog is built for the contact's phone, a code
        // is sent, and ConfirmOrderVerifyListener handles what follows.
        int id = view.getId();
        if (id == R.id.btn_submit) {

            if (SessionManager.getInstance().isLoggedIn()) {
                submitOrder();
            } else {
                verificationDialog = PhoneVertificationDialog.newInstance(this, contact.getPhone(), new ConfirmOrderVerifyListener(this));
                verificationDialog.sendVertifyCode(contact.getPhone());
            }
        } else if(id == R.id.rl_delivery_time){
            // The picker shows the same options list, and the choice comes back through
            // onValueSelected.
            CustomPickerWindow.show(this, this, deliveryTimeOptions, false);
        }else if(id == R.id.rl_remark) {
            // The current remark is passed so the editor can prefill it; the edited text returns
            // in onActivityResult under REQUEST_REMARK.
            startActivityForResult(new Intent(this, ElemeRemarkOrInvoiceActivity.class)
                    .putExtra("type", "remark").putExtra("remark", remark), REQUEST_REMARK);
        }else if(id == R.id.iv_contact_arrow || id == R.id.rl_contact){
            // The current contact is passed, possibly null; the edited one returns under
            // REQUEST_CONTACT.
            startActivityForResult(new Intent(this, ElemeContactActivity.class)
                    .putExtra(ElemeContactActivity.EXTRA_CONTACT, contact)
                , REQUEST_CONTACT);
        }
    }

    public void submitOrder() {
        createOrder();
    }

    /**
     * Requests the saved address for the user's region with a GET; the response is parsed into
     * AddressResponse and handed to ConfirmOrderAddressCallback.
     */
    private void loadAddress() {
        ApiClient.send(
                2017,
                ApiRequest.create(
                        ApiParams.getAddress(SessionManager.getUserInfo().getRegion().getId()),
                        "elemeapi/eleme/address",
                        ApiRequest.GET
                ),
                AddressResponse.class,
                new ConfirmOrderAddressCallback(this));
    }

    /**
     * Shows a loading dialog, then POSTs contact name, phone, region-prefixed address, cart
     * content, total, location, remark, invoice and delivery time. The address here uses one space
     * after the region, where the display uses two. The response goes to
     * ConfirmOrderCreateCallback, and contact must be non-null before this is called.
     */
    private void createOrder() {
        showLoadingDialog(R.string.loading);
        // Coordinates stay at 0,0 when no last location is known.
        double lat = 0;
        double lng = 0;
        if (LocationHelper.getInstance().getLastLocation() != null) {
            lat = LocationHelper.getInstance().getLastLocation().getLatitude();
            lng = LocationHelper.getInstance().getLastLocation().getLongitude();
        }

        ApiClient.send(
                2018,
                ApiRequest.create(
                        ApiParams.createOrder(
                                contact.getName(),
                                contact.getPhone(),
                                SessionManager.getUserInfo().getRegion().getName() + " " + contact.getAddress(),
                                cartInfo.getCartContent(),
                                cartInfo.getTotalPrice(),
                                lat,
                                lng,
                                remark,
                                invoice,
                                selectedDeliveryTime
                        ),
                        "elemeapi/eleme/order/create",
                        ApiRequest.POST
                ),
                CreateOrderResponse.class,
                new ConfirmOrderCreateCallback(this)
        );
    }

    @Override
    public void handleEvent(Object entity) {

    }

    @Override
    public void onValueSelected(String o, boolean isSelected) {
        // Only selected values are applied; the placeholder again maps to an empty
        // selectedDeliveryTime.
        if (isSelected) {
            deliveryTimeView.setText(o);
            selectedDeliveryTime = StringHelper.ls(R.string.default_delivery_time).equals(o) ? "" : o;
        }
    }

    @Override
    public void onIndexSelected(int index, boolean isSelected) {

    }

    private void updateSubmitButton() {
        submitButton.setEnabled(contact != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied whenever data is present, whatever the resultCode;
        // ElemeContactActivity returns its contact with code 200.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_REMARK:
                    remark = data.getStringExtra("remark");
                    // An empty remark brings back the hint text and colour.
                    if("".equals(remark)){
                        remarkView.setTextColor(getResources().getColor(R.color.hint_text));
                        remarkView.setText(R.string.remark_hint);
                    } else{
                        remarkView.setTextColor(getResources().getColor(R.color.remark_text));
                        remarkView.setText(remark);
                    }

                    break;
                case REQUEST_CONTACT:
                    // Only the contact section and the submit button are redrawn; the cart rows
                    // are left as they are.
                    contact = (ElemeContact) data.getSerializableExtra(ElemeContactActivity.EXTRA_CONTACT);
                    updateContactViews();
                    break;
            }
        }
    }
}
