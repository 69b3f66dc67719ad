/*
 * Shows the result screen for a checkout that did not complete, filled entirely from intent
 * extras. onCreate inflates the layout, looks up the views, then reads title, order number, order
 * type and amount into fields and views. The order type also picks the status text and an int
 * stored under the preference key last_neworder_type. The detail button logs an analytics event,
 * opens a detail screen chosen by order type and finishes. Back logs a different event and returns
 * home.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.AppDelegate;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.BusinessTypes;
import unnamed.IntentKeys;
import unnamed.LogUtil;
import unnamed.Navigator;
import com.welbetia.store.R;

public class BoxCheckOutFailActivtity extends BaseActivity implements
        View.OnClickListener {

    private TextView orderSnText;
    private TextView statusText;
    private TextView detailButton;
    private float amount;
    private TextView titleText;
    private TextView amountText;
    /**
     * Stays -1 when the intent has no ORDER_TYPE extra; -1 matches no case, so no status text or
     * preference is written and the detail button falls through to MyOrderDetailsActivity.
     */
    private int orderType;
    private RelativeLayout containerLayout;
    private String title, orderSn;
    private TextView noticeText;

    @Override
    public void onDataReceived(Object entity) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: bindIntentData writes into the TextViews that findViews
        // assigns, and bindListeners needs detailButton, so swapping either call would dereference
        // null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_checkoutfail);
        findViews();
        bindIntentData();
        bindListeners();

    }

    private void bindIntentData() {
        // With no intent, every view keeps its layout text and orderType stays 0, which matches no
        // case below.
        if (getIntent() != null) {
            final Intent intent = getIntent();
            title = intent.getStringExtra(IntentKeys.TITLE);
            orderSn = intent.getStringExtra(IntentKeys.ORDER_SN);
            orderType = intent.getIntExtra(IntentKeys.ORDER_TYPE, -1);
            // A missing amount reads as 0 and shows as "￥0.00".
            amount = intent.getFloatExtra(IntentKeys.AMOUNT, 0);

            if (title != null)
                titleText.setText(title);
            if (orderSn != null)
                orderSnText.setText(orderSn);

            // Only type 12 swaps the notice text; every other type keeps the layout's notice.
            if (orderType == 12) {
                noticeText.setText(R.string.checkout_not_success);
            }

            // "%.2f" rounds to two decimals, so an amount of 12.5f shows as "￥12.50".
            // String.format uses the default locale, so the decimal separator can differ by
            // device.
            amountText.setText("￥" + String.format("%.2f", amount));

            LogUtil.debug(orderType);
            LogUtil.debug(orderSn);

            // remember the type of the last order placed
            switch (orderType) {
                case 4:
                    statusText.setText(R.string.boxcheckoutsuccess_mishu_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 0).commit();
                    break;
                case 6:
                    statusText.setText(R.string.checkout_waimai);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 3).commit();
                    break;
                case 7:
                    statusText
                            .setText(R.string.boxcheckoutsuccess_packages_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 1).commit();
                    break;
                case 8:
                    statusText.setText(R.string.boxcheckoutsuccess_giftcard_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 4).commit();
                    break;
                case 9:
                    statusText.setText(R.string.boxcheckoutfail_cube_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", orderType)
                            .commit();
                    break;
                case 10:
                    statusText.setText(R.string.boxcheckoutsuccess_pay_sucess);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", orderType)
                            .commit();
                    break;
                case 12:
                    statusText.setText(R.string.boxcheckoutsuccess_ticket_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 7).commit();
                    break;
                case 19:
                    statusText.setText(R.string.boxcheckoutsuccess_net_mobile_status);
                    AppDelegate.getInstance().preferences
                            .edit()
                            .putInt("last_neworder_type", 2).commit();
                    break;
                default:
                    break;
            }

            // Checked after all views are filled, so this screen is already set up beneath
            // ForgetPayPasswordActivity when that screen is started on top of it.
            boolean need_pay_passwd = intent.getBooleanExtra(
                    IntentKeys.NEED_PAY_PASSWORD, false);
            if (need_pay_passwd) {

                startActivity(new Intent(this, ForgetPayPasswordActivity.class));

            }
        }
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.checkoutsuccess_title);
        orderSnText = (TextView) findViewById(R.id.checkoutsuccess_order_sn);
        statusText = (TextView) findViewById(R.id.checkoutsuccess_status);
        containerLayout = (RelativeLayout) findViewById(R.id.checkout_fail_view);
        detailButton = (TextView) findViewById(R.id.checkoutsuccess_viewit);
        amountText = (TextView) findViewById(R.id.checkoutsuccess_amount);
        noticeText = (TextView) findViewById(R.id.checkoutfail_notice);
    }

    private void bindListeners() {
        detailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkoutsuccess_viewit) {
            openOrderDetail();
        }
    }

    @Override
    public void onBackPressed() {

        // The analytics map carries the business type name for orderType plus a fixed type label,
        // which tells this back event apart from the one sent by the success screen.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_type", BusinessTypes.nameOf(orderType));
        map.put("type", "失败");
        Analytics.getInstance().onEvent(this, Analytics.AnalyticsEvents.payment_result_go_back, map);

        // super.onBackPressed() is not called; going home and finishing replace the default back
        // handling.
        goHomeAndFinish();
    }

    private void goHomeAndFinish() {
        // Finish comes after the navigation call, so the home screen is started while this
        // activity is still alive.
        Navigator.toHome(this, 0);
        finish();

    }

    private void openOrderDetail() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_type", BusinessTypes.nameOf(orderType));
        Analytics.getInstance().onEvent(this, Analytics.AnalyticsEvents.checkout_field_my_order, map);

        // Only type 6 and the final fallback build an Intent here; the other branches start their
        // screen through a helper, leave intent null and skip startActivity below.
        Intent intent = null;

        if (orderType == 6) {
            intent = new Intent(this, ElemeOrderDetailActivity.class);
            intent.putExtra("order_sn", orderSn);

        } else if (orderType == 10) {
            CreditOrderDetailActivity.start(this, orderSn, orderType);
        } else if (orderType == 19) {
            Navigator.toOrderDetail(this, orderSn);
        } else if (orderType == 8) {
            Navigator.toOrderDetail(this, orderSn, 1);
        } else if (orderType == 12) {
            LogUtil.debug(orderSn);
            CommonOrderDetailsActivity.start(this, orderSn, orderType);
        } else if (orderType == 12) {
            LogUtil.debug(orderSn);
            CommonOrderDetailsActivity.start(this, orderSn, orderType);
        } else {
            intent = new Intent(this, MyOrderDetailsActivity.class);
            intent.putExtra("orderType", orderType);
            intent.putExtra("orderSn", orderSn);
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Runs on every branch, so this screen is always closed once a detail screen has been
        // requested.
        finish();
    }

}
