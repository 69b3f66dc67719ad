/*
 * Chooses between the two confirm flows according to the screen's mode.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.AddBoxNewProductConfirmActivity;

/**
 * 确认按钮：申请售货机时直接返回选中的零食，补货时提交到服务器。
 */
public class AddBoxNewProductConfirmClickListener implements View.OnClickListener {
    private AddBoxNewProductConfirmActivity activity;

    public AddBoxNewProductConfirmClickListener(AddBoxNewProductConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In apply mode there is nothing to send yet, so the selection goes straight back.
        // Otherwise the products are submitted first.
        if (AddBoxNewProductConfirmActivity.isApplyBox(activity)) {
            AddBoxNewProductConfirmActivity.returnSuccessResult(activity);
        } else {
            AddBoxNewProductConfirmActivity.submitProducts(activity);
        }
    }
}
