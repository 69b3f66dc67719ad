/*
 * Builds and binds one goods cell for a grid. cellWithGoodItem inflates a new cell when no view is
 * offered, and otherwise reuses the cell stored in the offered view's tag. It then binds name,
 * price and image.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One cell of the category goods grid. The root view is tagged with this cell, so a recycled
 * cell is rebound instead of inflated again.
 */
public class GoodItemGridViewCell {

    public View mView;

    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    /**
     * reusableCell must be a view made by this class, because its tag is cast to the cell; a null
     * one gets a fresh inflate.
     */
    public static GoodItemGridViewCell cellWithGoodItem(Context context, GoodItem goodItem, View reusableCell, ViewGroup parent) {
        GoodItemGridViewCell cell;
        if (reusableCell == null) {
            cell = new GoodItemGridViewCell(context, parent);
        } else {
            cell = (GoodItemGridViewCell) reusableCell.getTag();
        }
        cell.setGoodItem(goodItem);
        return cell;
    }

    public GoodItemGridViewCell(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent supplies layout params but adding the
        // view is left to the caller.
        mView = LayoutInflater.from(context).inflate(R.layout.cell_category_grid_item, parent, false);
        // The tag is how cellWithGoodItem finds this cell again from a recycled view.
        mView.setTag(this);
        mImageView = (ImageView) mView.findViewById(R.id.imageView);
        mTitleTextView = (TextView) mView.findViewById(R.id.titleView);
        mPriceTextView = (TextView) mView.findViewById(R.id.price_text);
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    public void setGoodItem(GoodItem goodItem) {
        mTitleTextView.setText(goodItem.name);
        // Price keeps one decimal, so 12.34 shows as "¥12.3".
        mPriceTextView.setText(String.format("\u00a5%.1f", goodItem.price));
        // The placeholder is set first so a reused cell does not show the previous item's picture
        // while the new one loads.
        mImageView.setImageResource(R.drawable.placeholder_125_125);
        imageLoader.displayImage(goodItem.image_medium, mImageView, options);
    }
}
