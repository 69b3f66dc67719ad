/*
 * Refreshes the side menu's user info when the account changes.
 */
package unnamed;

import com.welbetia.store.ui.dorm.DormMenuFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * 账号变化（登录、退出）时刷新侧边菜单的用户信息；菜单的视图还没建好时跳过。
 */
public class AccountObserver implements Observer {
    private DormMenuFragment fragment;

    public AccountObserver(DormMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Without this check, refreshing a menu whose view was destroyed or never built would
        // touch missing views.
        if (fragment.getView() != null) {
            fragment.refreshUserInfo();
        }
    }
}
