/*
 * Static helpers build intents to open the home screen on a given tab, the order-detail screen
 * that fits an order type, or the phone dialer. Instance methods are reached through one lazily
 * created shared instance, and each one turns an enum value, plus an optional key and value, into
 * a text event passed to Analytics.trackEvent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.CreditOrderDetailActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * Moves between screens (home, order detail, customer service). Its statistics part is a
 * stand-in for the analytics SDK and only logs.
 */
public class Navigator {

    public enum NavigationTarget {
        launch, box_new_select, baijiejie_check_bill
    }

    public enum Event {
        pay_now, call_shop_manager, cancel_order, baihuahua_check_bill, baijiejie_check_bill
    }

    public enum EventType {
        location_selection, change_school, baihuahua_bank_list
    }

    public enum EventIds {
        dorm_food_type
    }

    private static Navigator instance;

    /**
     * The instance is created on the first call. The method is synchronized, so concurrent first
     * calls still end up with one instance.
     */
    public static synchronized Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** 回到首页的某个页签 */
    public static void toHome(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_GOTO, tab);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it.
        // SINGLE_TOP then hands it this intent through onNewIntent instead of creating a new
        // instance, so the tab extra reaches the existing screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toOrderDetail(Context context, String orderSn) {
        // Type 0 falls through to the last branch of the overload, so this opens
        // MyOrderDetailsActivity.
        toOrderDetail(context, orderSn, 0);
    }

    /** 按订单类型打开订单详情：6 饿了么，10 分期购物，其他为商城/宿舍/零食盒订单 */
    public static void toOrderDetail(Context context, String orderSn, int type) {
        if (type == 6) {
            Intent intent = new Intent(context, ElemeOrderDetailActivity.class);
            intent.putExtra(ElemeOrderDetailActivity.ORDER_SN, orderSn);
            context.startActivity(intent);
        } else if (type == 10) {
            // Both non-Eleme branches cast the context to Activity, so for any type other than 6
            // the caller must pass an Activity.
            CreditOrderDetailActivity.start((Activity) context, orderSn, type);
        } else {
            MyOrderDetailsActivity.launch((Activity) context, orderSn, type);
        }
    }

    /** 拨打客服电话 */
    public static void toCustomerService(Context context) {
        // ACTION_DIAL only opens the dialer with the number already filled in; the user still has
        // to place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.about_phone))));
    }

    /**
     * The event name is the target's string form. For example, NavigationTarget.launch is sent as
     * "launch".
     */
    public void navigate(Context context, Object target) {
        Analytics.trackEvent(context, String.valueOf(target));
    }

    public void track(Context context, Event event) {
        Analytics.trackEvent(context, String.valueOf(event));
    }

    public void onEvent(Context context, EventType type) {
        Analytics.trackEvent(context, String.valueOf(type));
    }

    /**
     * Builds "type key=value". For example, change_school with "id" and "12" gives "change_school
     * id=12". A null key or value appears as the text "null".
     */
    public void onEvent(Context context, EventType type, String key, String value) {
        Analytics.trackEvent(context, type + " " + key + "=" + value);
    }

    public void logEvent(Context context, EventIds id, String key, String value) {
        Analytics.trackEvent(context, id + " " + key + "=" + value);
    }
}
