/*
 * Maps touches on the letter side bar to list positions. The touch height picks a letter, the
 * letter's section position scrolls the list, and a hint shows the letter until the finger is
 * lifted.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.ui.CitySelectActivity;

/**
 * 字母索引条：按住的字母跳到它的分组并显示在中间，松开后隐藏。
 */
public class CitySideBarTouchListener implements View.OnTouchListener {

    private final CitySelectActivity activity;

    public CitySideBarTouchListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView letterHint = CitySelectActivity.getLetterHint(activity);
        // Each letter takes one item height; for example, with items 40 high a touch at y 95 gives
        // index 2. Values past the last letter are dropped by the range check.
        int index = (int) (event.getY() / CitySelectActivity.getItemHeight(activity));
        if (index >= 0 && index < CitySelectActivity.sideBarLetters.length) {
            String letter = CitySelectActivity.sideBarLetters[index];
            Object position = CitySelectActivity.getSectionIndex(activity).get(letter);
            // A letter with no section entry still shows the hint but leaves the list where it is.
            if (position != null) {
                ListView list = CitySelectActivity.getCityListView(activity).getRefreshableView();
                // The list's header views come before the data rows, so their count is added to
                // the section position.
                list.setSelection(list.getHeaderViewsCount() + (Integer) position);
            }
            letterHint.setText(letter);
            letterHint.setVisibility(View.VISIBLE);
        }
        // Checked after the update, so the hint is hidden on lift even when the last touch fell on
        // a letter.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            letterHint.setVisibility(View.GONE);
        }
        // Returning true consumes every event, so the bar keeps getting the move and up events of
        // the gesture.
        return true;
    }
}
