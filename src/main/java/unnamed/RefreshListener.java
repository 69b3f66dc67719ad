/*
 * One listener serves several list screens, both as a pull-to-refresh listener and as the retry
 * listener of RefreshBackgroundView. Each constructor stores its screen as the host. The
 * no-argument onRefresh checks the host's runtime type and calls that screen's own reload path.
 * The pull-to-refresh variant just forwards to it, so both triggers take the same path.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welbetia.address.SelectShopActivity;
import com.welbetia.store.ui.AppRecommendActivity;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.HistoryAddressActivity;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;
import com.welbetia.store.ui.activity.StoreConfirmOrderActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * Pull-to-refresh or retry of a list screen: the screen loads its data again.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>, RefreshBackgroundView.IRefreshListener {

    /**
     * Typed as Object so that seven different screen types can share one field; only the
     * constructors assign it.
     */
    private Object host;

    public RefreshListener(CouponActivity activity) {
        host = activity;
    }

    public RefreshListener(AppRecommendActivity activity) {
        host = activity;
    }

    public RefreshListener(MyOrderDetailsActivity activity) {
        host = activity;
    }

    public RefreshListener(HistoryAddressActivity activity) {
        host = activity;
    }

    public RefreshListener(StoreConfirmOrderActivity activity) {
        host = activity;
    }

    public RefreshListener(DormMainFragment fragment) {
        host = fragment;
    }

    public RefreshListener(SelectShopActivity activity) {
        host = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The checks run in order, and the final else assumes SelectShopActivity, the only
        // constructor type not tested above. A host type added without its own branch would reach
        // that cast and throw ClassCastException.
        if (host instanceof CouponActivity) {
            ((CouponActivity) host).reload();
        } else if (host instanceof AppRecommendActivity) {
            AppRecommendActivity.triggerLoad((AppRecommendActivity) host);
        } else if (host instanceof MyOrderDetailsActivity) {
            MyOrderDetailsActivity.triggerLoadOrderDetail((MyOrderDetailsActivity) host);
        } else if (host instanceof HistoryAddressActivity) {
            ((HistoryAddressActivity) host).onReload();
        } else if (host instanceof StoreConfirmOrderActivity) {
            StoreConfirmOrderActivity a = (StoreConfirmOrderActivity) host;
            // For this screen, reloading means asking the presenter for the order price again,
            // using the current shop's id.
            StoreConfirmOrderActivity.getPresenter(a).loadOrderPrice(StoreConfirmOrderActivity.getShopInfo(a).getId());
        } else if (host instanceof DormMainFragment) {
            DormMainFragment.reload((DormMainFragment) host);
        } else {
            SelectShopActivity a = (SelectShopActivity) host;
            // Shops are requested again with the city, district and shop type the activity
            // currently holds.
            SelectShopActivity.getPresenter(a).loadShops(SelectShopActivity.getCityId(a), SelectShopActivity.getDistrictId(a),
                    SelectShopActivity.getShopType(a));
        }
    }
}
