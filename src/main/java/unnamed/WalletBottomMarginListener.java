/*
 * Once the wheel view has measured itself, moves the card info layout down to the margin it
 * reports. The layout's own params are changed and set back. They must be MarginLayoutParams, or
 * the cast fails.
 */
package unnamed;

import android.view.ViewGroup;

import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.view.custom.CustormBoworrWheel;

/**
 * 额度圆盘量好尺寸后，把卡片信息区移到圆弧下方。
 */
public class WalletBottomMarginListener implements CustormBoworrWheel.IBottomMarginListener {

    private WalletActivity activity;

    public WalletBottomMarginListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) WalletActivity.getCardInfoLayout(activity).getLayoutParams();
        params.topMargin = margin;
        // Setting the params again requests a new layout with the changed top margin.
        WalletActivity.getCardInfoLayout(activity).setLayoutParams(params);
    }
}
