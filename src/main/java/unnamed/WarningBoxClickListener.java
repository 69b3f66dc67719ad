/*
 * Hides the main screen's warning box. GONE also frees its layout space, and nothing in this
 * listener shows it again.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.MainActivity;

/**
 * 点击零食盒提示条：关闭提示。
 */
public class WarningBoxClickListener implements View.OnClickListener {

    private MainActivity activity;

    public WarningBoxClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getWarningBox(activity).setVisibility(View.GONE);
    }
}
