/*
 * List adapter that reads the activity's banks list directly and keeps no copy of its own, so
 * notifyDataSetChanged must be called after that list changes, as BankListCallback does. Item ids
 * are simply positions. Positions here start at 0 for the first bank, without the header offset
 * that BankItemClickListener removes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;
import com.welbetia.store.ui.activity.SelectBankActivity;

/**
 * 银行列表：图标与名称。
 */
public class BankListAdapter extends BaseAdapter {

    private SelectBankActivity activity;

    public BankListAdapter(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.banks.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and item_bank is inflated only when none is given. Text and
        // icon are set again every time, so a reused row shows no stale bank.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bank, parent, false);
        }
        Bank bank = activity.banks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(bank.getName());
        // Universal Image Loader loads the icon URL into this row's ImageView asynchronously.
        ImageLoader.getInstance().displayImage(bank.getIconUrl(), (ImageView) convertView.findViewById(R.id.iv_bank_icon));
        return convertView;
    }
}
