/*
 * Builds the delivery header of the dorm order confirm list. It inflates the header layout, fills
 * the phone and room rows from the DormSettings singleton, and opens the matching edit screen when
 * a row is tapped. Phone uses request code 16 and room uses 15, so the confirm activity can tell
 * the two results apart. The activity reads the current values back through getPhone and getRoom,
 * and pushes edited values in through setPhone and setRoom.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.DormPhoneActivity;
import com.welbetia.store.ui.activity.DormRoomActivity;

/**
 * 确认下单页的表头：送货的手机号和寝室号，取自 DormSettings；点一行去修改（请求码 16、15）。
 */
public class AddressHeader implements View.OnClickListener {
    public View view;
    private DormConfirmOrderActivity activity;
    private TextView phoneText;
    private TextView roomText;

    public AddressHeader(DormConfirmOrderActivity activity, ListView listView) {
        this.activity = activity;
        // Passing the list as parent with attach set to false takes layout params from the list
        // but leaves adding view to the caller.
        view = LayoutInflater.from(activity).inflate(R.layout.view_dorm_address_header, listView, false);
        phoneText = (TextView) view.findViewById(R.id.dorm_header_phone);
        roomText = (TextView) view.findViewById(R.id.dorm_header_room);
        view.findViewById(R.id.dorm_header_phone_row).setOnClickListener(this);
        view.findViewById(R.id.dorm_header_room_row).setOnClickListener(this);
        setPhone(DormSettings.getInstance().getPhone());
        setRoom(DormSettings.getInstance().getRoom());
    }

    public String getPhone() {
        return phoneText.getText().toString();
    }

    public String getRoom() {
        return roomText.getText().toString();
    }

    public void setPhone(String phone) {
        phoneText.setText(phone == null ? "" : phone);
    }

    public void setRoom(String room) {
        roomText.setText(room == null ? "" : room);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dorm_header_phone_row) {
            activity.startActivityForResult(new Intent(activity, DormPhoneActivity.class), 16);
        } else {
            activity.startActivityForResult(new Intent(activity, DormRoomActivity.class), 15);
        }
    }
}
