/*
 * Builds the hot-cities row of the city list as a vertical LinearLayout holding a "热门城市" heading
 * item followed by one city item per entry. A recycled convertView is emptied with removeAllViews
 * and refilled, so it must be a LinearLayout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbetia.store.ui.CitySelectActivity;

import java.util.List;

/**
 * 城市列表的“热门”一行：热门城市，点一个打开它的学校。
 */
public class HotCityViewHolder {

    public View view;

    public static HotCityViewHolder create(CitySelectActivity activity, List hotCities, View convertView, ViewGroup parent) {
        HotCityViewHolder holder = new HotCityViewHolder();
        LinearLayout layout = convertView == null ? new LinearLayout(activity) : (LinearLayout) convertView;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.removeAllViews();
        layout.addView(CityItemView.obtain(activity, "热门城市", null, layout, false).rootView);
        // Entries are passed untyped to CityItemView; an empty list leaves only the heading.
        for (Object city : hotCities) {
            layout.addView(CityItemView.obtain(activity, city, null, layout, false).rootView);
        }
        holder.view = layout;
        return holder;
    }
}
