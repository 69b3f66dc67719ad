/*
 * Opens the agreement page through the activity's openAdWebview when the clickable part of the
 * agreement text is tapped.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.activity.ApplyEnchashment;
import com.welbetia.store.ui.view.custom.PartClickableTextView;

/**
 * 点击借款协议文字：打开协议页。
 */
public class EncashmentProtocolClickListener implements PartClickableTextView.OnPartTextClickListener {

    private ApplyEnchashment activity;

    public EncashmentProtocolClickListener(ApplyEnchashment activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClick(View view) {
        activity.openAdWebview();
    }
}
