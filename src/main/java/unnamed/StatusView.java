/*
 * Inflates the status block against the container, which supplies layout params, without attaching
 * it, so the caller adds view itself. bind then fills the four texts from an OrderResult.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.MyOrderDetailsActivity;

/**
 * 订单详情顶部：订单状态、说明、订单号和下单时间
 */
public class StatusView {
    public View view;
    private TextView statusText;
    private TextView noteText;
    private TextView snText;
    private TextView timeText;

    public StatusView(MyOrderDetailsActivity activity, FrameLayout container) {
        view = LayoutInflater.from(activity).inflate(R.layout.view_order_status, container, false);
        statusText = (TextView) view.findViewById(R.id.status_text);
        noteText = (TextView) view.findViewById(R.id.status_note_text);
        snText = (TextView) view.findViewById(R.id.order_sn_text);
        timeText = (TextView) view.findViewById(R.id.create_time_text);
    }

    public void bind(OrderResult order, boolean isBoxOrder) {
        statusText.setText(order.getStatusText());
        noteText.setText(order.getStatusNote());
        // A null or empty note hides the note row, so no blank line is shown.
        noteText.setVisibility(order.getStatusNote() == null || order.getStatusNote().length() == 0 ? View.GONE : View.VISIBLE);
        snText.setText(order.getOrderSn());
        // DateUtil formats the creation time to the minute, with date fields ahead of time fields.
        timeText.setText(DateUtil.format(order.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }
}
