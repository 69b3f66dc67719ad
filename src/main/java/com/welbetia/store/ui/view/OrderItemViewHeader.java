/*
 * Shows the top row of an order with its order number and status text. cellWithOrderInfo builds
 * the header or recovers it from a recycled view's tag and always rebinds it with setOrderInfo.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.OrderInfo;

public class OrderItemViewHeader {

    public View mView;

    private Context mContext;

    private LayoutInflater mInflater;

    private OrderInfo mOrderInfo;

    private TextView mOrderSnTextView;

    private TextView mStatusTextView;

    /**
     * A recycled view must come from this class, since its tag is cast straight to
     * OrderItemViewHeader.
     */
    public static OrderItemViewHeader cellWithOrderInfo(Context context, OrderInfo orderInfo, View reusableCell, ViewGroup listView) {
        OrderItemViewHeader cell;
        if (reusableCell == null) {
            cell = new OrderItemViewHeader(context, listView);
            cell.setOrderInfo(orderInfo);
        } else {
            cell = (OrderItemViewHeader)reusableCell.getTag();
            cell.setOrderInfo(orderInfo);
        }
        return cell;
    }

    public OrderItemViewHeader(Context context, ViewGroup listView) {
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = mInflater.inflate(R.layout.cell_order_list_item_header, listView, false);
        // The tag links the view back to this object for later reuse through cellWithOrderInfo.
        mView.setTag(this);

        mOrderSnTextView = (TextView) mView.findViewById(R.id.order_sn_text);
        mStatusTextView = (TextView) mView.findViewById(R.id.status_text);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != mOrderInfo) {
            mOrderInfo = orderInfo;
        }

        mOrderSnTextView.setText(orderInfo.order_sn);
        // The status text comes from OrderInfo.getStatus() rather than a raw field.
        mStatusTextView.setText(orderInfo.getStatus());
    }
}
