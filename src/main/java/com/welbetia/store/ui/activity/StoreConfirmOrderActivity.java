/*
 * Drives a checkout screen for one shop: it reads the shop from the launching intent, prefills
 * name, address and phone from the order cache and the session's shipping address, asks the
 * presenter for the price summary, and renders goods and totals when onPriceLoaded arrives.
 * Submitting is gated twice: the text watchers toggle the button, and the click handler
 * re-validates, then either starts phone verification for a guest or submits once a non-zero pay
 * price is loaded. The submitAfterLoad flag, set through the static accessors, makes a later price
 * load submit by itself. A successful submission caches the contact fields, clears the cart and
 * hands over to the payment screen.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.base.BaseCommonActivity;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.dorm.DormRemarksActivity;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.SessionManager;
import unnamed.UserInfo;
import unnamed.ShippingAddress;
import unnamed.OrderResult;
import unnamed.ShopInfo;
import unnamed.OrderPriceContract;
import unnamed.OrderConfirmPresenter;
import unnamed.RefreshListener;
import unnamed.VerifyCodeListener;
import unnamed.GoodsListAdapter2;
import unnamed.ToastUtil;
import unnamed.OrderCache;
import unnamed.OrderConfirmView;
import unnamed.LogUtil;

/**
 * 确认订单页
 */
public class StoreConfirmOrderActivity extends BaseCommonActivity implements OrderConfirmView, TextWatcher, View.OnClickListener {
    /**
     * Written by start and read back with getSerializableExtra in initData, so both sides must use
     * this same key.
     */
    private final static String SHOP_INFO_KEY = "shopInfo";

    /** 供外部回调类读取商家信息 */
    public static ShopInfo getShopInfo(StoreConfirmOrderActivity activity) {
        return activity.shopInfo;
    }

    /** 供外部回调类设置价格加载后是否自动提交 */
    public static boolean setSubmitAfterLoad(StoreConfirmOrderActivity activity, boolean submitAfterLoad) {
        // Read in onPriceLoaded; the value returned is the argument itself, not the previous flag.
        activity.submitAfterLoad = submitAfterLoad;
        return submitAfterLoad;
    }

    /** 供外部回调类读取 presenter */
    public static OrderConfirmPresenter getPresenter(StoreConfirmOrderActivity activity) {
        return activity.presenter;
    }

    /** 供外部回调类读取手机号输入框 */
    public static EditText getPhoneEdit(StoreConfirmOrderActivity activity) {
        return activity.phoneEdit;
    }

    /** 供外部回调类读取手机验证对话框 */
    public static PhoneVertificationDialog getPhoneDialog(StoreConfirmOrderActivity activity) {
        return activity.phoneDialog;
    }

    /**
     * initData dereferences the shop read from this extra without a null check, so every launch
     * should go through this method.
     */
    public static void start(Activity activity, ShopInfo shopInfo) {
        Intent intent = new Intent(activity, StoreConfirmOrderActivity.class);
        intent.putExtra(SHOP_INFO_KEY, shopInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Shows a progress dialog whose text is the given string resource; submitOrder goes
        // through this path to display its submitting message.
        showProgressDialog(errorCode);
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        return super.getViewFragmentManager();
    }

    private EditText nameEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private TextView tvShopName;
    private ListViewForScrollView goodsListView;
    private TextView tvCouponValue;
    private TextView tvRemark;
    private TextView tvGoodsCount;
    private TextView tvTotalPrice;
    private TextView tvPayPrice;
    private TextView tvDeliveryFee;
    private TextView tvSubtitle;
    private RefreshBackgroundView loadingView;
    private RelativeLayout couponLayout;
    private RelativeLayout remarkLayout;
    private Button submitButton;

    private OrderConfirmPresenter presenter;
    private ShopInfo shopInfo;
    /**
     * Singleton holding the contact fields of the last submitted order; read in initData, written
     * in onOrderSubmitted.
     */
    private OrderCache orderCache;
    @Override
    public boolean isNetworkRequired() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.storeConfirmOrder;
    }

    @Override
    public void initViews() {
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        nameEdit =(EditText)findViewById(R.id.nameEdit);
        addressEdit=(EditText) findViewById(R.id.addressEdit);
        phoneEdit=(EditText) findViewById(R.id.phoneEdit);
        goodsListView = (ListViewForScrollView) findViewById(R.id.goodsListView);
        tvDeliveryFee = (TextView) findViewById(R.id.deliveryFee);
        tvShopName = (TextView) findViewById(R.id.shopName);
        tvCouponValue = (TextView) findViewById(R.id.couponValue);
        tvRemark = (TextView) findViewById(R.id.remark);
        tvGoodsCount = (TextView) findViewById(R.id.goodsCount);
        tvTotalPrice = (TextView) findViewById(R.id.totalPrice);
        tvPayPrice = (TextView) findViewById(R.id.payPrice);
        couponLayout = (RelativeLayout) findViewById(R.id.couponLayout);
        remarkLayout = (RelativeLayout) findViewById(R.id.remarkLayout);
        submitButton = (Button) findViewById(R.id.submitButton);
        loadingView = (RefreshBackgroundView) findViewById(R.id.loadingView);
    }


    @Override
    public void initPresenter() {
        // initData calls loadOrderPrice on this presenter, so it has to exist before initData
        // runs.
        presenter = new OrderConfirmPresenter(this);
    }



    @Override
    public void bindListeners() {
        couponLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
         // All three fields share this activity as watcher, so an edit in any of them re-evaluates
         // the button from all three.
         phoneEdit.addTextChangedListener(this);
         addressEdit.addTextChangedListener(this);
        nameEdit.addTextChangedListener(this);
        loadingView.setiRefreshListener(new RefreshListener(this));
    }
    /**
     * Null until the first onPriceLoaded; the submit click does nothing for a logged-in user while
     * it is null or its pay price is 0.
     */
    protected OrderPriceContract.OrderPriceSummary priceSummary;
    private GoodsListAdapter2 goodsAdapter;

    /**
     * Null until the remark screen returns a result; submitOrder sends an empty string in that
     * case.
     */
    private String remarkText;
    /**
     * May be null; submitOrder then sends 0 as the address id.
     */
    protected  ShippingAddress shippingAddress;

    @Override
    public void initData() {
        orderCache=OrderCache.getInstance();
        shopInfo = (ShopInfo) getIntent().getSerializableExtra(SHOP_INFO_KEY);
        UserInfo userInfo=SessionManager.getUserInfo();
        shippingAddress=userInfo.getShippingAddress();
        defaultName=userInfo.getAccount().getName();
        // Net result: the shipping address's name when it is present and non-empty, otherwise an
        // empty string.
        if (shippingAddress!=null && shippingAddress.getName()!=null && shippingAddress.getName().length()>0){
            defaultName = shippingAddress.getName();
        }else {
            defaultName="";
        }
        tvShopName.setText(shopInfo.getName());
        phoneEdit.setText(orderCache.getPhone());
        addressEdit.setText(orderCache.getAddress());
        // A non-empty cached name from a previous order takes priority over the default name.
        nameEdit.setText(StringHelper.isEmpty(orderCache.getName())?defaultName:orderCache.getName());
        // A fee of exactly 0 shows the literal text instead of a number; onPriceLoaded later
        // overwrites this label with the summary's fee.
        tvDeliveryFee.setText(String.format(StringHelper.ls(R.string.deliveryFeeFormat),
                shopInfo.getDeliveryFee()==0f ? "无":shopInfo.getDeliveryFee()));
        // The loading view stays active until onLoadFinished stops it, with or without an error
        // state.
        loadingView.startLoading();
        presenter.loadOrderPrice(shopInfo.getId());
        // The adapter wraps the goodsList field itself, the same list onPriceLoaded clears and
        // refills, so notifyDataSetChanged picks up new items.
        goodsAdapter = new GoodsListAdapter2(this, false, goodsList);
        goodsListView.setAdapter(goodsAdapter);
    }

    public void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);

    }




    @Override
    public void onRetry() {}

    @Override
    public void onDataReceived(Object data) {}
    /**
     * 判断输入框是否为空
     */
    private boolean validateInput(){
        // Fields are checked in the order name, address, phone, and only the first empty one gets
        // a hint; whitespace-only text counts as empty.
        boolean hasValidate=false;
        if(nameEdit.getText().toString().trim().length() == 0){
            ToastUtil.show(this, StringHelper.ls(R.string.emptyNameHint));
        }else if(addressEdit.getText().toString().trim().length() == 0){
            ToastUtil.show(this, StringHelper.ls(R.string.emptyAddressHint));
        }else if(phoneEdit.getText().toString().trim().length() ==0 ){
            ToastUtil.show(this,StringHelper.ls(R.string.emptyPhoneHint));
        } else {
            hasValidate=true;
        }
        return  hasValidate;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.remarkLayout) {
            // The current remark is passed so the remark screen can show it; its reply comes back
            // under a different extra key, read in onActivityResult.
            Intent intent = new Intent(this, DormRemarksActivity.class).putExtra("mLeaveAmessage", remarkText);
            startActivityForResult(intent, remarkRequestCode);
            HashMap<String,String> values  = new HashMap<>();
            values.put("business_type",StringHelper.ls(R.string.businessType));
            Analytics.getInstance().onEvent(this,Analytics.AnalyticsEvents.leave_message,values);
        } else if (id == R.id.couponLayout)  {
            openCouponPage();
        } else if (id == R.id.submitButton && validateInput()) {
            // Guests go to phone verification first; a logged-in user submits only with a loaded,
            // non-zero pay price, otherwise the click does nothing beyond analytics.
            if (!SessionManager.getInstance().isLoggedIn()) {
                showPhoneVerification();
            } else if (priceSummary != null && priceSummary.getPayPrice() != 0) {
                submitOrder();
            }
            // This event fires for every click that passes validation, whichever branch ran above.
            HashMap<String,String> values  = new HashMap<>();
            values.put("business_type",StringHelper.ls(R.string.businessType));
            Analytics.getInstance().onEvent(this,Analytics.AnalyticsEvents.check_out_pay,values);
        }
    }

    /**
     * 显示订单备注
     */
    public void showRemark(String remark) {
        // Null or blank text shows the placeholder in the placeholder colour, e.g. "  " is shown
        // as the placeholder, not as two spaces.
        tvRemark.setText((remark == null || "".equals(remark.trim()))
                ? getResources().getString(R.string.remarkPlaceholder) : remark);
        tvRemark.setTextColor(getResources().getColor(remark == null || "".equals(remark.trim())
                ? R.color.placeholderColor : R.color.remarkTextColor));
    }

    /**
     * 优惠券
     */
    public void showCouponValue(String value) {
        // A guest always sees the no-coupon text, whatever value is passed.
        if (SessionManager.getInstance().isLoggedIn()) {
            tvCouponValue.setText((value == null || "".equals(value.trim()))
                    ? getResources().getString(R.string.couponPlaceholder) : value);
            tvCouponValue.setTextColor(getResources().getColor(value == null || "".equals(value.trim())
                    ? R.color.placeholderColor : R.color.couponTextColor));
        } else {
            tvCouponValue.setText(R.string.noCouponText);
            tvCouponValue.setTextColor(getResources().getColor(R.color.placeholderColor));
        }
    }

    /**
     * 跳转到优惠券界面
     */
    public void openCouponPage() {
        if (SessionManager.getInstance().isLoggedIn()) {
            Intent couponPageIntent = new Intent(this, CouponActivity.class);
            couponPageIntent.putExtra("fromPersonalCenter", false);
            // The scope flag is true only for shop type 3.
            couponPageIntent.putExtra("scope",shopInfo.getType()==3 ? true : false);
            startActivityForResult(couponPageIntent, couponRequestCode);
        } else {
            // A successful login comes back to onActivityResult, which reloads the prices under
            // the new session.
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
        }
    }

    private void submitOrder() {
        // The progress dialog opened here is closed by refreshOrder.
        onErrorCode(R.string.submittingText);
        presenter.submitOrder(shopInfo.getId(),
                shippingAddress == null ? 0 : shippingAddress.getId(),
                nameEdit.getText().toString(),
                addressEdit.getText().toString(),
                phoneEdit.getText().toString(),
                remarkText == null ? "" : remarkText);
    }

    @Override
    public void onPriceLoaded(OrderPriceContract.OrderPriceSummary priceSummary) {
        // Stored even when null; a null summary keeps the old display and blocks the logged-in
        // submit path.
        this.priceSummary = priceSummary;
        if (this.priceSummary != null) {
            LogUtil.debug(priceSummary.getGoodsList().get(0).getPrice());
            // The total adds delivery fee to pay price: pay 20.5 and fee 3 give "¥23.50 ".
            tvTotalPrice.setText(String.format("¥%.2f ", this.priceSummary.getPayPrice() + this.priceSummary.getDeliveryFee()));
            goodsList.clear();
            goodsList.addAll(this.priceSummary.getGoodsList());
            goodsAdapter.notifyDataSetChanged();
            tvGoodsCount.setText(String.format(StringHelper.ls(R.string.goodsCountFormat), this.priceSummary.getGoodsCount()));
            tvPayPrice.setText(String.format(StringHelper.ls(R.string.priceFormat), this.priceSummary.getPayPrice()));
            tvDeliveryFee.setText(String.format(StringHelper.ls(R.string.priceFormat), this.priceSummary.getDeliveryFee()));

            // The flag is not cleared here, so while it stays true every later non-zero price
            // load, such as the reload after login, submits again.
            if (submitAfterLoad && this.priceSummary.getPayPrice() != 0) {
                submitOrder();
            }
        }
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoadFinished(boolean success) {
        // Success hides the loading view; failure leaves it in its error state, where the retry
        // listener set in bindListeners applies.
        if (success) {
            loadingView.stopLoading();
        } else {
            loadingView.stopLoadingWithError();
        }
    }

    @Override
    public void onOrderSubmitted(OrderResult submitResult) {
        // Caching only after a successful submission means the next visit's initData prefills the
        // last values actually used.
        orderCache.setPhone(phoneEdit.getText().toString());
        orderCache.setAddress(addressEdit.getText().toString());
        orderCache.setName(nameEdit.getText().toString());

        // The cart is emptied before opening the payment screen, and finishing removes this page
        // from the back stack.
        CartManager.getInstance().clear();
        ConfirmPayActivity.start(this, submitResult);
        finish();
    }

    @Override
    public void refreshOrder() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Created anew by each showPhoneVerification call; null until a guest first submits, and
     * exposed through getPhoneDialog.
     */
    private PhoneVertificationDialog phoneDialog;

    private List<OrderPriceContract.OrderGoodsItem> goodsList = new ArrayList<>();

    /**
     * Distinct request codes let onActivityResult tell the coupon, remark and login results apart.
     */
    private final int couponRequestCode = 1;
    private final int remarkRequestCode = 2;
    private final int loginRequestCode = 3;
    /**
     * False by default; only set through setSubmitAfterLoad.
     */
    private boolean submitAfterLoad;
    private String defaultName;

    private void showPhoneVerification() {
        // The dialog gets the phone number as typed at click time, and the same number receives
        // the code.
        phoneDialog = PhoneVertificationDialog.newInstance(this,
                phoneEdit.getText().toString(), new VerifyCodeListener(this));
        phoneDialog.sendVertifyCode(phoneEdit.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads prices with the new session. Other results are read only when
        // they carry data: the remark and the picked coupon.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            presenter.loadOrderPrice(shopInfo.getId());
        } else if (data != null) {
            switch (requestCode) {
                case remarkRequestCode:
                    // The remark comes back under this key, not the one sent in onClick; it is
                    // kept for submitOrder and redisplayed.
                    remarkText = data.getStringExtra("leave_a_message");
                    showRemark(remarkText);
                    break;
                case couponRequestCode:
                    showCouponValue(((Coupon) data.getSerializableExtra("result")).getCouponDesc());
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs with the old text before each edit and can only disable: it does so when the phone
        // is blank, or when address and name are both blank.
        if (phoneEdit.getText().toString().trim().length() == 0
                || (addressEdit.getText().toString().trim().length() == 0 &&
                nameEdit.getText().toString().trim().length() == 0)) {
            setSubmitEnabled(false);
        }
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Decides the final state after each edit: enabled only when all three fields are
        // non-blank, so name "A", address "" and phone "123" leave it disabled.
        if (phoneEdit.getText().toString().trim().length()!= 0
                && addressEdit.getText().toString().trim().length()!=0
                && nameEdit.getText().toString().trim().length()!= 0){
            setSubmitEnabled(true);
        }else{
            setSubmitEnabled(false);
        }

    }
    //点击返回键上传数据
    @Override
    public void onBackPressed() {
        // The back-navigation analytics event is sent before the default back handling closes the
        // screen.
        HashMap<String, String> values = new HashMap<>();
        values.put("business_type", StringHelper.ls(R.string.businessType));
        Analytics.getInstance().onEvent(StoreConfirmOrderActivity.this, Analytics.AnalyticsEvents.check_out_go_back, values);
        super.onBackPressed();
    }

}
