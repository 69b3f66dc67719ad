/*
 * Bottom part of the order detail screen: the constructor inflates view_order_bottom and finds its
 * three text views, and bind copies address, phone and remark from an order into them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 订单详情底部：收货地址、联系电话和备注
 */
public class BottomBarView {
    /**
     * Public so the caller can add it; it is inflated without being attached to the container.
     */
    public View view;
    private TextView addressText;
    private TextView phoneText;
    private TextView remarkText;

    public BottomBarView(MyOrderDetailsActivity activity, FrameLayout container) {
        view = LayoutInflater.from(activity).inflate(R.layout.view_order_bottom, container, false);
        addressText = (TextView) view.findViewById(R.id.address_text);
        phoneText = (TextView) view.findViewById(R.id.phone_text);
        remarkText = (TextView) view.findViewById(R.id.remark_text);
    }

    /**
     * Any earlier text is overwritten; a null value from the order clears that field.
     */
    public void bind(OrderResult order, boolean isBoxOrder) {
        addressText.setText(order.getAddress());
        phoneText.setText(order.getPhone());
        remarkText.setText(order.getRemark());
    }
}
