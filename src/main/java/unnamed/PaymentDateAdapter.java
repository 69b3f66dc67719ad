/*
 * Shows each repayment date string as one simple_list_item_1 row.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 还款日列表。
 */
public class PaymentDateAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list itself, not a copy: it must not be null, and changes to it appear after
     * notifyDataSetChanged.
     */
    private List<String> dates;

    public PaymentDateAdapter(Activity activity, List<String> dates) {
        this.activity = activity;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no convertView is given; its text is always set again, so
        // recycled rows show the right date.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dates.get(position));
        return convertView;
    }
}
