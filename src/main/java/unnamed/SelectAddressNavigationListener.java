package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;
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
        if (SelectAddressActivity.getSelectType(activity) == 4) {
            Intent intent = new Intent(activity, ElemeRestaurantListActivity.class);
            intent.putExtra(SelectAddressActivity.SCHOOL_EXTRA, (School) null);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
