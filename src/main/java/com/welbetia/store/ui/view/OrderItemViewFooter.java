/*
 * Shows the summary row under an order's items: item count, coupon discount and order amount.
 * cellWithOrderInfo creates the footer or recovers it from a recycled view's tag, and setOrderInfo
 * writes all three texts.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.OrderInfo;

public class OrderItemViewFooter {

    public View mView;

    private Context mContext;

    private LayoutInflater mInflater;

    private OrderInfo mOrderInfo;

    private TextView mQuantityTextView;

    private TextView mCouponDiscounTextView;
    private TextView mAmountTextView;

    /**
     * A recycled view's tag is cast to OrderItemViewFooter, so only views made by this class may
     * be passed as reusableCell.
     */
    public static OrderItemViewFooter cellWithOrderInfo(Context context, OrderInfo orderInfo, View reusableCell, ViewGroup listView) {
        OrderItemViewFooter cell;
        if (reusableCell == null) {
            cell = new OrderItemViewFooter(context, listView);
            cell.setOrderInfo(orderInfo);
        } else {
            cell = (OrderItemViewFooter)reusableCell.getTag();
            cell.setOrderInfo(orderInfo);
        }
        return cell;
    }

    public OrderItemViewFooter(Context context, ViewGroup listView) {
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = mInflater.inflate(R.layout.cell_order_list_item_footer, listView, false);
        mView.setTag(this);

        mQuantityTextView = (TextView) mView.findViewById(R.id.quantity_text);
        mCouponDiscounTextView = (TextView) mView.findViewById(R.id.discount_text);
        mAmountTextView = (TextView) mView.findViewById(R.id.total_amount_text);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != mOrderInfo) {
            mOrderInfo = orderInfo;
        }

        // The count is inserted into the quantity_sum string resource, which supplies the
        // surrounding wording.
        mQuantityTextView.setText(String.format(mContext.getResources().getString(R.string.quantity_sum), orderInfo.food_num));
        // The discount gets a full-width minus and a yen sign, so 5 appears as "－¥5.0".
        mCouponDiscounTextView.setText(String.format("\uff0d\u00a5%.1f", orderInfo.discount));
        mAmountTextView.setText(String.format("\u00a5%.1f", orderInfo.order_amount));
    }
}
