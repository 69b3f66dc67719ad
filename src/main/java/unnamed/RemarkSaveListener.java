/*
 * Saves the remark or invoice text. The entered content goes back to the calling screen under the
 * key given by the activity's type, with RESULT_OK, and then the screen finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.ElemeRemarkOrInvoiceActivity;

/**
 * 保存备注或发票抬头：以类型名为键带回。
 */
public class RemarkSaveListener implements View.OnClickListener {
    private ElemeRemarkOrInvoiceActivity activity;

    public RemarkSaveListener(ElemeRemarkOrInvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The key depends on the type, so the calling screen must read the extra named by the type
        // it launched this screen with.
        data.putExtra(ElemeRemarkOrInvoiceActivity.getType(activity),
                ElemeRemarkOrInvoiceActivity.getContentEdit(activity).getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
