/*
 * Collects page and event tracking calls and writes each one as a debug log line under the
 * Analytics tag, sending nothing anywhere; reset and start do nothing. Static methods cover the
 * channel, page and simple events. Instance methods reached through getInstance cover events with
 * maps or key-value pairs. Every other method ends in log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK (page and event statistics): it only logs the events, since no
 * statistics service can be reached here.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static Analytics instance;

    /**
     * Event and AnalyticsEvents both contain food_detial_info_change_num, so the enum type chosen
     * decides which overload applies.
     */
    public enum Event {
        launch, main59, navigation, location_selection, dorm_check_out_pay, food_detial_info_change_num
    }

    public enum AnalyticsEvents {
        payment_result_go_back, checkout_field_my_order, checkout_success_continue_shopping, checkout_success_my_order,
        pay_now, leave_message, check_out_pay, check_out_go_back, food_detial_info_change_num
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Writes the enum name or string, then a space and the value when there is one; for example,
     * setChannel("x") logs "channel x".
     */
    private static void log(Object event, Object value) {
        Log.d(TAG, event + (value == null ? "" : " " + value));
    }

    // 渠道与启动
    public static void setChannel(String channel) {
        log("channel", channel);
    }

    public static void reset() {
    }

    public static void start() {
    }

    // 页面统计
    public static void onResume(Activity activity) {
        log("resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause", activity.getClass().getSimpleName());
    }

    /**
     * The track and report aliases forward to onResume or onPause, so they log resume or pause
     * rather than a separate entry.
     */
    public static void trackResume(Activity activity) {
        onResume(activity);
    }

    public static void trackPause(Activity activity) {
        onPause(activity);
    }

    public static void reportPageEnd(Activity activity) {
        onPause(activity);
    }

    public static void track(Activity activity) {
        log("page", activity.getClass().getSimpleName());
    }

    // 事件统计
    public static void trackEvent(Context context, String event) {
        log(event, null);
    }

    public static void onEvent(Context context, Event event) {
        log(event, null);
    }

    public static void onEvent(Context context, Event event, String key, String value) {
        // Key and value are joined with =, so a null value prints as the text null.
        log(event, key + "=" + value);
    }

    public void onEvent(Context context, AnalyticsEvents event, Map<String, String> values) {
        log(event, values);
    }

    public void track(Context context, AnalyticsEvents event) {
        log(event, null);
    }

    public void trackEvent(Context context, Event event) {
        log(event, null);
    }

    public void trackEvent(Context context, Event event, Map<String, String> values) {
        log(event, values);
    }

    public void trackEvent(Context context, AnalyticsEvents event, Map<String, String> values) {
        log(event, values);
    }

    public void trackEventValue(Context context, Event event, String key, String value) {
        log(event, key + "=" + value);
    }
}
