/*
 * Result handler for the recommended apps list. Both outcomes first call finish, which closes the
 * loading dialog and completes the pull-to-refresh. On success, the adapter is then filled, and
 * the not-found text is shown only when the list is empty.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.AppRecommendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表的结果：关闭加载框和下拉刷新，显示列表；列表为空时显示“没有找到”。
 */
public class AppsCallback extends RequestCallback<AppListRequest.AppList> {

    private AppRecommendActivity activity;

    public AppsCallback(AppRecommendActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(AppListRequest.AppList result) {
        // A missing apps array counts as an empty list, so the not-found text appears instead of a
        // null reaching the adapter.
        List<AppItem> apps = result.apps == null ? new ArrayList<AppItem>() : result.apps;
        finish();
        AppRecommendActivity.getAdapter(activity).setApps(apps);
        AppRecommendActivity.getNotFoundTextView(activity).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onError(RequestError error) {
        // The spinner stops before the base class handles the error.
        finish();
        super.onError(error);
    }

    /**
     * Shared cleanup, so neither outcome leaves the dialog or the pull-to-refresh running.
     */
    private void finish() {
        LoadingDialog.dismiss(activity);
        AppRecommendActivity.getListView(activity).onRefreshComplete();
    }
}
