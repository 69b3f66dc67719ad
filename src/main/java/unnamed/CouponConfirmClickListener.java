/*
 * Confirm button of the coupon list. The click only calls CouponActivity.finishWithSelectionFor,
 * which decides what is returned.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.CouponActivity;

/**
 * 优惠券列表：确定，返回选中的券
 */
public class CouponConfirmClickListener implements View.OnClickListener {
    private CouponActivity activity;

    public CouponConfirmClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CouponActivity.finishWithSelectionFor(activity);
    }
}
