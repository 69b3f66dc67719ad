/*
 * Cart-change observer bound to one of three screens, chosen by which constructor is used. update
 * ignores its arguments and calls that screen's own redraw method.
 */
package unnamed;

import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.StoreCategoryActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of the cart notifications: the screen redraws its cart.
 */
public class CartUpdateObserver implements Observer {

    private StoreCategoryActivity categoryActivity;
    private DormConfirmOrderActivity confirmActivity;
    private DormMainFragment fragment;

    public CartUpdateObserver(StoreCategoryActivity activity) {
        this.categoryActivity = activity;
    }

    public CartUpdateObserver(DormConfirmOrderActivity activity) {
        this.confirmActivity = activity;
    }

    public CartUpdateObserver(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each constructor sets only one field, so the first non-null field picks the screen. When
        // neither activity is set, the fragment branch runs.
        if (categoryActivity != null) {
            categoryActivity.refreshCartBadge();
        } else if (confirmActivity != null) {
            DormConfirmOrderActivity.refreshView(confirmActivity);
        } else {
            DormMainFragment.notifyCartUpdated(fragment);
        }
    }
}
