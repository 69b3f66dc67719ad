/*
 * Handles the server's answer to applying a coupon on the dorm order confirmation screen. On
 * success the loading dialog closes, a coupon is stored on the activity and its name is shown in
 * the footer, then the cart is synced. On error the coupon retry dialog reopens with the server's
 * message.
 */
package unnamed;

import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * 使用优惠券的结果：成功后记下服务器返回的优惠券并同步购物车（金额随之刷新）；失败时以服务器的信息为标题重新弹出输入框。
 */
public class UseCouponCallback extends RequestCallback<UseCouponResponse> {
    private DormConfirmOrderActivity activity;
    private Coupon coupon;

    public UseCouponCallback(DormConfirmOrderActivity activity, Coupon coupon) {
        super(activity, false);
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    protected void onSuccess(UseCouponResponse result) {
        LoadingDialog.dismiss(activity);
        // Falls back to the coupon the request was made with when the response has no coupon map;
        // otherwise a new Coupon is built from that map.
        Coupon coupon = result.coupon == null ? this.coupon : new Coupon(result.coupon);
        activity.coupon = coupon;
        activity.footerView.setCouponName(coupon.name);
        DormCartManager.getInstance().sync();
    }

    @Override
    protected void onError(RequestError error) {
        LoadingDialog.dismiss(activity);
        DormConfirmOrderActivity.showCouponRetryDialog(activity, error.getMessage());
    }
}
