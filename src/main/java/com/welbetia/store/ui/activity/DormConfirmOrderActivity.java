/*
 * Confirms a dormitory cart order. The screen shows the cart items in a list with an address
 * header and a footer, keeps the amount line and check-out button in step with the cart, and
 * submits the order. onCreate builds the views, calls refreshView, syncs the cart and registers a
 * cart observer that onDestroy removes. Check-out checks the room and phone, then opens phone
 * verification, submits a zero-amount order directly, or starts payment. Static helpers that take
 * the activity as a parameter give code outside the class access to private state and methods such
 * as the order, pay type, submit, coupon and refresh steps.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.good.DormCart;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.ui.view.custom.PhoneVertificationDialog;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import unnamed.AddressHeader;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.CartItemHolder;
import unnamed.CartUpdateObserver;
import unnamed.CheckOutManager;
import unnamed.CheckOutStatusListener;
import unnamed.ConfirmOrderFooter;
import unnamed.CouponInputListener;
import unnamed.DateUtil;
import unnamed.DormOrder;
import unnamed.DormOrderRequest;
import unnamed.DormSettings;
import unnamed.LoadingDialog;
import unnamed.NewOrderResponse;
import unnamed.OrderResponseHandler;
import unnamed.OrderStatusCallback;
import unnamed.PayCallback;
import unnamed.PayManager;
import unnamed.PhoneValidator;
import unnamed.PhoneVerifyCallback;
import unnamed.ApiClient;
import unnamed.SessionManager;
import unnamed.Shop;
import unnamed.SubmitOrderCallback;
import unnamed.UseCouponCallback;
import unnamed.UseCouponResponse;
import unnamed.User;
import unnamed.ValidateCodeCallback;

/**
 * 确认下单
 */
public class DormConfirmOrderActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * 购物车对象
     */
    private DormCart cart;

    /**
     * 购物车监听对象
     */
    private Observer cartObserver;

    /**
     * 支付管理,用来检测支付状态
     */
    private CheckOutManager checkOutManager;

    public boolean isSubmitting = false;

    /**
     * 支付方式
     */
    private int payType;

    /**
     * Set together with payType through setPayType, and sent as the analytics event value when an
     * order is submitted.
     */
    private String pendingPayValue;

    /**
     * 留言信息
     */
    private String leaveMessage;

    /**
     * 提交订单对象
     */
    private DormOrder order;

    private DormOrder pendingOrder;

    /**
     * 地址校验的错误信息
     */
    private String errorMessage;

    private RelativeLayout mainLayout;

    /**
     * 商品列表
     */
    private ListView orderList;

    /**
     * 列表适配器
     */
    private CartItemAdapter adapter;

    /**
     * 已选优惠券
     */
    public Coupon coupon;

    /**
     * Address header above the list; onClick and submitOrder read the room and phone from it, and
     * onActivityResult writes updated values back into it.
     */
    private AddressHeader addressHolder;

    /**
     * Footer below the list; refreshView writes the coupon name, item count and total into it, and
     * a message result fills its message text.
     */
    public ConfirmOrderFooter footerView;

    /**
     * Source of the new phone or room after an edit screen returns RESULT_OK.
     */
    private DormSettings userSettings;

    /**
     * 手机验证弹窗
     */
    private PhoneVertificationDialog phoneVerifyDialog;

    /**
     * 提交按钮
     */
    private Button checkOutButton;

    /**
     * 订单金额
     */
    private TextView amountText;

    /**
     * 最低起送金额
     */
    private float minAmount;

    /**
     * cart中的商品列表
     */
    private List<DormCartItem> cartItems = new ArrayList<DormCartItem>();

    /**
     * 弹出输入券号的对话框
     */
    public static void showCouponInputDialog(DormConfirmOrderActivity activity) {
        // Builds an input dialog with an empty field and handles its buttons through a
        // CouponInputListener bound to this activity.
        AlertDialogBuilder dialog = AlertDialogBuilder.create(activity).setTitle("请输入券号").setInputText("")
                .setNegativeText("取消").setPositiveText("好的");
        dialog.listener = new CouponInputListener(activity);
        dialog.show();
    }

    /**
     * 查询已提交订单的状态
     */
    public static void queryOrderStatus(DormConfirmOrderActivity activity, int attempt) {
        // Does nothing until an order has been set through setOrder; the attempt count goes to
        // OrderStatusCallback along with the query for this order id.
        if (activity.order != null) {
            new DormOrderRequest().query(activity.order.orderId, false,
                    new OrderStatusCallback(activity, attempt));
        }
    }

    /**
     * 根据支付结果跳转到成功或失败页面
     */
    public static void showCheckOutResult(DormConfirmOrderActivity activity, int status) {
        Intent intent;
        // Only STATUS_SUCCESS leads to the success screen, which also gets the order items; any
        // other status leads to the failure screen, with the closed flag added only for
        // STATUS_CLOSED. The order must already be set, since both branches read it.
        if (status == CheckOutManager.STATUS_SUCCESS) {
            intent = new Intent(activity, BoxCheckOutSucceedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(Const.EXTRA_ORDER_ITEMS, activity.order.items);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(activity, BoxCheckOutFailActivtity.class);
            if (status == CheckOutManager.STATUS_CLOSED) {
                intent.putExtra(Const.EXTRA_ORDER_CLOSED, true);
            }
        }
        // Both screens receive the amount, the id, a fixed type value of 4 and the creation time
        // formatted as yyyy-MM-dd HH:mm:ss.
        intent.putExtra(Const.EXTRA_ORDER_AMOUNT, activity.order.getAmount());
        intent.putExtra(Const.EXTRA_ORDER_ID, activity.order.orderId);
        intent.putExtra(Const.EXTRA_ORDER_TYPE, 4);
        intent.putExtra(Const.EXTRA_ORDER_TIME,
                DateUtil.format(activity.order.createTime, "yyyy-MM-dd HH:mm:ss"));
        activity.startActivity(intent);
        // The confirm screen closes after handing over, so back navigation does not return to it.
        activity.finish();
    }

    /**
     * 校验验证码
     */
    public static void validatePhoneCode(DormConfirmOrderActivity activity, String code) {
        // The loading dialog stays up while the code and the session uid, as a string, are
        // checked; ValidateCodeCallback receives the outcome.
        LoadingDialog.showLoading(activity, StringHelper.ls(R.string.app_validation_loading), true);
        new PhoneValidator().validate(String.valueOf(SessionManager.getInstance().uid), code,
                new ValidateCodeCallback(activity));
    }

    /**
     * 以给定信息为标题，重新弹出输入券号的对话框
     */
    public static void showCouponRetryDialog(DormConfirmOrderActivity activity, String message) {
        // Works like the input dialog, but the title carries the given message and the message
        // body is cleared.
        AlertDialogBuilder dialog = AlertDialogBuilder.create(activity).setTitle(message).setMessage(null)
                .setInputText("").setNegativeText("取消").setPositiveText("好的");
        dialog.listener = new CouponInputListener(activity);
        dialog.show();
    }

    public static void setOrder(DormConfirmOrderActivity activity, DormOrder order) {
        activity.order = order;
    }

    public static void setPayType(DormConfirmOrderActivity activity, int payType, String payValue) {
        activity.payType = payType;
        activity.pendingPayValue = payValue;
    }

    /**
     * These wrappers let code outside the class call the private submit, refresh and coupon
     * methods.
     */
    public static void submitOrder(DormConfirmOrderActivity activity, String code) {
        activity.submitOrder(code);
    }

    public static void refreshView(DormConfirmOrderActivity activity) {
        activity.refreshView();
    }

    public static void useCoupon(DormConfirmOrderActivity activity, Coupon coupon) {
        activity.useCoupon(coupon);
    }

    public static CheckOutManager getCheckOutManager(DormConfirmOrderActivity activity) {
        return activity.checkOutManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_order);

        Intent intent = this.getIntent();
        minAmount = intent.getFloatExtra("min_amout", 0f);

        userSettings = DormSettings.getInstance();
        mainLayout = (RelativeLayout) findViewById(R.id.main_view);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        checkOutButton = (Button) findViewById(R.id.btn_check_out);
        checkOutButton.setOnClickListener(this);

        amountText = (TextView) findViewById(R.id.queue_order_amount_textView);

        orderList = (ListView) findViewById(R.id.queue_order_listView);

        // The header and footer are added before setAdapter, as ListView requires on older
        // platform versions.
        addressHolder = new AddressHeader(this, orderList);
        orderList.addHeaderView(addressHolder.view);

        footerView = new ConfirmOrderFooter(this, orderList);
        orderList.addFooterView(footerView.view);

        adapter = new CartItemAdapter();
        orderList.setAdapter(adapter);

        Shop parlor = SessionManager.getInstance().getSession().getShop();
        User user = SessionManager.getInstance().getSession().getUser();
        if (user != null && user.userId != null && user.userId.length() > 0) {
            if (parlor != null) {
                if (parlor.name != null) {
                    parlor.name.length();
                }
            }
        }

        // refreshView runs only after the header, footer, adapter, amount text and check-out
        // button exist, because it writes to all of them. It runs before the sync, so the first
        // display uses whatever cart DormCartManager already holds.
        refreshView();
        //同步购物车信息
        DormCartManager.getInstance().sync();

        // Check-out status changes are reported to a CheckOutStatusListener bound to this
        // activity.
        checkOutManager = new CheckOutManager(this,
                new CheckOutStatusListener(this));

        // Cart updates posted under kUpdateDormCartNotification reach CartUpdateObserver;
        // onDestroy removes it with the same key.
        cartObserver = new CartUpdateObserver(this);
        NotificationCenter
                .getInstance()
                .addObserver("kUpdateDormCartNotification",
                        cartObserver);

    }

    // 刷新视图
    private void refreshView() {
        //从CartManager中获取
        cart = DormCartManager.getInstance().getCart();
        // A missing cart becomes an empty DormCart, so the field reads below do not hit null.
        if (cart == null) cart = new DormCart(new HashMap());
        float minPrice = 0f;
        // A min_amout extra of 0, which is also the default when the extra is absent, falls back
        // to a minimum of 5.
        if (minAmount != 0) {
            minPrice = minAmount;
        } else {
            minPrice = 5f;
        }

        float discountPrice = cart.discount;

        // With a coupon, the pay amount is clamped at 0, so a payAmount of -2 shows ¥0.00. Coupon
        // type 0 appends the cart discount, and any other type appends the coupon name.
        if (coupon != null) {
            footerView.setCouponName(coupon.name);
            if (coupon.type != 0) {
                amountText.setText(String.format("¥%.2f (%s)",
                        Math.max(cart.payAmount, 0f), coupon.name));
            } else {
                amountText.setText(String.format("¥%.2f (优惠￥%.2f)",
                        Math.max(cart.payAmount, 0f), discountPrice));
            }
        } else {
            amountText.setText(String.format("￥%.2f",
                    cart == null ? 0 : cart.payAmount));
        }

        // The adapter reads cartItems, so the list is refilled from DormCartManager before
        // notifyDataSetChanged.
        cartItems.clear();
        cartItems.addAll(DormCartManager.getInstance().getItems());
        adapter.notifyDataSetChanged();

        // The larger of the pay and goods amounts decides. With no extra, goods 4.5 and pay 3, the
        // max is 4.5, which is below 5, so the button is disabled and shows the minimum-amount
        // message; at 5 or more it is enabled.
        if (cart == null || Math.max(cart.payAmount, cart.goodsAmount) < minPrice) {
            checkOutButton.setEnabled(false);
            checkOutButton.setClickable(false);

            checkOutButton.setText(String.format(getResources()
                            .getString(R.string.dorm_delivery_message),
                    minPrice));
        } else {
            checkOutButton.setEnabled(true);
            checkOutButton.setClickable(true);

            checkOutButton.setText(getResources().getString(
                    R.string.queuecheck_out));

        }

        // The footer gets the item count and the same larger-of-two amount used for the minimum
        // check.
        ConfirmOrderFooter view = footerView;
        int numberOfItems = cart.itemCount;
        float amount = Math.max(cart.payAmount, cart.goodsAmount);
        view.countText
                .setText(String.format(view.context.getResources().getString(
                                R.string.confirm_order_num),
                        numberOfItems));
        view.totalText
                .setText(String.format(StringHelper.ls(R.string.total_amount_number),
                        amount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_check_out: {
                boolean validation = true;
                // Room is checked before phone, so a missing room hides a missing phone; the first
                // failure is shown in a toast and nothing is submitted.
                if (addressHolder.getRoom().isEmpty()) {
                    errorMessage = "地址中没有寝室号";
                    validation = false;
                } else if (addressHolder.getPhone().isEmpty()) {
                    errorMessage = "地址中没有手机号";
                    validation = false;
                }

                if (!validation) {
                    LoadingDialog.showToast(this, errorMessage, 1.0f);
                } else {
                    // 验证是否登录
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        // Without a login, a verification dialog is created for the address phone
                        // with a PhoneVerifyCallback bound to this activity, and a code is sent to
                        // that number.
                        phoneVerifyDialog = PhoneVertificationDialog.newInstance(this, addressHolder.getPhone(), new PhoneVerifyCallback(this));
                        phoneVerifyDialog.sendVertifyCode(addressHolder.getPhone());
                    } else {
                        // A zero pay amount skips payment, and pay type 0 with a null code is
                        // submitted directly; any other amount goes to PayManager first.
                        if (cart.payAmount == 0) {
                            payType = 0;
                            submitOrder((String) null);
                        } else {
                            startPayment();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a data Intent is handled. DormPhoneActivity and DormRoomActivity
        // both return one, and the new phone or room is then read from DormSettings rather than
        // from the Intent.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {//手机号
                addressHolder.setPhone(userSettings.getPhone());
            } else if (requestCode == 15) {//寝室号
                addressHolder.setRoom(userSettings.getRoom());
            } else if (requestCode == 12) {//留言
                leaveMessage = data.getStringExtra("leave_a_message");
                ConfirmOrderFooter view = footerView;
                String message = leaveMessage;
                // The footer stores the message; a null or blank message shows the hint text
                // instead.
                view.message = message;
                view.messageText.setText(message == null || "".equals(message.trim()) ? view.context
                        .getResources().getString(R.string.leave_a_message_hint) : message);
            } else if (requestCode == 14) {//优惠券
                // The chosen coupon is sent to the server for checking through useCoupon.
                Coupon coupon = (Coupon) data
                        .getSerializableExtra("result");
                //使用优惠券
                useCoupon(coupon);
            }
        }
    }

    /**
     * Adapts cartItems to the list; row views come from CartItemHolder, and item ids are the
     * positions.
     */
    final class CartItemAdapter extends BaseAdapter {
        @Override
        public final Object getItem(int position) {
            return getCartItem(position);
        }

        @Override
        public final int getCount() {
            return cartItems.size();
        }

        private DormCartItem getCartItem(int position) {
            return cartItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {

            // Tells the holder whether this row is the last one; with 3 items, only position 2
            // gets true.
            CartItemHolder controller = CartItemHolder
                    .get(DormConfirmOrderActivity.this,
                            getCartItem(position),
                            position == cartItems
                                    .size() - 1,
                            convertView,
                            parent);

            return controller.view;
        }
    }

    public final void startPayment() {
        // Hands payment to PayManager with a PayCallback bound to this activity.
        PayManager.getInstance().pay(this, true, new PayCallback(this));
    }

    /**
     * 提交到后台，获取到order。
     */
    private void submitOrder(String code) {
        // Shows a loading dialog and logs the pay event, then sends the order to dorm/order/new.
        LoadingDialog.showLoading(this,
                StringHelper.ls(R.string.apply_submit_loading),
                true);

        Analytics.getInstance().trackEvent(DormConfirmOrderActivity.this,
                Analytics.Event.dorm_check_out_pay);
        Analytics.getInstance()
                .trackEventValue(DormConfirmOrderActivity.this,
                        Analytics.Event.dorm_check_out_pay,
                        "dorm_pay",
                        pendingPayValue);

        DormOrderRequest checker = new DormOrderRequest();

        String uid = String.valueOf(SessionManager.getInstance().uid);
        int parlorId = SessionManager.getInstance().getSession().getShop().id;
        String contact = addressHolder.getPhone();
        int payType = this.payType;
        String room = addressHolder.getRoom();
        // Without a coupon an empty coupon code is sent; the verification code is null when a
        // zero-amount order is placed directly.
        String couponCode = coupon == null ? "" : coupon.code;
        String rec = this.leaveMessage;

        String codeValue = code;

        checker.callback = new SubmitOrderCallback(this);
        // A missing contact or room reports kParamError through the same SubmitOrderCallback
        // without sending a request.
        if (uid == null || contact == null || room == null) {
            checker.callback.onComplete(Const.ErrorCode.kParamError, "参数错误", null);
        } else {
            // The request's api is set before posting; OrderResponseHandler wraps the request,
            // whose callback was set above.
            checker.api = ApiClient.getInstance();
            //这里是地址路径
            String url = "dorm/order/new";
            ApiClient.post(url, NewOrderResponse.class,
                    ApiClient.orderParams(parlorId, contact, payType,
                            room,
                            couponCode, codeValue, rec),
                    new OrderResponseHandler(checker));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in onCreate and syncs the cart again when the screen
        // goes away.
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(
                "kUpdateDormCartNotification",
                cartObserver);
        //同步购物车信息
        DormCartManager.getInstance().sync();
    }


    //使用优惠券
    private void useCoupon(final Coupon coupon) {
        // Posts the coupon code with the current shop id, and UseCouponCallback gets the coupon
        // along with the response. The coupon must be non-null, since its code is read.
        LoadingDialog.showLoading(this, "检验优惠券中...", true);

        ApiClient.post("dorm/cart/use_coupon", UseCouponResponse.class,
                ApiClient.couponParams(SessionManager.getInstance().getSession()
                        .getShop().id, coupon.code),
                new UseCouponCallback(this, coupon));
    }

    /**
     * This screen adds no behaviour on load or notify.
     */
    @Override
    public final void onLoad() {
    }

    @Override
    public final void onNotify(Object v) {
    }
}
