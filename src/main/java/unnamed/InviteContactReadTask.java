/*
 * Runs twice, using a null groups field to tell the passes apart. The first pass reads the
 * contacts, stores them on the activity, then groups and sorts them. The second pass copies the
 * groups into the displayed list and updates the adapter.
 */
package unnamed;

import com.welbetia.store.ui.InviteFriendByPhoneActivity;

import java.util.Collections;
import java.util.List;

/**
 * 在工作线程读通讯录并按字母分组排序，然后回到主线程（再次 run）显示出来。
 */
public class InviteContactReadTask implements Runnable {
    private InviteFriendByPhoneActivity activity;
    private List groups;

    public InviteContactReadTask(InviteFriendByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (groups == null) {
            List all = activity.readPhoneContacts();
            InviteFriendByPhoneActivity.setAllContacts(activity, all);
            groups = InviteFriendByPhoneActivity.groupContacts(activity, all);
            Collections.sort(groups, InviteFriendByPhoneActivity.getComparator(activity));
            // Posting this same object means groups is already set on the next run, so that run
            // takes the display branch.
            InviteFriendByPhoneActivity.getHandler().post(this);
        } else {
            List displayed = InviteFriendByPhoneActivity.getDisplayedContacts(activity);
            displayed.clear();
            displayed.addAll(groups);
            InviteFriendByPhoneActivity.getContactAdapter(activity).updateItems(displayed);
        }
    }
}
