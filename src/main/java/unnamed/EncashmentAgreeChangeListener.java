/*
 * Rechecks whether the withdrawal form can be submitted each time the agreement checkbox toggles,
 * whatever the new checked state is.
 */
package unnamed;

import android.widget.CompoundButton;

import com.welbetia.store.ui.activity.ApplyEnchashment;

/**
 * 勾选借款协议后重新判断能否提交。
 */
public class EncashmentAgreeChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ApplyEnchashment activity;

    public EncashmentAgreeChangeListener(ApplyEnchashment activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ApplyEnchashment.updateSubmitState(activity);
    }
}
