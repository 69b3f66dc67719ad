/*
 * Toggles a contact on tap: flips its isCheck flag, adds it to or removes it from the activity's
 * selected list to match, and redraws the adapter so the check mark updates.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.model.share.Contact;
import com.welbetia.store.ui.InviteFriendByPhoneActivity;

/**
 * 点联系人：选中或取消选中。
 */
public class InviteContactClickListener implements AdapterView.OnItemClickListener {
    private InviteFriendByPhoneActivity activity;

    public InviteContactClickListener(InviteFriendByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The contact is looked up in the activity's adapter rather than in parent, so position
        // must index that adapter directly.
        Contact contact = (Contact) InviteFriendByPhoneActivity.getContactAdapter(activity).getItem(position);
        contact.isCheck = !contact.isCheck;
        if (contact.isCheck) {
            InviteFriendByPhoneActivity.getSelectedContacts(activity).add(contact);
        } else {
            InviteFriendByPhoneActivity.getSelectedContacts(activity).remove(contact);
        }
        InviteFriendByPhoneActivity.getContactAdapter(activity).notifyDataSetChanged();
    }
}
