/*
 * Dims a touched text link to half opacity while the finger is down, and restores full opacity on
 * release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.welbetia.store.ui.LoginActivity;

/**
 * 登录页的文字链接（忘记密码、短信登录）按下时变暗，松开后恢复；点击照常触发。
 */
public class ForgetTouchListener implements View.OnTouchListener {

    public ForgetTouchListener(LoginActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the alpha change.
        return false;
    }
}
