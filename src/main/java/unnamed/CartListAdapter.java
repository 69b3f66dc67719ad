/*
 * Adapter for the cart pop-up list. It reads the FoodItem list it was given on every call, so the
 * owner edits that list and calls notifyDataSetChanged instead of replacing it. Each row shows the
 * name, subtotal and count. Its plus and minus buttons pass that row's FoodItem to the Callback,
 * which makes the change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.List;

/**
 * 购物车弹层里的菜品：名称、小计、数量和加减。
 */
public class CartListAdapter extends BaseAdapter {

    /**
     * Receives the plus and minus taps for a food; the adapter itself never changes any counts.
     */
    public interface Callback {
        void onIncrease(FoodItem food);

        void onDecrease(FoodItem food);
    }

    private LayoutInflater inflater;
    /**
     * The list is kept by reference, not copied.
     */
    private List<FoodItem> foods;
    private Callback callback;

    public CartListAdapter(Context context, List<FoodItem> foods, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.foods = foods;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled without a holder, so every view lookup below runs on each bind.
            convertView = inflater.inflate(R.layout.item_eleme_food, parent, false);
        }
        final FoodItem food = foods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_food_name)).setText(food.getName());
        ((TextView) convertView.findViewById(R.id.tv_food_price)).setText(String.format("￥%.2f", food.getPrice() * food.getCount()));
        ((TextView) convertView.findViewById(R.id.tv_food_count)).setText(String.valueOf(food.getCount()));
        // New listeners are set on each bind, replacing those for the food the recycled row held
        // before, so a tap always reaches the food now shown.
        convertView.findViewById(R.id.btn_food_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onIncrease(food);
            }
        });
        convertView.findViewById(R.id.btn_food_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDecrease(food);
            }
        });
        return convertView;
    }
}
