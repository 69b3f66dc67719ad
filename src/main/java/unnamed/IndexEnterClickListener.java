/*
 * Ends the guide when its last page's button is tapped: reports RESULT_OK and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.welbetia.store.ui.GuideActivity;

/**
 * 引导页最后一页的“开始”按钮：结束引导（RESULT_OK）。
 */
public class IndexEnterClickListener implements View.OnClickListener {

    public IndexEnterClickListener(GuideActivity.GuidePagerAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        // The tapped view's context must be the Activity itself, or this cast fails.
        Activity activity = (Activity) v.getContext();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
