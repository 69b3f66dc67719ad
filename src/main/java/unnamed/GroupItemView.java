/*
 * Builds or recycles a dorm shop group header row and keeps its holder in the view's tag. Each
 * bind stores the group and writes the title plus the two sort labels, each with an arrow for its
 * current state. A tap on either label advances that group's state in place and then calls the
 * listener's onSortClick, so the listener already sees the new state.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.DormCategory;

/**
 * 宿舍店列表里的分类标题行：分类名，以及按价格、按月销排序的开关。每点一次开关，状态按
 * 默认 → 升序 → 降序 → 默认轮换，再交给 listener 排序。
 */
public class GroupItemView implements View.OnClickListener {
    public View view;
    private TextView titleText;
    private TextView priceText;
    private TextView salesText;
    private DormCategory group;
    private GroupClickListener listener;

    /**
     * When convertView is given, its tag must be a GroupItemView from an earlier call. Its click
     * listeners stay attached and act on whichever group was bound last.
     */
    public static GroupItemView obtain(Activity activity, DormCategory group, View convertView, ViewGroup parent) {
        GroupItemView itemView;
        if (convertView == null) {
            itemView = new GroupItemView();
            itemView.view = LayoutInflater.from(activity).inflate(R.layout.view_dorm_group_header, parent, false);
            itemView.titleText = (TextView) itemView.view.findViewById(R.id.dorm_group_title);
            itemView.priceText = (TextView) itemView.view.findViewById(R.id.dorm_group_price);
            itemView.salesText = (TextView) itemView.view.findViewById(R.id.dorm_group_sales);
            itemView.priceText.setOnClickListener(itemView);
            itemView.salesText.setOnClickListener(itemView);
            itemView.view.setTag(itemView);
        } else {
            itemView = (GroupItemView) convertView.getTag();
        }
        itemView.group = group;
        itemView.titleText.setText(group.title);
        // For example, a price status with ordinal 1 shows "价格↑", ordinal 2 shows "价格↓", and
        // ordinal 0 shows just "价格".
        itemView.priceText.setText("价格" + arrow(group.priceStatus.ordinal()));
        itemView.salesText.setText("月销" + arrow(group.salesStatus.ordinal()));
        return itemView;
    }

    private static String arrow(int status) {
        // Any ordinal other than 1 or 2 gives no arrow.
        return status == 1 ? "↑" : status == 2 ? "↓" : "";
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the price label is treated as the sales label.
        boolean byPrice = v.getId() == R.id.dorm_group_price;
        if (byPrice) {
            // Steps through the first three enum values: ordinal 2 plus 1 is 3, and 3 mod 3 wraps
            // back to 0. The label text is not changed here; the new arrow shows only when the row
            // is bound again.
            group.priceStatus = DormCategory.PriceSortStatus.values()[(group.priceStatus.ordinal() + 1) % 3];
        } else {
            group.salesStatus = DormCategory.SalesSortStatus.values()[(group.salesStatus.ordinal() + 1) % 3];
        }
        // Without a listener, the state still advances but nothing is re-sorted.
        if (listener != null) {
            listener.onSortClick(group, byPrice);
        }
    }
}
