/*
 * Retry hook for the menu's refresh background view: each retry tap starts the menu load again
 * through the screen's startLoadMenu.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeMenuActivity;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

/**
 * 菜单加载失败后点重试。
 */
public class MenuRefreshListener implements RefreshBackgroundView.IRefreshListener {
    private ElemeMenuActivity activity;

    public MenuRefreshListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ElemeMenuActivity.startLoadMenu(activity);
    }
}
