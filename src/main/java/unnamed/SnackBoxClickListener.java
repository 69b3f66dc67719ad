/*
 * Holds the introduction activity only as the context that ApplyBoxNoticeActivity.launch starts
 * from; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyBoxNoticeActivity;
import com.welbetia.store.ui.activity.SnackBoxIntroduction;

/**
 * 售货机介绍页的申请按钮：打开申请说明。
 */
public class SnackBoxClickListener implements View.OnClickListener {
    private SnackBoxIntroduction activity;

    public SnackBoxClickListener(SnackBoxIntroduction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApplyBoxNoticeActivity.launch(activity);
    }
}
