/*
 * Runnable that closes the side drawer if the fragment's host is a DormRootActivity whose drawer
 * is open. A detached fragment returns null from getActivity, which fails instanceof, so nothing
 * happens.
 */
package unnamed;

import com.welbetia.store.ui.dorm.DormMenuFragment;
import com.welbetia.store.ui.dorm.DormRootActivity;

/**
 * 点过菜单行之后关上侧边菜单。
 */
public class ResetMenuTask implements Runnable {
    private DormMenuFragment fragment;

    public ResetMenuTask(DormMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() instanceof DormRootActivity
                && ((DormRootActivity) fragment.getActivity()).isDrawerOpen()) {
            ((DormRootActivity) fragment.getActivity()).toggleDrawer();
        }
    }
}
