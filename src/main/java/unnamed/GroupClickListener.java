package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.welbetia.store.model.good.DormCategory;
import com.welbetia.store.ui.activity.ElemeMenuActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

/**
 * Group taps. A dorm shop group header's price or sales toggle re-orders the group's goods (the
 * header has already moved the group's status on); back to the normal status restores the load
 * order. The Eleme category rows handle their own taps.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private ElemeMenuActivity activity;
    private DormMainFragment fragment;

    public GroupClickListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    public GroupClickListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    public void onSortClick(DormCategory group, boolean byPrice) {
        boolean normal = byPrice ? group.priceStatus == DormCategory.PriceSortStatus.PriceSortStatusNomal
                : group.salesStatus == DormCategory.SalesSortStatus.SalesSortStatusNomal;
        if (normal) {
            DormMainFragment.restoreSort(fragment, DormMainFragment.getDataModel(fragment).groups, group, byPrice);
        } else if (byPrice) {
            DormMainFragment.sortListByPrice(fragment, group.items, group.priceStatus == DormCategory.PriceSortStatus.PriceSortStatusDesc);
        } else {
            DormMainFragment.sortListBySales(fragment, group.items, group.salesStatus == DormCategory.SalesSortStatus.SalesSortStatusDesc);
        }
        DormMainFragment.notifyCartUpdated(fragment);
    }
}
