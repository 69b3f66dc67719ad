/*
 * Builds a plain TextView row, or reuses one, showing a site's name in the location screen's list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 定位列表的学校行
 */
public class SiteItemView {

    public View view;

    public static SiteItemView obtain(GpsLocationActivity activity, Site site, View convertView, ViewGroup parent) {
        SiteItemView itemView = new SiteItemView();
        // A recycled view is cast to TextView. Padding, in pixels, and the text color are
        // reapplied each time, so new and reused rows look alike.
        TextView textView = convertView == null ? new TextView(activity) : (TextView) convertView;
        textView.setPadding(30, 20, 30, 20);
        textView.setTextColor(activity.getResources().getColor(R.color.text_color));
        textView.setText(site.name);
        itemView.view = textView;
        return itemView;
    }
}
