/*
 * Click handler that asks the personal-center activity to open SettingsActivity through the
 * activity's own openActivity helper.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.SettingsActivity;
import com.welbetia.store.ui.dorm.DormIndividualCenterActivity;

/**
 * 个人中心的设置按钮：打开设置页。
 */
public class SettingClickListener implements View.OnClickListener {
    private DormIndividualCenterActivity activity;

    public SettingClickListener(DormIndividualCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(SettingsActivity.class);
    }
}
