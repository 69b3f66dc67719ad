/*
 * Shows search products in the platform two-line row, with the name above the price formatted to
 * two decimals. It works directly on the list it is given, so clearData and addData change the
 * caller's list too and then refresh the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 店内搜索结果：每行商品名和价格
 */
public class SearchProductAdapter extends BaseAdapter {
    private Context context;
    private List<SearchProduct> products;

    /**
     * The list must be modifiable: clearData and addData call clear and addAll on it, which fail
     * on a fixed-size list such as one from Arrays.asList.
     */
    public SearchProductAdapter(Context context, SearchStoreView view, List<SearchProduct> products, ShopInfo shopInfo) {
        this.context = context;
        this.products = products;
    }

    public void clearData() {
        products.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SearchProduct> list) {
        products.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public SearchProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SearchProduct product = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(product.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.format("￥%.2f", product.price));
        return convertView;
    }
}
