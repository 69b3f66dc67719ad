/*
 * Produces the row view for one dorm goods item by delegating to the dorm goods cell, which
 * receives the activity, fragment, item, convertView and parent. The returned holder carries only
 * that cell's view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.view.DormItemViewCell;

/**
 * A goods row of the dorm shop list, built by the dorm goods cell.
 */
public class GoodItemView {

    public View view;

    public static GoodItemView obtain(Activity activity, DormMainFragment fragment, DormGoodItem item, boolean nextIsGroup,
                                      View convertView, ViewGroup parent) {
        GoodItemView itemView = new GoodItemView();
        itemView.view = DormItemViewCell.cellWithDormGoodItem(activity, fragment, item, convertView, parent).mView;
        return itemView;
    }
}
