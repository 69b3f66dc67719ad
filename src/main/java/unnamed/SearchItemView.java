/*
 * Builds a text row for the location list, reusing convertView as a TextView when given, and sets
 * padding, main colour and text on every call so a recycled row shows the new text.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 定位列表的文字行
 */
public class SearchItemView {

    public View view;

    public static SearchItemView obtain(GpsLocationActivity activity, String text, View convertView, ViewGroup parent) {
        SearchItemView itemView = new SearchItemView();
        TextView textView = convertView == null ? new TextView(activity) : (TextView) convertView;
        // setPadding takes pixels, not dp, so the spacing looks different on different screen
        // densities.
        textView.setPadding(30, 20, 30, 20);
        textView.setTextColor(activity.getResources().getColor(R.color.main_color));
        textView.setText(text);
        itemView.view = textView;
        return itemView;
    }
}
