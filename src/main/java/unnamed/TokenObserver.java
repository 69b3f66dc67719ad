/*
 * Reloads the screen it was built for whenever the observed notification fires. It serves either
 * of two BaseActivity types: each constructor sets one field, and update calls that activity's
 * reload method.
 */
package unnamed;

import com.welbetia.store.ui.BaseActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * token 刷新（kTokenRefreshed）：页面重新加载。
 */
public class TokenObserver implements Observer {

    private BaseActivity activity;
    private com.welbetia.store.ui.activity.BaseActivity newActivity;

    public TokenObserver(BaseActivity activity) {
        this.activity = activity;
    }

    public TokenObserver(com.welbetia.store.ui.activity.BaseActivity activity) {
        this.newActivity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each instance has only one field set, so this check tells which constructor was used.
        if (activity != null) {
            activity.reload();
        } else {
            newActivity.onReload();
        }
    }
}
