/*
 * Shows one ordered product as a list row: name, image, current and struck-through original price,
 * quantity, line total and an optional promotion label. A row is created through
 * cellWithOrderItem, which inflates a new cell or pulls the existing one from a recycled view's
 * tag, and in both cases rebinds it with setOrderItem.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.OrderItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderItemViewCell {

    public View mView;

    private Context mContext;
    private LayoutInflater mInflater;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    private OrderItem mOrderItem;

    private ImageView mImageView;

    private TextView mTitleTextView;
    private TextView mPromotionButton;
    private TextView mPriceTextView;
    private TextView mOriginPriceTextView;
    private TextView mCountTextView;

    private TextView mTotalAmountTextView;

    /**
     * When reusableCell is given it must be a view this class created, since its tag is cast back
     * to OrderItemViewCell; a view from any other layout fails that cast.
     */
    public static OrderItemViewCell cellWithOrderItem(Context context, OrderItem orderItem, View reusableCell, ViewGroup listView) {
        OrderItemViewCell cell;
        if (reusableCell == null) {
            cell = new OrderItemViewCell(context, listView);
            cell.setOrderItem(orderItem);
        } else {
            cell = (OrderItemViewCell)reusableCell.getTag();
            cell.setOrderItem(orderItem);
        }
        return cell;
    }

    public OrderItemViewCell(Context context, ViewGroup listView) {
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = mInflater.inflate(R.layout.cell_order_list_item, listView, false);
        // Storing the cell in its own view's tag lets cellWithOrderItem recover it when the list
        // recycles the view.
        mView.setTag(this);
        mImageView=(ImageView) mView.findViewById(R.id.imageView);
        mTitleTextView = (TextView)mView.findViewById(R.id.titleView);

        mPromotionButton = (TextView) mView.findViewById(R.id.promotion_button);
        mPriceTextView =   (TextView) mView.findViewById(R.id.price_text);
        mOriginPriceTextView = (TextView) mView.findViewById(R.id.market_price);
        // Replaces all the paint flags with strike-through, so the original price is drawn crossed
        // out.
        mOriginPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        mCountTextView = (TextView) mView.findViewById(R.id.count_label);

        mTotalAmountTextView = (TextView) mView.findViewById(R.id.total_amount_label);

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Every field is written on each call, so a recycled cell shows nothing left over from its
     * previous item.
     */
    public void setOrderItem(OrderItem orderItem) {
        if (orderItem != mOrderItem) {
            mOrderItem = orderItem;
        }

        mTitleTextView.setText(orderItem.name);

        // Resetting to the placeholder first keeps a recycled row from showing the previous item's
        // picture while the new one loads.
        mImageView.setImageResource(R.drawable.placeholder_75_75);
        imageLoader.displayImage(orderItem.image_medium, mImageView, options);
        // Prices are shown with a yen sign and one decimal, so 12.34 appears as "¥12.3".
        mPriceTextView.setText(String.format("\u00a5%.1f", orderItem.price.floatValue()));
        mOriginPriceTextView.setText(String.format("\u00a5%.1f", orderItem.origin_price.floatValue()));
        // The original price is hidden when it equals the current price; INVISIBLE keeps its space
        // so the row layout does not shift.
        mOriginPriceTextView.setVisibility(orderItem.price.floatValue() == orderItem.origin_price.floatValue() ? View.INVISIBLE : View.VISIBLE);

        mTotalAmountTextView.setText(String.format("\u00a5%.1f", orderItem.amount.floatValue()));

        // The promotion label shows only when the item has a promotion id, and GONE removes its
        // space otherwise.
        if (orderItem.promotion_id != null) {
            mPromotionButton.setVisibility(View.VISIBLE);
        } else {
            mPromotionButton.setVisibility(View.GONE);
        }

        mCountTextView.setText(""+orderItem.quantity.intValue());

        mPromotionButton.setText(orderItem.promotion_label);
    }
}
