/*
 * Serves either the drink order screen or the Eleme order screen, depending on which constructor
 * ran. Each branch checks the drink field and treats null as the Eleme case. The result is typed
 * as Object and cast to DrinkOrderResponse or ElemeOrderResponse, so the request must use the
 * response class that matches the screen.
 */
package unnamed;

import com.welbetia.store.ui.activity.DrinkOrderDetailsActivity;
import com.welbetia.store.ui.activity.ElemeOrderDetailActivity;

/**
 * Callback of the order detail request of the drink and Eleme order screens.
 */
public class OrderInfoCallback extends RequestCallback<Object> {

    private DrinkOrderDetailsActivity drinkActivity;
    private ElemeOrderDetailActivity elemeActivity;

    public OrderInfoCallback(DrinkOrderDetailsActivity activity) {
        super(activity);
        this.drinkActivity = activity;
    }

    public OrderInfoCallback(ElemeOrderDetailActivity activity) {
        super(activity);
        this.elemeActivity = activity;
    }

    @Override
    protected void onSuccess(Object result) {
        if (drinkActivity != null) {
            drinkActivity.hideLoading();
            // Ends the pull-to-refresh animation before the new order is stored and bound.
            DrinkOrderDetailsActivity.getRefreshView(drinkActivity).stopLoading();
            DrinkOrderDetailsActivity.setOrder(drinkActivity, ((DrinkOrderResponse) result).getOrder());
            DrinkOrderDetailsActivity.bindOrder(drinkActivity);
        } else {
            elemeActivity.hideLoading();
            ElemeOrderDetailActivity.showOrder(elemeActivity, ((ElemeOrderResponse) result).getOrder());
        }
    }

    @Override
    protected void onError(RequestError error) {
        // Default error handling runs first. The drink screen's refresh view then shows an error
        // state, while the Eleme screen only hides its loading indicator.
        super.onError(error);
        if (drinkActivity != null) {
            drinkActivity.hideLoading();
            DrinkOrderDetailsActivity.getRefreshView(drinkActivity).stopLoadingWithError();
        } else {
            elemeActivity.hideLoading();
        }
    }
}
