/*
 * List adapter for a drink order's products. Each row is inflated from item_order_goods once and
 * then recycled, and it shows the product's name, quantity and price.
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
 * 饮品订单的商品列表：名称、数量、价格
 */
public class DrinkGoodsAdapter extends BaseAdapter {
    private List<ElemeOrderItem> products;
    private Context context;

    public DrinkGoodsAdapter(List<ElemeOrderItem> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem and getView are
        // not reached.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for layout params but not attached; the list view adds
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        // The three text views are looked up by id on every call. For example, quantity 3 shows
        // "x3" and price 12.5 shows "￥12.50", formatted with the default locale.
        ElemeOrderItem item = products.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.goods_count)).setText("x" + item.getQuantity());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(String.format("￥%.2f", item.getPrice()));
        return convertView;
    }
}
