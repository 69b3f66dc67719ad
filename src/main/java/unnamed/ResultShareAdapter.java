/*
 * Backs a list of payment-result entries, inflating each row from item_result_share and filling it
 * with the entry's image, loaded through the shared ImageLoader, and its title and description.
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
 * 支付成功页的推荐列表：图片、标题和说明。
 */
public class ResultShareAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PaymentResult.PaymentResultItem> items;

    public ResultShareAdapter(Context context, List<PaymentResult.PaymentResultItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; image, title and description are all rewritten
        // below, so no old content stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_result_share, parent, false);
        }
        PaymentResult.PaymentResultItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.iv_share_image));
        ((TextView) convertView.findViewById(R.id.tv_share_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_share_desc)).setText(item.getDescription());
        return convertView;
    }
}
