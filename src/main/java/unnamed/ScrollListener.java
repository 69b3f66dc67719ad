/*
 * Watches a goods list's scrolling for one of two owners, chosen by the constructor. With the menu
 * activity it keeps the category list's selected group in step with the group of the first visible
 * row; with the dorm fragment it passes each first visible position on. onScrollStateChanged does
 * nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.welbetia.store.ui.activity.ElemeMenuActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

/**
 * Scroll of a goods list: the category of the first visible row is highlighted (Eleme menu), or
 * the dorm shop follows the position.
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    private ElemeMenuActivity activity;
    private DormMainFragment fragment;
    /**
     * Last group selected; starts at -1 so the first real group always triggers a selection.
     */
    private int group = -1;

    public ScrollListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    public ScrollListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty or not yet laid-out list has no first row to map.
        if (visibleItemCount == 0) {
            return;
        }
        if (activity != null) {
            // 只在第一行所在的分类变化时选中它（选中会重新布局，布局又会回调这里）
            int index = ElemeMenuActivity.findGroupIndex(activity, firstVisibleItem);
            // Before the activity reports it is initialized nothing is selected and group stays
            // unchanged, so the first scroll afterwards still selects.
            if (ElemeMenuActivity.isInitialized(activity) && index != group) {
                group = index;
                ElemeMenuActivity.getCategoryListView(activity).setSelectedGroup(index);
            }
        } else {
            DormMainFragment.notifyListScroll(fragment, firstVisibleItem);
        }
    }
}
