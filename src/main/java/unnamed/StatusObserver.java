/*
 * As a java.util.Observer, every update call reloads the order detail screen through
 * triggerLoadOrderDetail, whatever the Observable or data.
 */
package unnamed;

import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 订单详情：支付状态变化（kPayStatusChanged）后重新加载订单
 */
public class StatusObserver implements Observer {
    private MyOrderDetailsActivity activity;

    public StatusObserver(MyOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        MyOrderDetailsActivity.triggerLoadOrderDetail(activity);
    }
}
