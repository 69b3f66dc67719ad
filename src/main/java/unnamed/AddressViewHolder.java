/*
 * Inflates and fills one row of the history address list. The constructor creates the row view and
 * stores this holder in its tag, so an adapter can get it back from a recycled view. bind writes
 * an address's address1, address2 and phone into the three text views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.ui.activity.HistoryAddressActivity;

/**
 * 历史地址的一行：小区、楼栋、电话；行视图的tag保存本对象以便复用
 */
public class AddressViewHolder {
    public View view;
    private TextView address1Text;
    private TextView address2Text;
    private TextView phoneText;

    public AddressViewHolder(HistoryAddressActivity activity, ViewGroup parent) {
        view = LayoutInflater.from(activity).inflate(R.layout.cell_history_address, parent, false);
        view.setTag(this);
        address1Text = (TextView) view.findViewById(R.id.address1_text);
        address2Text = (TextView) view.findViewById(R.id.address2_text);
        phoneText = (TextView) view.findViewById(R.id.phone_text);
    }

    public void bind(UserAddress address) {
        address1Text.setText(address.address1);
        address2Text.setText(address.address2);
        phoneText.setText(address.phone);
    }
}
