/*
 * Starts the animation that opens city search when the search bar is clicked.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.CitySelectActivity;

/**
 * 点搜索栏：标题上移一个标题的高度，背景变暗，动画结束后显示搜索面板。
 */
public class CitySearchClickListener implements View.OnClickListener {

    private final CitySelectActivity activity;

    public CitySearchClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View title = CitySelectActivity.getTitleContainer(activity);
        // The title's current height is stored on the activity as the search offset, and the
        // returned value is used here. CitySearchListener reads it back to move the title down by
        // the same amount.
        int offset = CitySelectActivity.setSearchOffset(activity, title.getHeight());
        // Moves the title from 0 to -offset while the last value runs from 0 to 1, the exact
        // reverse of the closing call.
        CitySelectActivity.getSearchAnimation(activity).searchAnimation(0, -offset, 0f, 1f, title,
                CitySelectActivity.getSearchBackground(activity));
    }
}
