/*
 * Reacts to the agreement checkbox on the wallet opening screen by having that screen recompute
 * its submit button; the new checked state is left for the screen to judge.
 */
package unnamed;

import android.widget.CompoundButton;

import com.welbetia.store.ui.activity.WalletApplyOpenActivity;

/**
 * 勾选协议后重新判断能否提交。
 */
public class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private WalletApplyOpenActivity activity;

    public AgreeCheckedChangeListener(WalletApplyOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WalletApplyOpenActivity.refreshSubmitButton(activity);
    }
}
