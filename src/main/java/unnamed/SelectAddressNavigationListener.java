/*
 * Back-button handler for the address selection screen, which reads the screen's select type
 * before closing it.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.SelectAddressActivity;

/**
 * 地址选择页的返回按钮：外卖入口（类型4）回到餐厅列表，然后关闭
 */
public class SelectAddressNavigationListener implements View.OnClickListener {
    private SelectAddressActivity activity;

    public SelectAddressNavigationListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other type only finishes the screen. For this type, the restaurant list is started
        // first, with a null argument, before this screen goes away.
        if (SelectAddressActivity.getSelectType(activity) == 4) {
            SelectAddressActivity.openRestaurantList(activity, null);
        }
        activity.finish();
    }
}
