/*
 * Observer that hands each notification's payload, unchanged, to the list screen's onNotification;
 * the observable argument is ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import com.welbetia.store.ui.activity.BaseListActivity;

/**
 * 购物车变化：列表页重新加载第一页。
 */
public class ListCartObserver implements Observer {

    private BaseListActivity activity;

    public ListCartObserver(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.onNotification(data);
    }
}
