/*
 * Completes a coupon list load. The loading flag, the dialog and the pull refresh end in every
 * case. On success the activity's coupon list is replaced and the selection is reset.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.request.CouponListRequest;
import com.welbetia.store.ui.CouponActivity;

import java.util.List;

/**
 * 优惠券列表加载完成
 */
public class CouponResponseCallback implements CouponListRequest.CouponListRequestCompleteBlock {
    private CouponActivity activity;

    public CouponResponseCallback(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(CouponListRequest request, Const.ErrorCode error_code, String error_des, List<Coupon> data) {
        CouponActivity.setLoading(activity, false);
        LoadingDialog.dismiss(activity);
        CouponActivity.getListView(activity).onRefreshComplete();
        // A null list counts as failure even without an error code, and then the old coupons stay.
        if (error_code == Const.ErrorCode.kNoError && data != null) {
            CouponActivity.getCoupons(activity).clear();
            CouponActivity.getCoupons(activity).addAll(data);
            // -1 means nothing is selected, since old indexes would point into the replaced list.
            CouponActivity.setSelectedIndex(activity, -1);
            CouponActivity.getAdapter(activity).notifyDataSetChanged();
            // The not-found text shows only when the new list is empty.
            CouponActivity.getNotFoundText(activity).setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // The error text from the request is shown through LoadingDialog.
            LoadingDialog.showMessage(activity, error_des, 1.0f);
        }
    }
}
