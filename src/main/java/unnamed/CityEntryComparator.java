/*
 * Orders map entries by their keys, used to sort city groups by letter.
 */
package unnamed;

import com.welbetia.store.ui.CitySelectActivity;

import java.util.Comparator;
import java.util.Map;

/**
 * 按首字母排列城市分组
 */
public class CityEntryComparator implements Comparator<Map.Entry> {

    public CityEntryComparator(CitySelectActivity activity) {
    }

    @Override
    public int compare(Map.Entry left, Map.Entry right) {
        // Keys are compared as Strings in natural order, so "A" sorts before "B". A key that is
        // not a String makes the cast throw.
        return ((String) left.getKey()).compareTo((String) right.getKey());
    }
}
