/*
 * Renders one row of the dorm cart pop-up and turns its minus and plus taps into quantity updates
 * on the shared DormCartManager. bind either creates the row and caches its views in a renderer
 * tagged on the row, or reuses the renderer of a recycled convertView. It then stores the current
 * item. onClick does not touch the row's text, so the count shown changes only when bind runs
 * again.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.DormCartItem;

/**
 * 宿舍购物车弹窗里的一行：名称、单价、数量，“−”“+”直接修改购物车里的数量。
 */
public class CartItemRenderer implements View.OnClickListener {
    public View rootView;
    private TextView nameText;
    private TextView priceText;
    private TextView countText;
    private DormCartItem item;

    /**
     * One renderer is the click listener for both buttons, so assigning item below is what points
     * a recycled row's buttons at the new item.
     */
    public static CartItemRenderer bind(Activity activity, DormCartItem item, View convertView, ViewGroup parent) {
        CartItemRenderer renderer;
        if (convertView == null) {
            renderer = new CartItemRenderer();
            renderer.rootView = LayoutInflater.from(activity).inflate(R.layout.cell_dorm_cart_item, parent, false);
            renderer.nameText = (TextView) renderer.rootView.findViewById(R.id.dorm_cart_item_name);
            renderer.priceText = (TextView) renderer.rootView.findViewById(R.id.dorm_cart_item_price);
            renderer.countText = (TextView) renderer.rootView.findViewById(R.id.dorm_cart_item_count);
            renderer.rootView.findViewById(R.id.dorm_cart_item_minus).setOnClickListener(renderer);
            renderer.rootView.findViewById(R.id.dorm_cart_item_add).setOnClickListener(renderer);
            renderer.rootView.setTag(renderer);
        } else {
            renderer = (CartItemRenderer) convertView.getTag();
        }
        renderer.item = item;
        renderer.nameText.setText(item.name);
        renderer.priceText.setText(String.format("￥%.2f", item.price));
        renderer.countText.setText(String.valueOf(item.quantity));
        return renderer;
    }

    @Override
    public void onClick(View v) {
        // The new quantity is one above or below the stored one; for example, 2 gives 3 on plus
        // and 1 on minus. Any view other than the add button counts as minus.
        int quantity = item.quantity + (v.getId() == R.id.dorm_cart_item_add ? 1 : -1);
        DormCartManager.sharedManager().updateItem(item.itemId, quantity);
    }
}
