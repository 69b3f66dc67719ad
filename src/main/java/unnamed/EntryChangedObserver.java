/*
 * Observer that asks the dorm main fragment to reload whenever its observable reports a change,
 * but only while the fragment has a view.
 */
package unnamed;

import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * 选中的宿舍变化后重新加载宿舍店；页面的视图还没建好时跳过。
 */
public class EntryChangedObserver implements Observer {
    private DormMainFragment fragment;

    public EntryChangedObserver(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // getView is null before the view is created and after it is destroyed, so no reload is
        // attempted then.
        if (fragment.getView() != null) {
            DormMainFragment.notifyEntryChanged(fragment);
        }
    }
}
