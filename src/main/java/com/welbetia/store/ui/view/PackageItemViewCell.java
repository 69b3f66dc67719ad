/*
 * Shows one product inside a package as a list row: name, image, unit price and count.
 * cellWithPackageItem inflates a new cell or recovers one from a recycled view's tag, then rebinds
 * it through setPackageItem.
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

public class PackageItemViewCell {

    public View mView;

    private Context mContext;
    private LayoutInflater mInflater;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    private GoodItem.PackageItem mPackageItem;

    private ImageView mImageView;
    private TextView mTitleTextView;

    private TextView mPriceTextView;
    private TextView mCountTextView;

    /**
     * A recycled view's tag is cast to PackageItemViewCell, so reusableCell must be a view created
     * by this class.
     */
    public static PackageItemViewCell cellWithPackageItem(Context context, GoodItem.PackageItem packageItem, View reusableCell, ViewGroup listView) {
        PackageItemViewCell cell;
        if (reusableCell == null) {
            cell = new PackageItemViewCell(context, listView);
            cell.setPackageItem(packageItem);
        } else {
            cell = (PackageItemViewCell)reusableCell.getTag();
            cell.setPackageItem(packageItem);
        }
        return cell;
    }

    public PackageItemViewCell(Context context, ViewGroup listView) {
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = mInflater.inflate(R.layout.cell_package_list_item, listView, false);
        // Lets cellWithPackageItem find this object again from the recycled view.
        mView.setTag(this);
        mImageView=(ImageView) mView.findViewById(R.id.imageView);
        mTitleTextView = (TextView)mView.findViewById(R.id.titleView);

        mPriceTextView =   (TextView) mView.findViewById(R.id.price_text);
        mCountTextView = (TextView) mView.findViewById(R.id.count_text);

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Name, image and price come from the wrapped product in packageItem.item, and the count comes
     * from packageItem itself.
     */
    public void setPackageItem(GoodItem.PackageItem packageItem) {
        if (packageItem != mPackageItem) {
            mPackageItem = packageItem;
        }

        mTitleTextView.setText(packageItem.item.name);
        // The placeholder is set first so a reused row does not briefly show the previous
        // product's image.
        mImageView.setImageResource(R.drawable.placeholder_125_125);
        imageLoader.displayImage(packageItem.item.image_medium, mImageView, options);
        // One decimal after a yen sign, e.g. 8 becomes "¥8.0".
        mPriceTextView.setText(String.format("\u00a5%.1f",packageItem.item.price));
        mCountTextView.setText(""+packageItem.itemNum);
    }
}
