/*
 * Toggles the side drawer of the fragment's host activity when the menu is tapped.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.dorm.DormRootActivity;

/**
 * 菜单按钮：打开或关闭宿舍根页面的侧边菜单。
 */
public class MenuClickListener implements View.OnClickListener {
    private DormMainFragment fragment;

    public MenuClickListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The check skips the tap when the fragment is detached, because getActivity then returns
        // null, or when another activity hosts it.
        if (fragment.getActivity() instanceof DormRootActivity) {
            ((DormRootActivity) fragment.getActivity()).toggleDrawer();
        }
    }
}
