/*
 * Lists ShopInfo names in the address-list row layout and reuses recycled rows. setShops swaps the
 * whole list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.List;

/**
 * 商店列表：商店名称
 */
public class ShopAdapter extends BaseAdapter {
    private List<ShopInfo> shops;
    private Context context;

    public ShopAdapter(List<ShopInfo> shops, Context context, boolean selectable) {
        this.shops = shops;
        this.context = context;
    }

    public void setShops(List<ShopInfo> shops) {
        this.shops = shops;
        // Replaces the reference rather than merging, then tells the list view to re-query the
        // count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, so pass an empty list for no shops.
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setShops changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_address_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title_text)).setText(shops.get(position).getName());
        return convertView;
    }
}
