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
        if (visibleItemCount == 0) {
            return;
        }
        if (activity != null) {
            if (ElemeMenuActivity.isInitialized(activity)) {
                ElemeMenuActivity.getCategoryListView(activity).setSelectedGroup(ElemeMenuActivity.findGroupIndex(activity, firstVisibleItem));
            }
        } else {
            DormMainFragment.notifyListScroll(fragment, firstVisibleItem);
        }
    }
}
