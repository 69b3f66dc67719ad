/*
 * Handles one page of restaurants. A refresh clears the activity's list before appending, while a
 * load-more only appends. After that it updates the adapter, the pull-to-refresh view, the loading
 * view and the empty layout. On error it ends the refresh and shows the loading error before the
 * base class shows the message.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;

import java.util.List;

/**
 * 一页餐厅加载完成：刷新时替换，加载更多时追加；不足一页（20）说明没有更多了。
 */
public class RestaurantListCallback extends RequestCallback<RestaurantListResponse> {
    private ElemeRestaurantListActivity activity;
    private boolean isRefresh;

    public RestaurantListCallback(ElemeRestaurantListActivity activity, boolean isRefresh) {
        super(activity);
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onSuccess(RestaurantListResponse result) {
        List<Restaurant> items = ElemeRestaurantListActivity.getItems(activity);
        if (isRefresh) {
            items.clear();
        }
        items.addAll(result.getRestaurants());
        // A short page marks the end; for example, 13 results means there is no more. A full page
        // of 20 leaves more possible, even if the next page turns out to be empty.
        ElemeRestaurantListActivity.setNoMoreData(activity, result.getRestaurants().size() < 20);
        ElemeRestaurantListActivity.getAdapter(activity).notifyDataSetChanged();
        ElemeRestaurantListActivity.getListView(activity).onRefreshComplete();
        ElemeRestaurantListActivity.getLoadingView(activity).stopLoading();
        // Checked after appending, so the empty layout shows only when the whole list is empty,
        // not just this page.
        ElemeRestaurantListActivity.getEmptyLayout(activity).setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        ElemeRestaurantListActivity.getListView(activity).onRefreshComplete();
        ElemeRestaurantListActivity.getLoadingView(activity).stopLoadingWithError();
        super.onError(error);
    }
}
