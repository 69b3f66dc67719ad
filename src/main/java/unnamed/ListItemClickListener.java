/*
 * Turns a tap on a list row into opening that goods item on the list screen, reading the row from
 * the screen's own items list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.BaseListActivity;

/**
 * 点击列表中的商品：打开商品详情（params = {"rid": rid}）。
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

    private BaseListActivity activity;

    public ListItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views first, so subtracting them gives the index into
        // activity.items; e.g. with one header, position 3 maps to item 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on a header (negative index) or on a row past the last item do nothing.
        if (index < 0 || index >= activity.items.size()) {
            return;
        }
        GoodItem item = activity.items.get(index);
        activity.openGoodItem(item.rid, item.name, 0);
    }
}
