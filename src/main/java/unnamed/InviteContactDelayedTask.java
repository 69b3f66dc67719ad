/*
 * Refreshes the contact adapter from the activity's displayed-contact list, showing whatever that
 * list holds at the moment the task runs.
 */
package unnamed;

import com.welbetia.store.ui.InviteFriendByPhoneActivity;

/**
 * 读联系人开始后不久刷新一次列表（读完时 InviteContactReadTask 还会再刷新）。
 */
public class InviteContactDelayedTask implements Runnable {
    private InviteFriendByPhoneActivity activity;

    public InviteContactDelayedTask(InviteFriendByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InviteFriendByPhoneActivity.getContactAdapter(activity)
                .updateItems(InviteFriendByPhoneActivity.getDisplayedContacts(activity));
    }
}
