/*
 * Builds the receiving-info block of an order detail as one plain text view.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 订单详情的收货信息：联系人、电话、地址、送达时间和备注。
 */
public class ElemeOrderAddressHolder {
    public TextView rootView;

    public ElemeOrderAddressHolder(Activity activity, FrameLayout parent) {
        rootView = new TextView(activity);
        rootView.setPadding(24, 16, 24, 16);
    }

    public void bind(ElemeOrder order) {
        StringBuilder text = new StringBuilder();
        // Contact name and phone share the first line, two spaces apart, and the address always
        // fills the second.
        text.append(order.getContactName()).append("  ").append(order.getPhone())
                .append('\n').append(order.getAddress());
        // Delivery time and remark each get their own line only when present; for example, an
        // order with no remark ends at the delivery time line.
        if (order.getDeliverTime() != null && order.getDeliverTime().length() > 0) {
            text.append('\n').append(order.getDeliverTime());
        }
        if (order.getRemark() != null && order.getRemark().length() > 0) {
            text.append('\n').append(order.getRemark());
        }
        rootView.setText(text);
    }
}
