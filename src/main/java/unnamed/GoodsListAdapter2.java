/*
 * Lists the goods of a convenience-store order confirmation, one row per item with name, count and
 * price. The adapter reads the given list directly, so that list's size and order drive getCount
 * and getView, and each item id is simply its position.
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
 * 便利店确认订单的商品列表：名称、数量、价格
 */
public class GoodsListAdapter2 extends BaseAdapter {
    private Context context;
    private List<OrderPriceContract.OrderGoodsItem> goods;

    public GoodsListAdapter2(Context context, boolean editable, List<OrderPriceContract.OrderGoodsItem> goods) {
        this.context = context;
        // The list is kept as given, not copied, so a caller that changes it has to call
        // notifyDataSetChanged for the rows to follow.
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated views, and only its three texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        OrderPriceContract.OrderGoodsItem item = goods.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.goods_count)).setText("x" + item.count);
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(String.format("￥%.2f", item.getPrice()));
        return convertView;
    }
}
