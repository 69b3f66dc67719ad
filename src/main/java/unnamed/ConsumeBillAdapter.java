/*
 * List adapter for bill lines. setItems swaps in a new list and redraws, and each row shows the
 * item's title, date and amount.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细：每行一笔，名称、日期与金额。
 */
public class ConsumeBillAdapter extends BaseAdapter {

    private List<BillInfo.Item> items = new ArrayList<BillInfo.Item>();

    public void setItems(List<BillInfo.Item> items) {
        // Null becomes an empty list, so getCount and getView never see null. A non-null list is
        // kept as given, not copied, so later changes to it show on the next redraw.
        this.items = items == null ? new ArrayList<BillInfo.Item>() : items;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the parent's context only when no recycled row is given.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        }
        // Views are looked up on every bind. The amount is formatted with two decimals, so 8.5
        // shows as 8.50.
        BillInfo.Item item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bill_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_bill_item_date)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.tv_bill_item_amount)).setText(String.format("%.2f", item.getAmount()));
        return convertView;
    }
}
