/*
 * Turns a touch on the letter sidebar into a section letter by dividing the touch y by the item
 * height. While the finger is down, the letter shows in an overlay and the contact list jumps to
 * that section. Lifting or cancelling hides the overlay.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.welbetia.store.ui.InviteFriendByPhoneActivity;

/**
 * 右侧字母条：按住时显示字母并跳到该字母的第一个联系人，松开后隐藏。
 */
public class InviteSideBarTouchListener implements View.OnTouchListener {
    private InviteFriendByPhoneActivity activity;

    public InviteSideBarTouchListener(InviteFriendByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int index = (int) (event.getY() / InviteFriendByPhoneActivity.getSideBarItemHeight(activity));
        // Clamped to the letter range, so touches past either end pick the first or last letter;
        // for example, y = -30 with 20-pixel items gives -1, which becomes 0.
        index = Math.max(0, Math.min(index, InviteFriendByPhoneActivity.sectionLetters.length - 1));
        String letter = InviteFriendByPhoneActivity.sectionLetters[index];
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            InviteFriendByPhoneActivity.getShowText(activity).setVisibility(View.GONE);
        } else {
            InviteFriendByPhoneActivity.getShowText(activity).setText(letter);
            InviteFriendByPhoneActivity.getShowText(activity).setVisibility(View.VISIBLE);
            int position = InviteFriendByPhoneActivity.getContactAdapter(activity).getSectionPosition(letter);
            if (position >= 0) {
                InviteFriendByPhoneActivity.getContactListView(activity).setSelection(position);
            }
        }
        // Returning true consumes every event, so later move and up events keep arriving.
        return true;
    }
}
