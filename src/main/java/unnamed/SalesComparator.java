/*
 * Orders DormGoodItem objects by their sales field, ascending, or reversed when descending is set;
 * the fragment argument is not kept.
 */
package unnamed;

import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.Comparator;

/**
 * 按月销量排序宿舍店的商品，descending 为 true 时从多到少。
 */
public class SalesComparator implements Comparator<Object> {
    private boolean descending;

    public SalesComparator(DormMainFragment fragment, boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object a, Object b) {
        // Example: sales 5 and 12 give -7, so a sorts first; negated to 7 when descending.
        int result = ((DormGoodItem) a).sales - ((DormGoodItem) b).sales;
        return descending ? -result : result;
    }
}
