/*
 * One row of the city list, backed by a single TextView made in code. obtain either builds a new
 * row or reuses the one tagged on a recycled convertView. A CityInfo item is shown as a city name
 * in the text colour; any other item is shown as a letter heading in the main colour. Tapping a
 * city row asks CitySelectActivity to open that city's sites, while heading rows ignore taps.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.CitySelectActivity;

/**
 * 城市列表的一行：字母标题（String）或城市（CityInfo）。点城市打开该城市的学校。
 */
public class CityItemView implements View.OnClickListener {

    public View rootView;

    private Activity activity;
    private TextView textView;
    private CityInfo city;

    private CityItemView(Activity activity) {
        this.activity = activity;
        textView = new TextView(activity);
        textView.setPadding(30, 20, 30, 20);
        // obtain uses this tag to find the row object again on a recycled view.
        textView.setTag(this);
        textView.setOnClickListener(this);
        rootView = textView;
    }

    public static CityItemView obtain(Activity activity, Object item, View convertView, ViewGroup parent, boolean isTop) {
        CityItemView itemView = convertView == null ? new CityItemView(activity) : (CityItemView) convertView.getTag();
        if (item instanceof CityInfo) {
            itemView.city = (CityInfo) item;
            itemView.textView.setText(itemView.city.name);
            itemView.textView.setTextColor(activity.getResources().getColor(R.color.text_color));
        } else {
            // Clearing city on heading rows stops a recycled city row from still opening its old
            // city.
            itemView.city = null;
            itemView.textView.setText(String.valueOf(item));
            itemView.textView.setTextColor(activity.getResources().getColor(R.color.main_color));
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (city != null && activity instanceof CitySelectActivity) {
            ((CitySelectActivity) activity).openSiteAt(city.id);
        }
    }
}
