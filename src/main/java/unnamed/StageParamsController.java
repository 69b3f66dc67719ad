/*
 * Inflates the parameter layout with no parent, so the caller must add rootView to a container
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.welbetia.store.R;

/**
 * 分期商品详情的参数区。
 */
public class StageParamsController {

    public View rootView;

    public StageParamsController(Activity activity) {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_stage_params, null);
    }
}
