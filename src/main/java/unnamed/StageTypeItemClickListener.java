/*
 * Returns the tapped option to whoever started StageTypeActivity, as a Serializable extra under
 * TYPE_EXTRA, and then closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.StageTypeActivity;

/**
 * 选中一项：以 "type" 带回。列表位置含下拉头，所以减一。
 */
public class StageTypeItemClickListener implements AdapterView.OnItemClickListener {

    private StageTypeActivity activity;

    public StageTypeItemClickListener(StageTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first option row arrives as position 1 and maps to items index 0.
        StageType item = (StageType) StageTypeActivity.getItems(activity).get(position - 1);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(StageTypeActivity.TYPE_EXTRA, item));
        activity.finish();
    }
}
