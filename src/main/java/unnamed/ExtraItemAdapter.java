/*
 * List adapter for an order's extra fee lines, showing each name with its amount in currency form.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.OrderItem;

import java.util.List;

/**
 * 订单的附加项（如配送费）：名称和金额，列表为空时不显示
 */
public class ExtraItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItem> extraItems;

    public ExtraItemAdapter(Context context, List<OrderItem> extraItems) {
        this.context = context;
        this.extraItems = extraItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return extraItems == null ? 0 : extraItems.size();
    }

    @Override
    public Object getItem(int position) {
        return extraItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; a row is inflated only when the list supplies none.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_fee, parent, false);
        }
        // The amount is shown with two decimals after the currency sign, so 3.5 becomes ￥ 3.50;
        // both the item and its amount must be non-null.
        OrderItem item = extraItems.get(position);
        ((TextView) convertView.findViewById(R.id.fee_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.fee_amount)).setText(String.format("￥ %.2f", item.amount.floatValue()));
        return convertView;
    }
}
