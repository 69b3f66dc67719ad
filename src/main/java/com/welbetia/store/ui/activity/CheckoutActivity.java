/*
 * Runs the checkout form. It binds the address, delivery, date, time, phone, coupon and remark
 * views, shows totals from the cart summary, and posts a CheckoutInitRunnable 200 ms after
 * creation. Site addresses and delivery modes are held in two lists that outside callbacks reach
 * through the static helpers. Those helpers also let the listener and callback classes call the
 * private methods. Choosing a delivery mode must come before choosing a date, because
 * onGroupChecked only handles the date group once selectedDelivery is set. The history-address and
 * coupon pickers return through onActivityResult under request codes 101 and 102, and submitOrder
 * reads the selections and fields to post the order.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.request.CouponValidateRequest;
import com.welbetia.store.model.request.MyAddressListRequest;
import com.welbetia.store.model.request.SiteDeliveryRequest;
import com.welbetia.store.model.site.SiteAddress;
import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.utility.libview.AutoResizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddressAreaClickListener;
import unnamed.ApiClient;
import unnamed.CartSummary;
import unnamed.CheckoutInitRunnable;
import unnamed.CouponValidateCallback;
import unnamed.AlertDialogBuilder;
import unnamed.DeliveryCheckedListener;
import unnamed.DeliveryMode;
import unnamed.ExpectTimeClickListener;
import unnamed.LoadingDialog;
import unnamed.MessageDialogListener;
import unnamed.NewOrderCallback;
import unnamed.NewOrderClickListener;
import unnamed.NewOrderListener;
import unnamed.NewOrderRequest;
import unnamed.OrderResult;
import unnamed.SelectAddressClickListener;
import unnamed.SelectCouponClickListener;
import unnamed.SiteAddressesCallback;
import unnamed.SiteAddressesRequest;
import unnamed.SiteDeliveryCallback;
import unnamed.SiteManager;
import unnamed.SubAddressClickListener;
import unnamed.UseCouponClickListener;
import unnamed.UserAddressCallback;
import unnamed.SessionManager;

/**
 * 提交订单界面
 *
 */
public class CheckoutActivity extends BaseActivity {

    /**
     * Main address; submitOrder sends its text as address1 and fillAddress matches it against the
     * site addresses.
     */
    private AutoResizeTextView address1Text;
    /**
     * Sub-address display, visible when the selected site address has a sub-address list;
     * submitOrder reads it unless address2Edit is visible.
     */
    private AutoResizeTextView address2Text;
    /**
     * Free-text sub-address, visible when the selected site address has no sub-address list; its
     * visibility decides which of the two views submitOrder reads.
     */
    private EditText address2Edit;
    /**
     * Shows a time-slot name; submitOrder finds the slot id by matching this text against
     * selectedDate's slots.
     */
    private AutoResizeTextView expectTimeText;
    private RadioGroup deliveryGroup;
    private RadioGroup expectDateGroup;
    private RadioGroup payTypeGroup;
    /**
     * Only two delivery buttons exist, so refreshDeliveryOptions uses at most the first two
     * delivery modes.
     */
    private RadioButton delivery1Button;
    private RadioButton delivery2Button;
    /**
     * Three date buttons exist, so at most three dates of a delivery mode can be shown.
     */
    private RadioButton expectDate1Button;
    private RadioButton expectDate2Button;
    private RadioButton expectDate3Button;
    /**
     * Disabled by validateCoupon together with couponEdit; getUseCouponButton exposes it outside
     * the class.
     */
    private Button useCouponButton;
    private Button selectCouponButton;
    private Button selectAddressButton;

    private EditText phoneEdit;
    /**
     * Its text is sent as the coupon code with the order whether or not validation succeeded.
     */
    private EditText couponEdit;
    private EditText remarkEdit;
    private TextView totalAmountText;
    private TextView deliveryFeeText;
    private TextView couponDiscountText;
    private TextView couponDiscountTitle;
    private View deliveryLayout;
    private View expectDateLayout;
    private View expectTimeLayout;
    private View payTypeLayout;

    /**
     * getAddresses returns this same list object, so entries added through it are what
     * updateAddressViews and fillAddress search by address1.
     */
    private List<SiteAddress> addresses = new ArrayList<SiteAddress>();
    /**
     * Shared the same way through getDeliveryOptions; refreshDeliveryOptions must be called after
     * it changes.
     */
    private List<DeliveryMode> deliveryOptions = new ArrayList<DeliveryMode>();

    // state
    private SiteAddress selectedAddress;
    /**
     * Assigned only in onGroupChecked and never reset to null, so it keeps the last delivery mode
     * picked.
     */
    private DeliveryMode selectedDelivery;
    /**
     * Assigned only in applyDate.
     */
    private DeliveryMode.DateOption selectedDate;
    /**
     * Set only through setCoupon; while non-null, updateTotals shows and subtracts a discount.
     */
    private Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        address1Text = (AutoResizeTextView) findViewById(R.id.address1_text);
        address1Text.setOnClickListener(new AddressAreaClickListener(this));
        address2Text = (AutoResizeTextView) findViewById(R.id.address2_text);
        address2Text.setOnClickListener(new SubAddressClickListener(this));
        address2Edit = (EditText) findViewById(R.id.address2_edit_text);
        expectTimeText = (AutoResizeTextView) findViewById(R.id.expect_time_text);
        expectTimeText.setOnClickListener(new ExpectTimeClickListener(this));
        deliveryGroup = (RadioGroup) findViewById(R.id.delivery_button_group);
        deliveryGroup.setOnCheckedChangeListener(new DeliveryCheckedListener(this));
        expectDateGroup = (RadioGroup) findViewById(R.id.expect_date_button_group);
        expectDateGroup.setOnCheckedChangeListener(new DeliveryCheckedListener(this));
        payTypeGroup = (RadioGroup) findViewById(R.id.pay_type_button_group);

        payTypeGroup.setEnabled(false);


        delivery1Button = (RadioButton) findViewById(R.id.delivery1_button);
        delivery2Button = (RadioButton) findViewById(R.id.delivery2_button);
        expectDate1Button = (RadioButton) findViewById(R.id.expect_date1_button);
        expectDate2Button = (RadioButton) findViewById(R.id.expect_date2_button);
        expectDate3Button = (RadioButton) findViewById(R.id.expect_date3_button);
        useCouponButton = (Button) findViewById(R.id.btn_use_coupon);
        useCouponButton.setOnClickListener(new UseCouponClickListener(this));
        selectCouponButton = (Button) findViewById(R.id.btn_select_coupon);
        selectCouponButton.setOnClickListener(new SelectCouponClickListener(this));

        selectAddressButton = (Button) findViewById(R.id.btn_select_address);
        selectAddressButton.setOnClickListener(new SelectAddressClickListener(this));

        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        couponEdit = (EditText) findViewById(R.id.coupon_edit_text);
        remarkEdit = (EditText) findViewById(R.id.remark_edit_text);
        totalAmountText = (TextView) findViewById(R.id.total_amount_text);
        deliveryFeeText = (TextView) findViewById(R.id.delivery_fee_text);
        couponDiscountText = (TextView) findViewById(R.id.coupon_discount_text);
        couponDiscountTitle = (TextView) findViewById(R.id.coupon_discount_title);

        deliveryLayout = findViewById(R.id.delivery_layout);
        expectDateLayout = findViewById(R.id.expect_date_layout);
        expectTimeLayout = findViewById(R.id.expect_time_layout);
        payTypeLayout = findViewById(R.id.pay_type_layout);
        // The pay type section is always shown on this screen.
        payTypeLayout.setVisibility(View.VISIBLE);

        Button submitButton = (Button) findViewById(R.id.btn_new_order);
        submitButton.setOnClickListener(new NewOrderClickListener(this));
        // No coupon exists yet, so this shows goods plus delivery fee with the discount row
        // hidden.
        updateTotals();
        // deliveryOptions is still empty here, so this hides the delivery, date and time sections
        // until options are loaded.
        refreshDeliveryOptions();
        // The Handler is created on the UI thread, so the runnable runs on that thread after 200
        // ms.
        new Handler().postDelayed(new CheckoutInitRunnable(this), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // 101 is the request code used by openHistoryAddresses; 102 is used by openCouponList.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                UserAddress historyAddress = (UserAddress)result.getSerializableExtra("result");
                // fillAddress fills address, sub-address and phone from the chosen entry.
                fillAddress(historyAddress);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Coupon selectedCoupon = (Coupon)result.getSerializableExtra("result");
                if (selectedCoupon != null) {
                    couponEdit.setText(selectedCoupon.code);
                }
                // Runs even when no coupon came back, validating whatever text is already in
                // couponEdit.
                validateCoupon();
            }
        }
    }

    @Override
    public final void onReload() {}

    @Override
    public final void onDataReceived(Object data) {}

    private void updateTotals() {
        // With no summary, each amount below falls back to 0.
        CartSummary dinputEntitty = CartManager.getInstance().getSummary();
        if (coupon != null) {
            couponDiscountText.setVisibility(View.VISIBLE);
            couponDiscountTitle.setVisibility(View.VISIBLE);
            deliveryFeeText.setText(String.format("¥:%.2f", (dinputEntitty != null) ? dinputEntitty.deliveryFee : 0));
            // The shown discount comes from getDisplayDiscount, while the total subtracts the
            // discount field.
            couponDiscountText.setText(String.format("-¥%.2f", coupon.getDisplayDiscount()));
            // The total is clamped at zero: goods 20.00, fee 2.00 and discount 25 give max(-3, 0),
            // shown as ￥0.00.
            totalAmountText.setText(String.format("￥%.2f", Math.max((dinputEntitty != null) ? dinputEntitty.goodsAmount + dinputEntitty.deliveryFee
                        - coupon.discount : 0, 0f)));
        } else {
            // The discount text and title are hidden and the text reset, so a coupon removed later
            // leaves no stale amount.
            couponDiscountText.setText("-¥0");
            couponDiscountText.setVisibility(View.GONE);
            couponDiscountTitle.setVisibility(View.GONE);
            deliveryFeeText.setText(String.format("¥:%.2f", (dinputEntitty != null) ? dinputEntitty.deliveryFee : 0));
            totalAmountText.setText(String.format("￥%.2f", (dinputEntitty != null) ? dinputEntitty.goodsAmount + dinputEntitty.deliveryFee : 0));
        }
    }

    /**
     * 更新地址显示区域的显示
     * @param selectedAddress
     */
    private void updateAddressViews(String selectedAddress, AutoResizeTextView addressText) {
        // Acts only when given address1Text; any other view leaves state unchanged. The string
        // parameter shadows the field, hence the this. prefix.
        if (addressText == address1Text) {
            // Cleared first, so text that matches no site address leaves selectedAddress null.
            this.selectedAddress = null;
            for (SiteAddress address : addresses) {
                if (address.address1.equals(selectedAddress)) {
                    this.selectedAddress = address;
                    break;
                }
            }

            if (this.selectedAddress != null) {
                // A site address with sub-addresses uses the picker text; one without uses the
                // edit field. The edit is blanked in both cases.
                if (this.selectedAddress.address2List.size() > 0) {
                    address2Text.setVisibility(View.VISIBLE);
                    address2Edit.setText("");
                    address2Edit.setVisibility(View.INVISIBLE);
                } else {
                    address2Text.setVisibility(View.INVISIBLE);
                    address2Edit.setText("");
                    address2Edit.setVisibility(View.VISIBLE);
                }
            } else {
                // With no match both sub-address views are hidden, and submitOrder then falls back
                // to address2Text's text.
                address2Text.setVisibility(View.INVISIBLE);
                address2Edit.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onGroupChecked(RadioGroup aGroup, int rbuttonID) {
        boolean ruleApplied = false;
        if (aGroup == deliveryGroup) {
            Object tag = aGroup.findViewById(rbuttonID).getTag();
            // Delivery buttons get their DeliveryMode tag in refreshDeliveryOptions.
            if (tag != null && tag instanceof DeliveryMode) {
                DeliveryMode delivery = (DeliveryMode) tag;
                selectedDelivery = delivery;
                if (delivery.dates.size() > 0) {
                    expectDateLayout.setVisibility(View.VISIBLE);
                    List<RadioButton> buttons = new ArrayList<RadioButton>();
                    buttons.add(expectDate1Button);
                    buttons.add(expectDate2Button);
                    buttons.add(expectDate3Button);
                    // For example, two dates show buttons 1 and 2 and hide button 3. INVISIBLE
                    // keeps the button's space in the layout.
                    for (int index = 0; index < 3; index++) {
                        RadioButton button = buttons.get(index);
                        if (delivery.dates.size() > index) {
                            button.setVisibility(View.VISIBLE);
                            DeliveryMode.DateOption date = delivery.dates.get(index);
                            button.setTag(date);
                            button.setText(date.name);
                        } else {
                            button.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The first date is checked in the date group and applied directly.
                    expectDate1Button.setChecked(true);
                    applyDate(delivery.dates.get(0));
                } else {
                    expectDateLayout.setVisibility(View.GONE);
                    expectTimeLayout.setVisibility(View.GONE);
                }
                // Set for any tagged delivery mode, including one with no dates.
                ruleApplied = true;
            }
            // A delivery button without a DeliveryMode tag hides the date and time sections.
            if (!ruleApplied) {
                expectDateLayout.setVisibility(View.GONE);
                expectTimeLayout.setVisibility(View.GONE);
            }
        } else if (aGroup == expectDateGroup) {
            // Date changes are ignored until a delivery mode has been selected.
            if (selectedDelivery != null) {
                Object tag = aGroup.findViewById(rbuttonID).getTag();
                // Date buttons get their DateOption tag in the delivery branch above.
                if (tag != null && tag instanceof DeliveryMode.DateOption) {
                    DeliveryMode.DateOption date = (DeliveryMode.DateOption) tag;
                    applyDate(date);
                    ruleApplied = true;
                }
                if (!ruleApplied) {
                    expectDateLayout.setVisibility(View.GONE);
                    expectTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void applyDate(DeliveryMode.DateOption date) {
        selectedDate = date;
        expectTimeLayout.setVisibility(View.VISIBLE);
        // With no slots the time text keeps its previous value; submitOrder then finds no match in
        // the empty list and sends time id 0.
        if (date.timeSlots.size() > 0) {
            expectTimeText.setText(date.timeSlots.get(0).name);
        }
    }

    private void refreshDeliveryOptions() {
        // No options hides every delivery-related section; selectedDelivery keeps any earlier
        // value.
        if (deliveryOptions.size() == 0) {
            deliveryLayout.setVisibility(View.GONE);
            expectDateLayout.setVisibility(View.GONE);
            expectTimeLayout.setVisibility(View.GONE);
        } else if (deliveryOptions.size() == 1) {
            // A single option is not offered as a choice, but it is still selected so its dates
            // appear.
            deliveryLayout.setVisibility(View.GONE);
            DeliveryMode delivery1 = deliveryOptions.get(0);
            delivery1Button.setTag(delivery1);
            delivery1Button.setText(delivery1.name);
            delivery1Button.setChecked(true);
            // onGroupChecked is called directly, so the selection and date buttons are set up
            // without depending on the group's listener.
            onGroupChecked(deliveryGroup, delivery1Button.getId());
        } else {
            // With more than two options, only the first two are shown.
            deliveryLayout.setVisibility(View.VISIBLE);
            DeliveryMode delivery1 = deliveryOptions.get(0);
            DeliveryMode delivery2 = deliveryOptions.get(1);
            delivery1Button.setTag(delivery1);
            delivery1Button.setText(delivery1.name);
            delivery2Button.setTag(delivery2);
            delivery2Button.setText(delivery2.name);
            delivery1Button.setChecked(true);

            onGroupChecked(deliveryGroup, delivery1Button.getId());
        }
    }

    private void showMessage(String title, String message) {
        // A one-button alert with the given title and message; its confirm listener is a
        // MessageDialogListener bound to this activity.
        AlertDialogBuilder dialog = AlertDialogBuilder.create(this);
        dialog.mode = 100;
        AlertDialogBuilder builder = dialog.setTitleText(title).setMessageText(message).setConfirmText("确定");
        builder.confirmListener = new MessageDialogListener(this);
        builder.show();
    }

    private void validateCoupon() {
        // The field and button stay disabled after this method returns; nothing in this class
        // re-enables them.
        couponEdit.setEnabled(false);
        useCouponButton.setEnabled(false);
        LoadingDialog.showLoading(this, StringHelper.ls(R.string.app_validation_loading), true);
        String code = couponEdit.getText().toString();
        new CouponValidateRequest().validate(SessionManager.getInstance().token, code, new CouponValidateCallback(this));
    }

    /**
     * 填充地址信息
     * @param historyAddress
     */
    public final void fillAddress(UserAddress historyAddress) {
        // The text is set before matching so the main address shows even when no site address
        // matches it.
        address1Text.setText(historyAddress.address1);
        if (addresses.size() > 0) {
            for (int index = 0; index < addresses.size(); index++) {
                SiteAddress address = addresses.get(index);
                if (address.address1.equals(historyAddress.address1)) {
                    updateAddressViews(address.address1, address1Text);
                    break;
                }
            }
        }
        // Runs only when the loop found no match. updateAddressViews then clears selectedAddress
        // and hides both sub-address views.
        if (selectedAddress == null || !selectedAddress.address1.equals(historyAddress.address1)) {
            updateAddressViews(historyAddress.address1, address1Text);
        }
        // Set after updateAddressViews, which blanks address2Edit, so the history sub-address
        // survives in whichever view is visible.
        address2Text.setText(historyAddress.address2);
        address2Edit.setText(historyAddress.address2);
        phoneEdit.setText(historyAddress.phone);
    }

    /**
     * These static helpers give the separately defined listener and callback classes access to
     * private fields and methods.
     */
    public static List<SiteAddress> getAddresses(CheckoutActivity activity) {
        return activity.addresses;
    }

    /**
     * Only stores the coupon and returns it; refreshTotals must be called for the totals to
     * reflect it.
     */
    public static Coupon setCoupon(CheckoutActivity activity, Coupon coupon) {
        activity.coupon = coupon;
        return coupon;
    }

    public static void handleGroupChecked(CheckoutActivity activity, RadioGroup group, int checkedId) {
        activity.onGroupChecked(group, checkedId);
    }

    /**
     * Has an effect only when addressText is address1Text.
     */
    public static void handleAddressSelected(CheckoutActivity activity, String address, AutoResizeTextView addressText) {
        activity.updateAddressViews(address, addressText);
    }

    public static void showMessageDialog(CheckoutActivity activity, String title, String message) {
        activity.showMessage(title, message);
    }

    public static AutoResizeTextView getAddress1Text(CheckoutActivity activity) {
        return activity.address1Text;
    }

    public static SiteAddress getSelectedAddress(CheckoutActivity activity) {
        return activity.selectedAddress;
    }

    public static AutoResizeTextView getAddress2Text(CheckoutActivity activity) {
        return activity.address2Text;
    }

    public static DeliveryMode.DateOption getSelectedDate(CheckoutActivity activity) {
        return activity.selectedDate;
    }

    public static AutoResizeTextView getExpectTimeText(CheckoutActivity activity) {
        return activity.expectTimeText;
    }

    public static void startCouponValidation(CheckoutActivity activity) {
        activity.validateCoupon();
    }

    /**
     * 打开优惠券列表
     */
    public static void openCouponList(CheckoutActivity activity) {
        // Opens the picker only when checkLogin returns true; its result arrives in
        // onActivityResult under request code 102.
        if (activity.checkLogin()) {
            Intent intent = new Intent(activity, CouponActivity.class);
            intent.putExtra("fromPersonalCenter", false);
            intent.putExtra("scope", 1);
            activity.startActivityForResult(intent, 102);
        }
    }

    /**
     * 打开历史地址列表
     */
    public static void openHistoryAddresses(CheckoutActivity activity) {
        if (activity.checkLogin()) {
            Intent intent = new Intent(activity, HistoryAddressActivity.class);
            // browseOnly is a static flag, so it is set before launch and applies to the next
            // HistoryAddressActivity instance.
            HistoryAddressActivity.browseOnly = false;
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * 校验输入并提交订单
     */
    public static void submitOrder(CheckoutActivity activity) {
        activity.address1Text.clearFocus();
        activity.address2Text.clearFocus();
        activity.address2Edit.clearFocus();
        activity.delivery1Button.clearFocus();
        activity.delivery2Button.clearFocus();
        activity.expectDate1Button.clearFocus();
        activity.phoneEdit.clearFocus();
        activity.remarkEdit.clearFocus();
        // address2 comes from the edit field when it is visible, otherwise from the sub-address
        // text view.
        String address1 = activity.address1Text.getText().toString();
        String address2 = activity.address2Text.getText().toString();
        if (activity.address2Edit.getVisibility() == View.VISIBLE) {
            address2 = activity.address2Edit.getText().toString();
        }
        // Both addresses must be non-empty before the phone is checked; otherwise only the address
        // message is shown.
        if (address1 != null && address2 != null && address1.length() != 0 && address2.length() != 0) {
            String phone = activity.phoneEdit.getText().toString();
            if (phone != null && phone.length() != 0) {
                LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.app_loading), true);
                String remark = activity.remarkEdit.getText().toString();
                if (remark == null) {
                    remark = "";
                }
                String couponCode = activity.couponEdit.getText().toString();
                if (couponCode == null) {
                    couponCode = "";
                }
                // 查找与当前显示的时间段相同的选项
                DeliveryMode.TimeOption selectedTime = null;
                if (activity.selectedDate != null) {
                    for (DeliveryMode.TimeOption time : activity.selectedDate.timeSlots) {
                        if (time.name.equals(activity.expectTimeText.getText().toString())) {
                            selectedTime = time;
                            break;
                        }
                    }
                }
                DeliveryMode.DateOption date = activity.selectedDate;
                DeliveryMode delivery = activity.selectedDelivery;
                NewOrderRequest request = new NewOrderRequest();
                String token = SessionManager.getInstance().token;
                // Missing choices are sent as 0. With no delivery options loaded, the delivery id,
                // date timestamp and time id are all 0.
                int deliveryId = delivery == null ? 0 : delivery.id;
                long timestamp = date == null ? 0 : date.timestamp;
                int timeId = selectedTime == null ? 0 : selectedTime.id;
                request.callback = new NewOrderCallback(activity);
                // A null token skips the network call and reports a parameter error straight to
                // the callback, after the loading dialog is already shown.
                if (token != null && address1 != null && address2 != null && phone != null) {
                    request.client = ApiClient.getInstance();
                    // Posts to the order/new endpoint, expects an OrderResult, and passes the
                    // response to a NewOrderListener that wraps the request.
                    ApiClient.post("order/new", OrderResult.class,
                            ApiClient.buildOrderParams(address1, address2, phone, deliveryId, timestamp, timeId, remark, couponCode),
                            new NewOrderListener(request));
                } else {
                    request.callback.onResponse(Const.ErrorCode.kParamError, "\u53c2\u6570\u9519\u8bef", null);
                }
            } else {
                LoadingDialog.showMessage(activity, "\u8054\u7cfb\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", 1.0F);
            }
        } else {
            LoadingDialog.showMessage(activity, "\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", 1.0F);
        }
    }

    /**
     * 加载当前站点的地址和配送信息
     */
    public static void loadSiteData(CheckoutActivity activity) {
        // Loading needs a current site that is valid; otherwise a message dialog is shown and
        // nothing is requested.
        if (SiteManager.getInstance().getSiteData().getCurrentSite() != null
                && SiteManager.getInstance().getSiteData().getCurrentSite().isValid()) {
            LoadingDialog.showLoading(activity, StringHelper.ls(R.string.app_loading), true);
            SiteAddressesRequest addressesRequest = new SiteAddressesRequest();
            String token = SessionManager.getInstance().token;
            int siteId = SiteManager.getInstance().getSiteData().getCurrentSite().site_id;
            addressesRequest.callback = new SiteAddressesCallback(activity);
            // Without a token the addresses callback gets a parameter error directly and no
            // request is sent.
            if (token == null) {
                addressesRequest.callback.onResponse(Const.ErrorCode.kParamError, "\u7f3a\u5c11token", null);
            } else {
                HashMap params = new HashMap();
                params.put("token", token);
                params.put("site_id", String.valueOf(siteId));
                addressesRequest.send(Const.BASE_URL + "site/addresses", params);
            }
            // The delivery request does not depend on the addresses result and is built right
            // after it. It uses the same token and site checks.
            SiteDeliveryRequest deliveryRequest = new SiteDeliveryRequest();
            String deliveryToken = SessionManager.getInstance().token;
            int deliverySiteId = SiteManager.getInstance().getSiteData().getCurrentSite().site_id;
            deliveryRequest.callback = new SiteDeliveryCallback(activity);
            if (deliveryToken == null) {
                deliveryRequest.callback.onResponse(Const.ErrorCode.kParamError, "\u7f3a\u5c11token", null);
            } else {
                HashMap params = new HashMap();
                params.put("token", deliveryToken);
                params.put("site_id", String.valueOf(deliverySiteId));
                deliveryRequest.send(Const.BASE_URL + "site/delivery", params);
            }
        } else {
            activity.showMessage("\u5b66\u6821\u4fe1\u606f\u9519\u8bef",
                    "\u8bf7\u81f3\u9996\u9875\u91cd\u65b0\u9009\u62e9\u5b66\u6821");
        }
    }

    /**
     * 地址列表加载完成后显示第一个地址并请求用户地址
     */
    public static void onAddressesLoaded(CheckoutActivity activity) {
        // An empty list shows nothing but still requests the user's address.
        if (activity.addresses.size() > 0) {
            SiteAddress first = activity.addresses.get(0);
            activity.address1Text.setText(first.address1);
            // Applying the first site address sets selectedAddress and picks which sub-address
            // view is shown.
            activity.updateAddressViews(first.address1, activity.address1Text);
        }
        new MyAddressListRequest().getUserAddress(SessionManager.getInstance().token, new UserAddressCallback(activity));
    }

    public static List<DeliveryMode> getDeliveryOptions(CheckoutActivity activity) {
        return activity.deliveryOptions;
    }

    /**
     * Re-selects the first delivery option and, through onGroupChecked, its first date.
     */
    public static void reloadDeliveryOptions(CheckoutActivity activity) {
        activity.refreshDeliveryOptions();
    }

    public static void refreshTotals(CheckoutActivity activity) {
        activity.updateTotals();
    }

    public static EditText getCouponEdit(CheckoutActivity activity) {
        return activity.couponEdit;
    }

    public static Button getUseCouponButton(CheckoutActivity activity) {
        return activity.useCouponButton;
    }

}
