/*
 * Builds a dorm row as a single TextView, reusing convertView when given. It sets fixed padding
 * and the text colour, and shows the dorm name, its status text and, when known, the school.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 定位列表的宿舍行：宿舍名、营业状态和所在学校
 */
public class DormSiteItemView {

    public View view;

    public static DormSiteItemView obtain(GpsLocationActivity activity, Site site, DormEntry status, View convertView, ViewGroup parent) {
        DormSiteItemView itemView = new DormSiteItemView();
        // A reused convertView must be a TextView, as made here; any other view type fails the
        // cast.
        TextView textView = convertView == null ? new TextView(activity) : (TextView) convertView;
        textView.setPadding(60, 20, 30, 20);
        textView.setTextColor(activity.getResources().getColor(R.color.text_color));
        // For example, name A, status text B and site S give "A  B  S". With a null site, the row
        // reads "A  B".
        textView.setText(status.name + "  " + status.getStatusDesc() + (site == null ? "" : "  " + site.name));
        itemView.view = textView;
        return itemView;
    }
}
