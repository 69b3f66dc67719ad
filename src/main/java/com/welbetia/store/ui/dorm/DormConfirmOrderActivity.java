/*
 * Shows a dorm cart for confirmation: an address header, the cart items, a footer with pay type,
 * coupon, message and totals, and a checkout button. refreshPriceView recomputes the amount text
 * with any coupon, reloads the items from CartManager and enables checkout only when the total
 * reaches the delivery threshold. onCreate subscribes a CartObserver to
 * "kUpdateDormCartNotification" and onDestroy removes it. Screens opened from here report back
 * through onActivityResult with request codes 12 to 16. The static accessors let the coupon,
 * dialog and request listener classes reach this activity's private state. Checkout validates the
 * room and phone in DormOrderState and then sends a ConfirmReceiptRequest.
 */
package com.welbetia.store.ui.dorm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import unnamed.ActivityTracker;
import unnamed.AddressHeaderView;
import unnamed.AlertDialogBuilder;
import unnamed.CartItem;
import unnamed.CartManager;
import unnamed.CartObserver;
import unnamed.CartSummary;
import unnamed.ConfirmReceiptCallback;
import unnamed.ConfirmReceiptRequest;
import unnamed.CouponCancelListener;
import unnamed.CouponFromInputListener;
import unnamed.CouponFromMyCouponListener;
import unnamed.CouponInputConfirmListener;
import unnamed.CouponItem;
import unnamed.CouponQueryCallback;
import unnamed.CouponQueryRequest;
import unnamed.DialogCancelListener;
import unnamed.DialogDismissListener;
import unnamed.DormEntryStatus;
import unnamed.DormOrderState;
import unnamed.DormSite;
import unnamed.ErrorCode;
import unnamed.EventBus;
import unnamed.FooterView;
import unnamed.LoadingDialog;
import unnamed.MessageDialogListener;
import unnamed.Order;
import unnamed.OrderItemBinder;
import unnamed.PayManager;
import unnamed.PaymentCancelListener;
import unnamed.PaymentFailListener;
import unnamed.PaymentMessageListener;
import unnamed.PaymentSuccessListener;
import unnamed.SessionManager;

public class DormConfirmOrderActivity extends BaseActivity implements View.OnClickListener, PayManager.PayResultListener {
  
  private AddressHeaderView addressHeader;
  private FooterView footerView;
  /**
   * Delivery threshold taken from the intent; 0 means refreshPriceView falls back to 5.0.
   */
  private float minAmount;
  /**
   * Initialised from DormOrderState in initViews and written back when request code 13 returns.
   */
  private int payType;// 0 to COD OR 1 to AliPay
  private String leaveMessage;
  /**
   * The applied coupon, or null; refreshPriceView clears it when it is unusable or the total is
   * below its minimum.
   */
  private CouponItem coupon;
  /**
   * Keeps showCouponDialog from opening a second picker. It is set when the picker opens and
   * changes otherwise only through setCouponDialogShown.
   */
  private boolean couponDialogShown = false;

  private TextView amountView;
  private ListView listView;
  private Button checkoutButton;

  // 用户订单信息
  private DormOrderState addressStore;
  private Order cart;// 订单对象
  /**
   * Set by validateOrder on failure and shown by the checkout click.
   */
  private String errorMessage;
  // 购物车信息列表
  private List items = new ArrayList();
  // 订单列表适配器
  private OrderListAdapter orderAdapter;

  /**
   * Kept in a field so onDestroy can remove the same instance it registered.
   */
  private Observer cartObserver;
  private RelativeLayout rootLayout;

  /**
   * These static methods exist so listener and callback classes outside this activity can read and
   * change its private fields and call its private methods.
   */
  public static CouponItem setCoupon(DormConfirmOrderActivity act, CouponItem couponItem)
  {
    act.coupon = couponItem;
    return act.coupon;
  }

  public static Order setCart(DormConfirmOrderActivity act, Order order)
  {
    act.cart = order;
    return act.cart;
  }

  public static void refreshAmount(DormConfirmOrderActivity act)
  {
    act.refreshPriceView();
  }

  public static void queryCoupon(DormConfirmOrderActivity act, final String code)
  {
    act.queryCoupon(code);
  }

  public static boolean setCouponDialogShown(DormConfirmOrderActivity act, boolean found)
  {
    act.couponDialogShown = found;
    return act.couponDialogShown;
  }

  public static void showMessageDialog(DormConfirmOrderActivity act, String message)
  {
    act.showMessageDialog(message);
  }

  public static void showCouponInputDialog(DormConfirmOrderActivity act)
  {
    act.showCouponInputDialog();
  }

  public static void submitOrder(DormConfirmOrderActivity act, final String name)
  {
    act.submitOrder(name);
  }

  public static Order getCart(DormConfirmOrderActivity act)
  {
    return act.cart;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_queue_order);

    // The extra is read under the key spelled "min_amout"; a missing extra gives 0, which selects
    // the 5.0 default threshold.
    minAmount = getIntent().getFloatExtra("min_amout", 0);

    addressStore = DormOrderState.getInstance();

    this.initViews();

    // Draws the current cart summary right away, before the refresh below is requested.
    this.refreshPriceView();

    CartManager.getInstance().refreshCart();

    cartObserver = new CartObserver(this);
    // Cart changes arrive on this topic; the observer must be removed in onDestroy under the same
    // name.
    EventBus.getInstance().addObserver("kUpdateDormCartNotification", cartObserver);
  }


  private void initViews() {
    rootLayout = (RelativeLayout)findViewById(R.id.main_view);

    ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
    checkoutButton = (Button) findViewById(R.id.btn_check_out);
    amountView = (TextView) findViewById(R.id.queue_order_amount_textView);
    listView = (ListView) findViewById(R.id.queue_order_listView);

    backButton.setOnClickListener(this);
    checkoutButton.setOnClickListener(this);

    addressHeader = new AddressHeaderView(this, listView);
    listView.addHeaderView(addressHeader.rootView);

    footerView = new FooterView(this, listView);
    listView.addFooterView(footerView.rootView);

    orderAdapter = new OrderListAdapter();
    listView.setAdapter(orderAdapter);

    // The pay type persists in DormOrderState, so the footer shows the choice made on an earlier
    // visit.
    payType = addressStore.getPayType();
    if (payType == 0) {
      footerView.setPayTypeText("货到付款");
    } else if (payType == 1) {
      footerView.setPayTypeText("支付宝付款");
    }

    DormEntryStatus status = SessionManager.getInstance().dormEntryStatus;
    DormSite site = SessionManager.getInstance().dormSite;
    if (site != null 
        && site.siteId != null && site.siteId.length() > 0
        && status != null
        && status.dormName != null && status.dormName.length() > 0
        ) {
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        finish();
        break;

      case R.id.btn_check_out:
        if (this.validateOrder()) {
          submitOrder(null);
        } else {
          LoadingDialog.showMessage(this, errorMessage, 1.0f);
        }
        break;

      default:
        break;
    }
  }

  


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Every branch needs non-null data, even codes 15 and 16, which read only DormOrderState.
    if (data != null && resultCode == RESULT_OK) {
      if (requestCode == 16) {
        // The new phone and room come from DormOrderState, which DormAddressEditActivity writes
        // before it returns RESULT_OK.
        addressHeader.setPhone(this.addressStore.getPhone());
      } else if (requestCode == 15) {
        addressHeader.setRoomNumber(this.addressStore.getRoomNumber());
      } else if (requestCode == 12) {
        leaveMessage = data.getStringExtra("leave_a_message");
        footerView.setMessage(this.leaveMessage);
      } else if (requestCode == 13) {
        payType = data.getIntExtra("payType", 0);
        if (payType == 0) {
          footerView.setPayTypeText("货到付款");
        } else if (payType == 1) {
          footerView.setPayTypeText("支付宝付款");
        }
        addressStore.setPayType(payType);
      } else if (requestCode == 14) {// 修改优惠券信息
        // After storing the chosen coupon, a no-error message is posted on the cart topic, so the
        // registered cart observer runs just as it would for a cart update.
        coupon = (CouponItem) data.getSerializableExtra("result");
        footerView.setCouponText(coupon.getDisplayText());

        Map msg = new HashMap();
        msg.put("code", ErrorCode.Code.kNoError);
        msg.put("msg", "");
        EventBus.getInstance().post("kUpdateDormCartNotification", msg);
      }
    }
  }


  public void showCouponDialog() {
    // Only one coupon picker at a time; the flag is set once the dialog is shown.
    if (couponDialogShown == false) {
      AlertDialog couponPickerDialog = new AlertDialog.Builder(DormConfirmOrderActivity.this).create();
      LayoutInflater factory = LayoutInflater.from(DormConfirmOrderActivity.this);
      final View view = factory.inflate(R.layout.coupon_input_alertdialog_view, rootLayout, false);

      Button selectCouponFromMyCouponButton = (Button) view.findViewById(R.id.selectCouponFromMyCouponButton);
      selectCouponFromMyCouponButton.setOnClickListener(
          new CouponFromMyCouponListener(this, couponPickerDialog)
          );

      Button selectCouponFromInputCouponButton = (Button) view.findViewById(R.id.selectCouponFromInputCouponButton);
      selectCouponFromInputCouponButton.setOnClickListener(
          new CouponFromInputListener(this, couponPickerDialog)
          );

      Button selectCouponCancelButton = (Button) view.findViewById(R.id.selectCouponCancelButton);
      selectCouponCancelButton.setOnClickListener(
          new CouponCancelListener(this, couponPickerDialog)
          );

      couponPickerDialog.show();
      // The custom layout is set on the dialog window after show, replacing the default alert
      // content.
      couponPickerDialog.getWindow().setContentView(view);

      couponPickerDialog.setOnDismissListener(
          new DialogDismissListener(this));
      couponPickerDialog.setOnCancelListener(
          new DialogCancelListener(this));

      couponDialogShown = true;
    }
  }


  /**
   * 输入优惠券信息对话框
   */
  private void showCouponInputDialog() {
    AlertDialogBuilder.create(DormConfirmOrderActivity.this)
    .setTitle("请输入券号")
    .setInputText("")
    .setLeftButtonText("取消").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
    .setRightButtonText("好的").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
    .setListener(new CouponInputConfirmListener(this)).show();
  }


  /**
   * 优惠券查询
   */
  private void queryCoupon(final String name) {
    LoadingDialog.showLoading(DormConfirmOrderActivity.this, "", true);

    CouponQueryRequest couponQuryRequest = new CouponQueryRequest();
    couponQuryRequest.send(SessionManager.getInstance().token, name,
        new CouponQueryCallback(this));
  }


  /**
   * 刷新订单页面金额区域，列表
   */
  private void refreshPriceView() {
    CartSummary summary = CartManager.getInstance().getSummary();
    // Checkout threshold: minAmount when it is non-zero, otherwise 5.0. For example, with
    // minAmount 0 and a total of 4.5, checkout stays disabled and shows the message formatted with
    // 5.00.
    float deliveryFee = (minAmount != 0) ? minAmount : 5.0f;

    if (coupon != null) {
      // A coupon counts only when it is usable and the cart total is at least its own minimum;
      // otherwise it is cleared and a message explains why.
      if (coupon.usable == true) {
        if (coupon.minAmount <= summary.totalPrice) {
          if (coupon.type == 0) {
            // Type 0 shows the discount amount and other types show the coupon's description;
            // either way the payable amount floors at zero, so a total of 20 with a discount of 25
            // shows ¥0.00.
            amountView.setText(String.format("¥%.2f (优惠￥%.2f)",
                Math.max(summary.totalPrice - coupon.discount, 0), coupon.discount));
          } else {
            amountView.setText(String.format("¥%.2f (%s)",
                Math.max(summary.totalPrice - coupon.discount, 0), coupon.description));
          }

        } else {
          this.clearCoupon();
          LoadingDialog.showMessage(DormConfirmOrderActivity.this, "未满足使用条件", 2.0f);
        }
      } else {
        this.clearCoupon();
        LoadingDialog.showMessage(DormConfirmOrderActivity.this, "优惠券不可用", 2.0f);
      }
    } else {
      // Without a coupon the plain total is shown, or 0 when there is no summary.
      amountView.setText(String.format("￥%.2f", summary != null ? summary.totalPrice : 0));
    }

    // The adapter reads from this list, so it is refilled from CartManager before notifying.
    items.clear();
    items.addAll(CartManager.getInstance().getItems());
    orderAdapter.notifyDataSetChanged();

    // With no summary, or a total below the threshold, the button is disabled and shows the
    // threshold instead of the checkout label.
    if (summary == null || summary.totalPrice < deliveryFee) {
      checkoutButton.setEnabled(false);
      checkoutButton.setClickable(false);
      checkoutButton.setText(String.format(getResources().getString(R.string.dorm_delivery_message), deliveryFee));
    } else {
      checkoutButton.setEnabled(true);
      checkoutButton.setClickable(true);
      checkoutButton.setText(getResources().getString(R.string.queuecheck_out));
    }

    if (summary != null) {
      footerView.setSummary(summary.totalCount, summary.totalPrice);
    }
  }


  /**
   * 与服务器端通讯，提交订单信息
   */
  private void submitOrder(final String name) {
    LoadingDialog.showLoading(this, "", true);
    ActivityTracker.trackEvent(this, "dorm_check_out");

    ConfirmReceiptRequest request = new ConfirmReceiptRequest();
    // The coupon code is sent as an empty string when there is none. leaveMessage stays null until
    // request code 12 returns, and name is null for a normal checkout.
    request.send(
        SessionManager.getInstance().token, 
        SessionManager.getInstance().dormEntryStatus.dormId,
        addressStore.getPhone(), 
        this.payType,
        addressStore.getRoomNumber(), 
        (coupon == null) ? "" : coupon.code,
            name, 
            leaveMessage,
            new ConfirmReceiptCallback(this));
  }


  /**
   * 清空优惠券信息
   */
  public void clearCoupon() {
    coupon = null;
  }


  /**
   * 订单信息验证
   */
  private boolean validateOrder() {
    boolean valid = false;

    // The room is checked before the phone, and only the first missing value is reported.
    if (addressStore.getRoomNumber().isEmpty()) {
      errorMessage = "地址中没有寝室号";
    } else if (addressStore.getPhone().isEmpty()) {
      errorMessage = "地址中没有手机号";
    } else {
      valid = true;
    }

    return valid;
  }


  /**
   * 支付结果
   */
  @Override
  public void onPaymentResult(String resCode, String memo, String result) {
    // A non-numeric resCode makes Integer.valueOf throw here.
    Integer code = Integer.valueOf(resCode);

    // 9000 gives the success dialog, 6001 the cancel dialog (memo if present, otherwise a default
    // text) and 4000 the failure dialog. Any other code shows a dialog only when memo is
    // non-empty; otherwise nothing is shown.
    if (code.intValue() == 9000) { // 订单支付成功
      AlertDialogBuilder.create(DormConfirmOrderActivity.this)
      .setTitle("支付结果")
      .setMessage("支付成功").setIcon(R.drawable.ic_dialog_alert)
      .setLeftButtonText("继续购物").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
      .setRightButtonText("查看订单").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
      .setListener(new PaymentSuccessListener(DormConfirmOrderActivity.this))
      .show();
    } else if (code.intValue() == 6001) {
      AlertDialogBuilder.create(DormConfirmOrderActivity.this)
      .setTitle("支付结果")
      .setMessage((memo != null && memo.length() > 0) ? memo : "用户取消")
      .setIcon(R.drawable.ic_dialog_alert)
      .setLeftButtonText("继续购物").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
      .setRightButtonText("查看订单").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
      .setListener(new PaymentCancelListener(DormConfirmOrderActivity.this))
      .show();
    } else if (code.intValue() == 4000) {
      AlertDialogBuilder.create(DormConfirmOrderActivity.this)
      .setTitle("支付结果")
      .setMessage("支付失败").setIcon(R.drawable.ic_dialog_alert)
      .setLeftButtonText("继续购物").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
      .setRightButtonText("查看订单").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
      .setListener(new PaymentFailListener(DormConfirmOrderActivity.this))
      .show();
    } else {
      if (memo != null && memo.length() > 0) {
        AlertDialogBuilder.create(DormConfirmOrderActivity.this)
        .setTitle("支付结果")
        .setMessage(memo).setIcon(R.drawable.ic_dialog_alert)
        .setLeftButtonText("继续购物").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
        .setRightButtonText("查看订单").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
        .setListener(new PaymentMessageListener(DormConfirmOrderActivity.this))
        .show();
      }
    }
  }


  private void showMessageDialog(String message) {
    AlertDialogBuilder
    .create(DormConfirmOrderActivity.this)
    .setTitle(message)
    .setMessage(null)
    .setInputText("")
    .setLeftButtonText("取消").setLeftButtonColor(getResources().getColor(R.color.text_color_blue))
    .setRightButtonText("好的").setRightButtonColor(getResources().getColor(R.color.text_color_blue))
    .setListener(new MessageDialogListener(this)).show();
  }


  /**
   * 寝室订单列表项适配器
   */
  class OrderListAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
      return this.getOrderItem(position);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    public CartItem getOrderItem(int position) {
      return (CartItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Passing convertView lets the binder reuse a row, and the last-position flag marks the
      // final item in the list.
      OrderItemBinder binder = OrderItemBinder.bind(DormConfirmOrderActivity.this,
          getOrderItem(position),
          (position == items.size() - 1), convertView, parent);

      return binder.rootView;
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Without this removal, the event bus would keep this activity's observer after the activity
    // is destroyed.
    EventBus.getInstance().removeObserver("kUpdateDormCartNotification", cartObserver);
  }


  // Not use
  @Override
  public void reload() {

  }

  @Override
  public void reloadWith(Object value) {

  }
}
