/*
 * Back arrow of the search bar: forwards the tap to the activity's onBackPressed, so it acts like
 * the system back key.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.SearchStoreProductsActivity;

/**
 * 搜索框左边的返回
 */
public class LeftIconClickListener implements View.OnClickListener {
    private SearchStoreProductsActivity activity;

    public LeftIconClickListener(SearchStoreProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
