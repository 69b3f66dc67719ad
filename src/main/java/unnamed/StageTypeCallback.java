/*
 * Fills StageTypeActivity's items list from the response and hands that same list to the adapter.
 * It then ends both the pull-to-refresh and the background loading indicator.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.StageTypeActivity;

/**
 * 借款用途列表的返回。
 */
public class StageTypeCallback extends RequestCallback<StageTypeResponse> {

    private StageTypeActivity activity;

    public StageTypeCallback(StageTypeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(StageTypeResponse result) {
        activity.hideLoading();
        // The list is cleared before adding, so a refresh replaces the options; a null types list
        // leaves it empty and shows the empty view.
        StageTypeActivity.getItems(activity).clear();
        if (result.getTypes() != null) {
            StageTypeActivity.getItems(activity).addAll(result.getTypes());
        }
        StageTypeActivity.getAdapter(activity).setData(StageTypeActivity.getItems(activity));
        StageTypeActivity.getListView(activity).onRefreshComplete();
        StageTypeActivity.getRefreshBackground(activity).stopLoading();
        StageTypeActivity.getEmptyView(activity).setVisibility(StageTypeActivity.getItems(activity).isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        StageTypeActivity.getListView(activity).onRefreshComplete();
        // On error the background shows its error state, and RequestCallback's default handling
        // runs last, after the loading states have ended.
        StageTypeActivity.getRefreshBackground(activity).stopLoadingWithError();
        super.onError(error);
    }
}
