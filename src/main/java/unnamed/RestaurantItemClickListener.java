/*
 * Opens the menu screen for the tapped restaurant. It passes the restaurant's id, name and minimum
 * order amount as extras, under the keys the menu activity defines.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.ElemeMenuActivity;
import com.welbetia.store.ui.activity.ElemeRestaurantListActivity;

/**
 * 点餐厅：打开它的菜单。
 */
public class RestaurantItemClickListener implements AdapterView.OnItemClickListener {
    private ElemeRestaurantListActivity activity;

    public RestaurantItemClickListener(ElemeRestaurantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so any header offset the list
        // adds is already accounted for.
        Restaurant restaurant = (Restaurant) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ElemeMenuActivity.class);
        intent.putExtra(ElemeMenuActivity.restaurantIdKey, restaurant.getId());
        intent.putExtra(ElemeMenuActivity.restaurantNameKey, restaurant.getName());
        // deliverAmount is a float, so the menu screen must read it as a float extra.
        intent.putExtra(ElemeMenuActivity.deliverAmountKey, restaurant.getDeliverAmount());
        activity.startActivity(intent);
    }
}
