/*
 * Ties the instalment screen's confirm button to the agreement checkbox: checking enables it and
 * unchecking disables it, with no other condition checked here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.welbetia.store.ui.activity.InstalmentActivity;

/**
 * 同意分期协议后才能确认。
 */
public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    private InstalmentActivity activity;

    public AgreementCheckListener(InstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        InstalmentActivity.getConfirmButton(activity).setEnabled(isChecked);
    }
}
