/*
 * BaseAdapter over the caller's restaurant list. getView reuses a recycled row when one is given,
 * loads the image with Universal Image Loader, and fills in the name and a summary line of monthly
 * sales, minimum order and delivery fee.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;

import java.util.List;

/**
 * 餐厅列表：图片、名称、月售、起送价和配送费。
 */
public class RestaurantListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so changes the owner makes to it show up after
     * notifyDataSetChanged.
     */
    private List<Restaurant> items;

    public RestaurantListAdapter(Context context, List<Restaurant> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids do not stay fixed when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing recycled view is inflated. Every field of a reused row is overwritten
        // below, so no old values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eleme_restaurant, parent, false);
        }
        Restaurant restaurant = items.get(position);
        ImageLoader.getInstance().displayImage(restaurant.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_restaurant_image));
        ((TextView) convertView.findViewById(R.id.tv_restaurant_name)).setText(restaurant.getName());
        ((TextView) convertView.findViewById(R.id.tv_restaurant_info)).setText(String.format("月售%d单  起送￥%.0f  配送费￥%.0f",
                restaurant.getSales(), restaurant.getDeliverAmount(), restaurant.getDeliveryFee()));
        return convertView;
    }
}
