/*
 * Consumes every touch on the view it is set on by returning true, so nothing beneath receives it;
 * the fragment argument is not kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.welbetia.store.ui.dorm.DormMenuFragment;

/**
 * 侧边菜单的背景吃掉触摸，不让它落到下面的宿舍店页面。
 */
public class RootTouchListener implements View.OnTouchListener {
    public RootTouchListener(DormMenuFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
