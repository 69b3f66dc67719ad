/*
 * Result of checking a coupon code at checkout. The coupon input and button are re-enabled and the
 * dialog closed, then the totals are recomputed with either the returned coupon or none.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.request.CouponValidateRequest;
import com.welbetia.store.ui.activity.CheckoutActivity;

/**
 * 结算页：优惠券码校验结果；成功则使用该券，否则清除并提示
 */
public class CouponValidateCallback implements CouponValidateRequest.CouponValidateRequestCompleteBlock {
    private CheckoutActivity activity;

    public CouponValidateCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(CouponValidateRequest request, Const.ErrorCode error_code, String error_des, Coupon data) {
        CheckoutActivity.getCouponEdit(activity).setEnabled(true);
        CheckoutActivity.getUseCouponButton(activity).setEnabled(true);
        LoadingDialog.dismiss(activity);
        // A null coupon counts as failure even without an error code.
        if (error_code == Const.ErrorCode.kNoError && data != null) {
            CheckoutActivity.setCoupon(activity, data);
            CheckoutActivity.refreshTotals(activity);
        } else {
            // The coupon is cleared before the totals are recomputed, so they drop any earlier
            // coupon; then the request's error text is shown.
            CheckoutActivity.setCoupon(activity, null);
            CheckoutActivity.refreshTotals(activity);
            CheckoutActivity.showMessageDialog(activity, "优惠券不可用", error_des);
        }
    }
}
