/*
 * Builds a centred, clickable title-bar view that shows a title and a right-hand label side by
 * side, and exposes it as rootView for the caller to place. A tap opens a picker: select type 4
 * goes through ShopManager's shop selection, and every other type starts SiteActivity. The text
 * setters only change the labels and can be called at any time after construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.ui.activity.SiteActivity;

/**
 * 标题栏中间的位置选择：显示当前学校/站点，点击后去选择（类型 4 选收货学校，其他选站点）。
 */
public class TitleBarHelper implements View.OnClickListener {
    /**
     * The LinearLayout itself, so the whole title area is the click target.
     */
    public View rootView;

    private Activity activity;
    private int selectType;
    private TextView titleText;
    private TextView rightText;

    public TitleBarHelper(Activity activity, FrameLayout parent, int selectType) {
        this.activity = activity;
        this.selectType = selectType;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        titleText = new TextView(activity);
        rightText = new TextView(activity);
        // Left padding in pixels keeps the right label apart from the title.
        rightText.setPadding(12, 0, 0, 0);
        layout.addView(titleText);
        layout.addView(rightText);
        layout.setOnClickListener(this);
        rootView = layout;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Type 4 is passed on to selectShop unchanged; any other value is not read further and
        // opens the site list.
        if (selectType == 4) {
            ShopManager.getInstance().selectShop(activity, selectType);
        } else {
            activity.startActivity(new Intent(activity, SiteActivity.class));
        }
    }
}
