/*
 * Builds or reuses one read-only row of the order-confirm item list. get either inflates the row
 * and caches its views in a holder tagged on the row, or takes the holder from a recycled
 * convertView. It then fills in the name, quantity, amount and image. isLast hides the divider, so
 * the final row has none.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;
import com.welbetia.store.model.good.DormCartItem;

/**
 * 确认下单页的一行商品（只读）：图、名称、数量和金额；最后一行不画分隔线。
 */
public class CartItemHolder {
    public View view;
    private ImageView imageView;
    private TextView nameText;
    private TextView numText;
    private TextView amountText;
    private View divider;

    /**
     * convertView must be null or a row made by this method, because its tag is cast to
     * CartItemHolder.
     */
    public static CartItemHolder get(Activity activity, DormCartItem item, boolean isLast, View convertView, ViewGroup parent) {
        CartItemHolder holder;
        if (convertView == null) {
            holder = new CartItemHolder();
            holder.view = LayoutInflater.from(activity).inflate(R.layout.cell_dorm_order_item, parent, false);
            holder.imageView = (ImageView) holder.view.findViewById(R.id.dorm_order_item_image);
            holder.nameText = (TextView) holder.view.findViewById(R.id.dorm_order_item_name);
            holder.numText = (TextView) holder.view.findViewById(R.id.dorm_order_item_num);
            holder.amountText = (TextView) holder.view.findViewById(R.id.dorm_order_item_amount);
            holder.divider = holder.view.findViewById(R.id.dorm_order_item_divider);
            holder.view.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        holder.nameText.setText(item.name);
        // The quantity is shown with a times sign; for example, a quantity of 3 shows ×3.
        holder.numText.setText("×" + item.getNum());
        // The amount uses two decimals; for example, an amount of 12.5 shows ¥12.50.
        holder.amountText.setText(String.format("¥%.2f", item.amount));
        // The placeholder is set first so a recycled row does not show the previous item's image
        // while the new one loads.
        holder.imageView.setImageResource(R.drawable.placeholder_75_75);
        ImageLoader.getInstance().displayImage(item.imageSmall, holder.imageView);
        // Visibility is set on every bind because a recycled row may have been the last row
        // before.
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        return holder;
    }
}
