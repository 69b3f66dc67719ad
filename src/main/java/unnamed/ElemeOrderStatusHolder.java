/*
 * Shows an order's status text above a single action button and routes the button click to a
 * listener. The click reads the order stored by bind at click time, so bind must run before the
 * first click and a listener must be set first.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单详情的状态块：状态文字和一个操作按钮（待支付时“去支付”，其他状态“联系餐厅”）。
 */
public class ElemeOrderStatusHolder implements View.OnClickListener {

    /**
     * Callbacks for the two button actions: pay for a status-0 order, or call using the
     * restaurant's phone numbers.
     */
    public interface OnActionListener {
        void onPay();

        void onCall(String[] phones);
    }

    public View rootView;

    private TextView statusText;
    private Button actionButton;
    private OnActionListener listener;
    /**
     * Last bound order; the click handler decides by its status, not by the button label.
     */
    private ElemeOrder order;

    public ElemeOrderStatusHolder(Activity activity, FrameLayout parent) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 16, 24, 16);
        statusText = new TextView(activity);
        actionButton = new Button(activity);
        actionButton.setOnClickListener(this);
        layout.addView(statusText);
        layout.addView(actionButton);
        rootView = layout;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void bind(ElemeOrder order) {
        this.order = order;
        statusText.setText(order.getStatusText());
        // Status 0 gets the pay label, and every other status, including -5, gets the
        // contact-restaurant label.
        actionButton.setText(order.getStatus() == 0 ? "去支付" : "联系餐厅");
    }

    @Override
    public void onClick(View v) {
        // Uses the same test as bind, so the action always matches the label shown.
        if (order.getStatus() == 0) {
            listener.onPay();
        } else {
            listener.onCall(order.getRestaurantPhones());
        }
    }
}
