/*
 * Wraps one goods grid cell as a reusable list row; bind fills it with an item, and the holder
 * sits on the row view as its tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.BaseListActivity;
import com.welbetia.store.ui.view.GoodItemGridViewCell;

/**
 * 商品列表的一行：图片、名称和价格（与分类商品格子相同的单元）。
 */
public class ListItemViewHolder {

    public View itemView;
    private GoodItemGridViewCell cell;

    public ListItemViewHolder(BaseListActivity activity, ViewGroup parent) {
        cell = new GoodItemGridViewCell(activity, parent);
        itemView = cell.mView;
        // The tag lets an adapter get this holder back from a recycled row view and rebind it
        // instead of building a new cell.
        itemView.setTag(this);
    }

    public void bind(GoodItem item) {
        cell.setGoodItem(item);
    }
}
