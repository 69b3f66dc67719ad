/*
 * Request callback for the menu: success replaces the screen's categories and redraws the menu,
 * and an error shows the retry state.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeMenuActivity;

/**
 * 菜单加载完成：填入分类并按本地购物车恢复数量。
 */
public class MenuLoadCallback extends RequestCallback<MenuResponse> {
    private ElemeMenuActivity activity;

    public MenuLoadCallback(ElemeMenuActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(MenuResponse result) {
        // Clearing before addAll replaces the list instead of appending, so a retried load does
        // not duplicate categories.
        ElemeMenuActivity.getCategories(activity).clear();
        ElemeMenuActivity.getCategories(activity).addAll(result.getCategories());
        ElemeMenuActivity.setInitialized(activity, true);
        ElemeMenuActivity.refreshMenu(activity);
        ElemeMenuActivity.getRefreshView(activity).stopLoading();
    }

    @Override
    protected void onError(RequestError error) {
        // The error path leaves the categories and the initialized flag as they were.
        ElemeMenuActivity.getRefreshView(activity).stopLoadingWithError();
    }
}
