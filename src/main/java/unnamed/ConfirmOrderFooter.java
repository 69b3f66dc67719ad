/*
 * Builds the footer of the dorm confirm order list and handles its two clickable rows. The coupon
 * row opens a two-button dialog with this object as its button listener. The message row opens the
 * remarks screen with the current message. Both results come back to the activity's
 * onActivityResult, under request codes 14 and 12.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.dorm.DormRemarksActivity;

/**
 * 确认下单页的表尾：优惠券（从我的优惠券里选，请求码 14；或输入券号）、留言（请求码 12）、件数和合计。
 */
public class ConfirmOrderFooter implements View.OnClickListener, AlertDialogBuilder.OnButtonClickListener {
    public View view;
    public Context context;
    public TextView countText;
    public TextView totalText;
    public TextView messageText;
    /**
     * The current message passed to the remarks screen. Nothing in this class assigns it, so it
     * stays null until the owner sets it.
     */
    public String message;
    private TextView couponText;
    private DormConfirmOrderActivity activity;

    public ConfirmOrderFooter(DormConfirmOrderActivity activity, ListView listView) {
        this.activity = activity;
        this.context = activity;
        // Inflated against the list with attachToRoot false, so the view carries the list's layout
        // params without being added to the list.
        view = LayoutInflater.from(activity).inflate(R.layout.view_dorm_order_footer, listView, false);
        countText = (TextView) view.findViewById(R.id.dorm_footer_count);
        totalText = (TextView) view.findViewById(R.id.dorm_footer_total);
        messageText = (TextView) view.findViewById(R.id.dorm_footer_message);
        couponText = (TextView) view.findViewById(R.id.dorm_footer_coupon);
        // Only these two rows get this listener, which lets onClick tell them apart by id alone.
        view.findViewById(R.id.dorm_footer_coupon_row).setOnClickListener(this);
        view.findViewById(R.id.dorm_footer_message_row).setOnClickListener(this);
    }

    public void setCouponName(String name) {
        couponText.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the coupon row is the message row, the only other view with this
        // listener.
        if (v.getId() == R.id.dorm_footer_coupon_row) {
            AlertDialogBuilder.create(activity).setTitle(R.string.dorm_use_coupon)
                    .setLeftButtonText(R.string.dorm_my_coupons).setRightButtonText(R.string.dorm_input_coupon)
                    .setOnButtonClickListener(this).show();
        } else {
            Intent intent = new Intent(activity, DormRemarksActivity.class);
            intent.putExtra("mLeaveAmessage", message);
            // Request code 12 marks the remarks result in the activity.
            activity.startActivityForResult(intent, 12);
        }
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        // The choice dialog closes on every button before acting.
        dialog.dismiss();
        // The right button (enter a code) opens the code input dialog. The left button (my
        // coupons) opens the coupon list only after checkLogin passes; otherwise nothing happens.
        if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
            DormConfirmOrderActivity.showCouponInputDialog(activity);
        } else if (activity.checkLogin()) {
            CouponActivity.selectMode = false;
            // Request code 14 marks the coupon result in the activity.
            activity.startActivityForResult(new Intent(activity, CouponActivity.class), 14);
        }
    }
}
