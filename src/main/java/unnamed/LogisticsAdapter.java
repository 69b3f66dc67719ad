/*
 * Adapter that shows logistics records as rows of content and formatted time, reusing recycled row
 * views. The count and rows come from the list it was given, read on each call, so the caller's
 * later changes show after a notify.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.Date;
import java.util.List;

/**
 * 物流记录列表：内容和时间
 */
public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<LogisticsRecord> records;

    public LogisticsAdapter(Context context, List<LogisticsRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false so the list view attaches the row itself; a recycled view is
            // reused as it is, with only its two texts reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false);
        }
        // time holds milliseconds, so new Date(record.time) takes it directly before it is
        // formatted as year-month-day and 24-hour time.
        LogisticsRecord record = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(record.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                DateUtil.format(new Date(record.time), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }
}
