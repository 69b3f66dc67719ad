/*
 * Orders dormitory store goods by their price field using Float.compare and negates the result for
 * descending order. Both arguments must be DormGoodItem, or the cast throws ClassCastException.
 */
package unnamed;

import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.Comparator;

/**
 * 按价格排序宿舍店的商品，descending 为 true 时从高到低。
 */
public class PriceComparator implements Comparator<Object> {
    private boolean descending;

    public PriceComparator(DormMainFragment fragment, boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object a, Object b) {
        int result = Float.compare(((DormGoodItem) a).price, ((DormGoodItem) b).price);
        return descending ? -result : result;
    }
}
