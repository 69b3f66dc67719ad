/*
 * Passes each touch the dorm root activity receives to DormMainFragment.dispatchTouch, and returns
 * that method's boolean unchanged.
 */
package unnamed;

import android.view.MotionEvent;

import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.dorm.DormRootActivity;

/**
 * 把宿舍根页面收到的触摸交给宿舍店页面，用来收起和展开标题与中部。
 */
public class DormTouchListener implements DormRootActivity.TouchListener {
    private DormMainFragment fragment;

    public DormTouchListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        return DormMainFragment.dispatchTouch(fragment, ev);
    }
}
