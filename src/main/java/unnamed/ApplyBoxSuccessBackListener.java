package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyBoxSuccessActivity;

/**
 * 申请成功页标题栏的返回。
 */
public class ApplyBoxSuccessBackListener implements View.OnClickListener {
    private ApplyBoxSuccessActivity activity;

    public ApplyBoxSuccessBackListener(ApplyBoxSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
