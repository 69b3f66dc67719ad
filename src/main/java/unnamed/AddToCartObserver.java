/*
 * Observes the add-to-cart outcome. When the notification data is a map whose code is not
 * kNoError, it toasts that map's msg. In every case it then refreshes the detail screen's cart
 * badge.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 加入购物车之后刷新购物车角标；失败时提示原因
 */
public class AddToCartObserver implements Observer {
    private GoodItemDetailActivity activity;

    public AddToCartObserver(GoodItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Map && ((Map<?, ?>) data).get("code") != Const.ErrorCode.kNoError) {
            ToastUtil.show(activity, (String) ((Map<?, ?>) data).get("msg"));
        }
        activity.refreshCartBadge();
    }
}
